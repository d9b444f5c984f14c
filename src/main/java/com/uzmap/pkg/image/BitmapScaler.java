/*
 * Resizes a bitmap to exact pixel dimensions with filtering, ignoring its aspect ratio.
 */
package com.uzmap.pkg.image;

import android.graphics.Bitmap;

final class BitmapScaler {

    static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

}
