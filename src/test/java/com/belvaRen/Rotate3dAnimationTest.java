/*
 * Tests Rotate3dAnimation with a shadow Camera whose matrix scales x by the cosine of the
 * accumulated Y rotation, so a turn can be checked as a flat scale. A turn from 0° to 90° over
 * 1000 ms is followed at its start, middle and end. The centre (50, 40) must stay put while a
 * point 10 px to its right moves in toward it.
 */
package com.belvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Rotate3dAnimationTest.FlatCamera.class)
public class Rotate3dAnimationTest {

	/** Test helper: the host's Camera does nothing; this one turns flat (x times the cosine). */
	@Implements(Camera.class)
	public static class FlatCamera {
		private float degrees;
		private float saved;

		@Implementation
		protected void save() {
			// Only one level is saved; a second save overwrites the first.
			saved = degrees;
		}

		@Implementation
		protected void restore() {
			degrees = saved;
		}

		@Implementation
		protected void rotateY(float deg) {
			degrees += deg;
		}

		@Implementation
		protected void getMatrix(Matrix matrix) {
			// Scales x about the origin: 0° keeps x, 90° squashes it to 0.
			matrix.setScale((float) Math.cos(Math.toRadians(degrees)), 1);
		}
	}

	/** Where the centre (50, 40) and a point 10 to its right go at the time. */
	private static float[] at(Rotate3dAnimation turn, long time) {
		Transformation t = new Transformation();
		turn.getTransformation(time, t);
		float[] points = { 50, 40, 60, 40 };
		t.getMatrix().mapPoints(points);
		return points;
	}

	@Test
	public void turnsBetweenTheTwoAnglesAboutTheCentre() {
		Rotate3dAnimation turn = new Rotate3dAnimation(0, 90, 50, 40, 0, false);
		turn.initialize(100, 80, 100, 80);
		turn.setDuration(1000);
		turn.setStartTime(0);
		// At time 0 the angle is 0, so the right-hand point stays at x 60.
		assertEquals(60, at(turn, 0)[2], 0.01);
		float[] middle = at(turn, 500);
		assertEquals(50, middle[0], 0.01);
		assertEquals(40, middle[1], 0.01);
		// With a linear turn, 500 ms is 45°, and x is 50 + 10 × cos 45° ≈ 57.07. The check only
		// asks for a point strictly between the two ends.
		assertTrue(middle[2] > 50.01 && middle[2] < 59.99);
		assertEquals(40, middle[3], 0.01);
		float[] end = at(turn, 1000);
		assertEquals(50, end[0], 0.01);
		// At 90° the cosine is 0, so the point lands on the centre's x of 50.
		assertEquals(50, end[2], 0.01);
	}

}
