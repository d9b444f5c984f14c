/*
 * Gives the screen's width and height in pixels, read from the display metrics of the context's
 * resources.
 */
package com.dorrobex.GdtBanner;

import android.content.Context;

public class GetDeviceInfo {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
