/*
 * Builds spannable text in which one character range gets a new size and colour.
 */
package com.soldevo.soldevo_private_z_space_pro.common.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class StyleTextUtils {

    /**
     * Text whose characters [start, end) get the given size in sp and colour.
     */
    public static SpannableString build(String text, int sizeSp, int start, int end, String color) {
        SpannableString span = new SpannableString(text);
        // The true flag makes sizeSp density-independent, and exclusive bounds stop text inserted
        // at either edge from taking the style.
        span.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // "#12".
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
