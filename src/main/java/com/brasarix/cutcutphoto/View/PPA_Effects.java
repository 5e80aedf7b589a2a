/*
 * Nineteen preset arrays are built once when the class loads, some by scale, sat and hue. Each
 * applyEffectN sets one of them as the view's filter, and applyEffectNone clears it. Each array is
 * four rows of five in row-major order: a channel's output is its row dotted with (R, G, B, A)
 * plus the fifth entry, clamped to 0..255.
 */
package com.brasarix.cutcutphoto.View;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/** Colour effects as ColorMatrix filters on an ImageView; effect n is M[n - 1]. */
public class PPA_Effects {

    /**
     * Worked rows: effect 5 gives R' = 255 − R, so 200 becomes 55; effect 8 gives 1.5R − 64, which
     * keeps 128 at 128, darkens below it and brightens above; effect 18's weights sum to 2.0 with
     * −128, so grey 64 becomes 0 and 192 clips to 255; effect 19 maps 0 to 40 and 255 to 244.
     */
    private static final float[][] M = {
            sat(0f),                                                                  // 1 grey
            {.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0}, // 2 sepia
            scale(1.2f, 1f, .8f, 0),                                                  // 3 warm
            scale(.8f, 1f, 1.2f, 0),                                                  // 4 cool
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},    // 5 inverted
            scale(1f, 1f, 1f, 40),                                                    // 6 brighter
            scale(.7f, .7f, .7f, 0),                                                  // 7 darker
            scale(1.5f, 1.5f, 1.5f, -64),                                             // 8 more contrast
            sat(.4f),                                                                 // 9 less saturation
            sat(1.8f),                                                                // 10 more saturation
            hue(60),                                                                  // 11
            hue(180),                                                                 // 12
            hue(300),                                                                 // 13
            {0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},            // 14 RGB -> BRG
            {0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},            // 15 RGB -> GBR
            scale(.9f, 1.2f, .9f, 0),                                                 // 16 green tint
            scale(1.2f, .8f, 1.2f, 0),                                                // 17 magenta tint
            {.6f, 1.18f, .22f, 0, -128, .6f, 1.18f, .22f, 0, -128, .6f, 1.18f, .22f, 0, -128, 0, 0, 0, 1, 0}, // 18 hard grey
            scale(.8f, .8f, .8f, 40),                                                 // 19 faded
    };

    private static float[] scale(float r, float g, float b, float add) {
        // Gains r, g and b on the diagonal with the same offset on each colour channel; alpha
        // passes through. Example: scale(1, 1, 1, 40) turns 100 into 140 and 230 into 270, clipped
        // to 255.
        return new float[]{r, 0, 0, 0, add, 0, g, 0, 0, add, 0, 0, b, 0, add, 0, 0, 0, 1, 0};
    }

    private static float[] sat(float s) {
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 gives grey and 1 leaves colours unchanged; 0.4 and 1.8 lie on either side.
        cm.setSaturation(s);
        return cm.getArray();
    }

    // rotation of hue about the grey axis
    private static float[] hue(float degrees) {
        // At 0°, c = 1 and s = 0, and the matrix reduces to the identity: the first row becomes lr
        // + (1 − lr), lg − lg, lb − lb = 1, 0, 0.
        float c = (float) Math.cos(Math.toRadians(degrees)), s = (float) Math.sin(Math.toRadians(degrees));
        float lr = .213f, lg = .715f, lb = .072f;
        return new float[]{
                lr + c * (1 - lr) - s * lr, lg - c * lg - s * lg, lb - c * lb + s * (1 - lb), 0, 0,
                lr - c * lr + s * .143f, lg + c * (1 - lg) + s * .140f, lb - c * lb - s * .283f, 0, 0,
                lr - c * lr - s * (1 - lr), lg - c * lg + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0};
    }

    /**
     * n must lie in 1..19; any other value indexes outside M and throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void apply(ImageView v, int n) {
        v.setColorFilter(new ColorMatrixColorFilter(M[n - 1]));
    }

    /**
     * A null filter restores the image's own colours.
     */
    public static void applyEffectNone(ImageView v) { v.setColorFilter(null); }
    /**
     * Each call replaces any filter already on the view, so effects do not stack.
     */
    public static void applyEffect1(ImageView v) { apply(v, 1); }
    public static void applyEffect2(ImageView v) { apply(v, 2); }
    public static void applyEffect3(ImageView v) { apply(v, 3); }
    public static void applyEffect4(ImageView v) { apply(v, 4); }
    public static void applyEffect5(ImageView v) { apply(v, 5); }
    public static void applyEffect6(ImageView v) { apply(v, 6); }
    public static void applyEffect7(ImageView v) { apply(v, 7); }
    public static void applyEffect8(ImageView v) { apply(v, 8); }
    public static void applyEffect9(ImageView v) { apply(v, 9); }
    public static void applyEffect10(ImageView v) { apply(v, 10); }
    public static void applyEffect11(ImageView v) { apply(v, 11); }
    public static void applyEffect12(ImageView v) { apply(v, 12); }
    public static void applyEffect13(ImageView v) { apply(v, 13); }
    public static void applyEffect14(ImageView v) { apply(v, 14); }
    public static void applyEffect15(ImageView v) { apply(v, 15); }
    public static void applyEffect16(ImageView v) { apply(v, 16); }
    public static void applyEffect17(ImageView v) { apply(v, 17); }
    public static void applyEffect18(ImageView v) { apply(v, 18); }
    public static void applyEffect19(ImageView v) { apply(v, 19); }
}
