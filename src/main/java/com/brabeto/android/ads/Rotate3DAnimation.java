package com.brabeto.android.ads;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D flip around (centerX, centerY) with a camera move along Z. The type picks the axis and the
 * direction of the depth move.
 */
final class Rotate3DAnimation extends Animation {
    /**
     * From rotation degrees.
     */
    private final float fromDegrees;

    /**
     * To rotation degrees.
     */
    private final float toDegrees;

    /**
     * Center x.
     */
    private final float centerX;

    /**
     * Center y
     */
    private final float centerY;

    /**
     * Depth
     */
    private final float depth;

    /**
     * Reverse flag.
     */
    private final boolean reverse;

    /**
     * camera instance
     */
    private Camera camera;

    /**
     * Rotate axis type: 1 rotates on Y, 2 and 3 rotate on X.
     */
    private int type;

    /**
     * Constructor.
     * 
     * @param fromDegrees rotate start degree
     * @param toDegrees rotate to degree
     * @param centerX centerX
     * @param centerY centerY
     * @param depth depth
     * @param reverse is reverse direction or not
     * @param type rotate axis
     */
    protected Rotate3DAnimation(final float fromDegrees,
            final float toDegrees, final float centerX, final float centerY,
            final float depth, final boolean reverse, final int type) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
        this.type = type;
    }

    /**
     * Overrides of {@link Animation#initialize(int, int, int, int)}
     */
    @Override
    public final void initialize(final int width, final int height,
            final int parentWidth, final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // The camera is created here, so applyTransformation must not run before initialize.
        camera = new Camera();
    }

    /**
     * Overrides of {@link Animation#applyTransformation(float, Transformation)}.
     */
    @Override
    protected final void applyTransformation(final float interpolatedTime,
            final Transformation transformation) {
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation. From 0 to 90 at time 0.5 gives 45 degrees.
        final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = transformation.getMatrix();

        camera.save();
        // Type 1 with reverse moves the view from 0 out to depth. Without reverse it comes in from
        // depth to 0. Types 2 and 3 are those two directions on the X axis. Any other type adds no
        // rotation or depth.
        switch (type) {
        case 1:
            if (reverse) {
                camera.translate(0.0f, 0.0f, depth * interpolatedTime);
            } else {
                camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
            }
            camera.rotateY(degrees);
            break;

        case 2:
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
            camera.rotateX(degrees);
            break;

        case 3:
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
            camera.rotateX(degrees);
            break;
        }
        // save/restore keeps the camera state from building up between frames.
        camera.getMatrix(matrix);
        camera.restore();

        // Pivots on the center: the center is shifted to the origin before the camera transform
        // and shifted back after.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
