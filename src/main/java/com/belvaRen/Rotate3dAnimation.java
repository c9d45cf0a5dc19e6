package com.belvaRen;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view around the vertical axis between two angles, pivoting on a given center point.
 */
public class Rotate3dAnimation extends Animation
{
  private Camera camera;
  private final float centerX;
  private final float centerY;
  private final float depth;
  private final float fromDegrees;
  private final boolean reverse;
  private final float toDegrees;

  public Rotate3dAnimation(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, boolean paramBoolean)
  {
    this.fromDegrees = paramFloat1;
    this.toDegrees = paramFloat2;
    this.centerX = paramFloat3;
    this.centerY = paramFloat4;
    this.depth = paramFloat5;
    this.reverse = paramBoolean;
  }

  protected void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    // Linear interpolation: from 0 to 90 degrees at time 0.5 gives 45 degrees.
    float f1 = this.fromDegrees + (this.toDegrees - this.fromDegrees) * paramFloat;
    float f2 = this.centerX;
    float f3 = this.centerY;
    Camera localCamera = this.camera;
    Matrix localMatrix = paramTransformation.getMatrix();
    // Save and restore keep camera state from building up across frames.
    localCamera.save();
    // The depth pushes the view back along z: growing over the run in reverse, shrinking otherwise.
    if (this.reverse)
      localCamera.translate(0.0F, 0.0F, this.depth * paramFloat);
    else
      localCamera.translate(0.0F, 0.0F, this.depth * (1.0F - paramFloat));
    localCamera.rotateY(f1);
    localCamera.getMatrix(localMatrix);
    localCamera.restore();
    // Rotate around the given center point.
    localMatrix.preTranslate(-f2, -f3);
    localMatrix.postTranslate(f2, f3);
  }

  /**
   * The camera is created here, so applyTransformation needs initialize to have run first.
   */
  public void initialize(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.initialize(paramInt1, paramInt2, paramInt3, paramInt4);
    this.camera = new Camera();
  }
}
