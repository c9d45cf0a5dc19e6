/*
 * Flips a view around the vertical axis through a given center, interpolating linearly between two
 * angles while a camera shifts it along z. The camera is created in initialize, which the
 * animation framework calls before any frame is transformed, so applyTransformation relies on that
 * order.
 */
package com.belvaRen;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation
{
  private Camera camera;
  private final float centerX;
  private final float centerY;
  private final float depth;
  private final float fromDegrees;
  private final boolean reverse;
  private final float toDegrees;

  public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse)
  {
    this.fromDegrees = fromDegrees;
    this.toDegrees = toDegrees;
    this.centerX = centerX;
    this.centerY = centerY;
    this.depth = depth;
    this.reverse = reverse;
  }

  protected void applyTransformation(float interpolatedTime, Transformation transformation)
  {
    // Linear interpolation: from 0 to 90 degrees at time 0.5 gives 45.
    float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees) * interpolatedTime;
    Matrix matrix = transformation.getMatrix();
    // Saving first and restoring after the matrix is read keeps this frame's translate and
    // rotation from adding onto the next; with depth 300 at time 0.25 the z offset is 75 in
    // reverse and 225 otherwise.
    this.camera.save();
    // The depth pushes the view back along z: growing over the run in reverse, shrinking otherwise.
    if (this.reverse)
      this.camera.translate(0.0F, 0.0F, this.depth * interpolatedTime);
    else
      this.camera.translate(0.0F, 0.0F, this.depth * (1.0F - interpolatedTime));
    this.camera.rotateY(degrees);
    // The camera's combined transform is written straight into the transformation's matrix.
    this.camera.getMatrix(matrix);
    this.camera.restore();
    // Rotate around the given center point.
    matrix.preTranslate(-this.centerX, -this.centerY);
    matrix.postTranslate(this.centerX, this.centerY);
  }

  public void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
    this.camera = new Camera();
  }
}
