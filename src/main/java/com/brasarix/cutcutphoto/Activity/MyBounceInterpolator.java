/*
 * Eases animation progress with a damped oscillation that can overshoot 1.
 */
package com.brasarix.cutcutphoto.Activity;

import android.view.animation.Interpolator;

class MyBounceInterpolator implements Interpolator {
    private double mAmplitude = 1.0d;
    private double mFrequency = 3.0d;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.mAmplitude = amplitude;
        this.mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {
        // With amplitude 1 and frequency 3, input 0 gives 0 and input 1 gives 1 + 0.368 × 0.990 ≈
        // 1.364.
        return (float) ((-Math.pow(Math.E, -input / this.mAmplitude) * Math.cos(this.mFrequency * input)) + 1.0d);
    }
}
