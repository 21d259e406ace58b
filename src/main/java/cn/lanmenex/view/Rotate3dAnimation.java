/*
 * Animation that rotates a view about the Y axis through a Camera, interpolating the angle between
 * two degrees and pivoting around the given centre. Near ±90 degrees it drops the depth
 * translation.
 */
package cn.lanmenex.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
	 private final float mFromDegrees;
		private final float mToDegrees;
		private final float mCenterX;
		private final float mCenterY;
		private final float mDepthZ;
		private Camera mCamera;

		/**
		 * 绕 Y 轴在两个角度之间旋转；超过 ±76 度时直接按 ±90 度绘制。
		 */
		public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
				float depthZ, float centerY) {
			// The constructor takes depthZ before centerY, so callers must pass the arguments in
			// that order.
			mFromDegrees = fromDegrees;
			mToDegrees = toDegrees;
			mCenterX = centerX;
			mCenterY = centerY;
			mDepthZ = depthZ;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The Camera exists only after initialize, which the animation framework calls before
			// applyTransformation.
			mCamera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			final float fromDegrees = mFromDegrees;
			// Linear interpolation over the eased time; for example, 0 to 90 degrees at time 0.5
			// gives 45.
			float degrees = fromDegrees
					+ ((mToDegrees - fromDegrees) * interpolatedTime);

			final float centerX = mCenterX;
			final float centerY = mCenterY;
			final float depthZ = mDepthZ;

			final Matrix matrix = t.getMatrix();

			// Within ±76 degrees, the view is pushed back by depthZ, rotated, and brought forward
			// again; past that, the angle snaps to ±90 and no depth shift is applied.
			if (degrees <= -76.0f) {
				degrees = -90.0f;
				mCamera.save();
				mCamera.rotateY(degrees);
				mCamera.getMatrix(matrix);
				mCamera.restore();

			} else if (degrees >= 76.0f) {
				degrees = 90.0f;
				mCamera.save();
				mCamera.rotateY(degrees);
				mCamera.getMatrix(matrix);
				mCamera.restore();
			} else {
				mCamera.save();
				mCamera.translate(0.0f, 0.0f, depthZ);
				mCamera.rotateY(degrees);
				mCamera.translate(0.0f, 0.0f, -depthZ);
				mCamera.getMatrix(matrix);
				mCamera.restore();
			}

			// Shifting the pivot to the origin before the rotation and back afterwards makes the
			// view turn around (centerX, centerY) instead of its top-left corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
