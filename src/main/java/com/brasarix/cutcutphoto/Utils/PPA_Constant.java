/*
 * Shared static tables for the text tools: colour swatches, font asset paths, gradient and pattern
 * drawables, tool icons, and the settings saved for each text sticker.
 */
package com.brasarix.cutcutphoto.Utils;

import com.brasarix.cutcutphoto.R;

import java.util.ArrayList;

public class PPA_Constant {
    /**
     * Twenty ARGB colour values.
     */
    public static int[] color = {0xFF000000, 0xFFFFFFFF, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B,
            0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548};
    /**
     * Asset paths of the text fonts.
     */
    public static String[] font_name = {"fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf", "fonts/DejaVuSansMono.ttf", "fonts/DejaVuSans-Bold.ttf"};
    /**
     * Six gradient drawables; txt_pattern below also holds six.
     */
    public static int[] gradient = {R.drawable.gradient_1, R.drawable.gradient_2, R.drawable.gradient_3, R.drawable.gradient_4, R.drawable.gradient_5, R.drawable.gradient_6};
    public static int[] txt_pattern = {R.drawable.pattern_1, R.drawable.pattern_2, R.drawable.pattern_3, R.drawable.pattern_4, R.drawable.pattern_5, R.drawable.pattern_6};
    /**
     * One icon per text tool, in the order of the tool switch: text, font, size, color, gradient, pattern, shadow,
     * alignment.
     */
    public static int[] txt_tools_icons = {R.drawable.ic_txt_text, R.drawable.ic_txt_font, R.drawable.ic_txt_size, R.drawable.ic_txt_color,
            R.drawable.ic_txt_gradient, R.drawable.ic_txt_pattern, R.drawable.ic_txt_shadow, R.drawable.ic_txt_align};
    /**
     * Static and mutable, so entries added by any screen stay until removed or until the process
     * ends.
     */
    public static ArrayList<PPA_TextDetails> mTextDetailArray = new ArrayList<>();
}
