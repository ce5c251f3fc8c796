/*
 * Reads a color resource through ContextCompat, which works across API levels.
 */
package com.taldetro.vrgarden.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class CompatUtils {
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
