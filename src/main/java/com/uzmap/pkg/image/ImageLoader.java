/*
 * Loads Android bitmaps and drawables through one process-wide disk cache, decoding from a local
 * source on a miss and storing the result back. loadBitmap is the base path: loadScaledBitmap and
 * loadDrawable build on it, and loadScaledBitmap adds a second cache entry for each target size.
 * The cache is opened once, by the lazily created singleton, at the image cache path of the
 * application context. The remaining methods pass entry creation, lookup, trimming and path
 * queries to that same cache.
 */
package com.uzmap.pkg.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.uzmap.pkg.common.storage.PathUtils;
import com.uzmap.pkg.common.storage.cache.DiskCache;
import com.uzmap.pkg.common.util.Logger;
import com.uzmap.pkg.common.util.StringUtil;
import com.uzmap.pkg.uzcore.AppHolder;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.InputStream;

public class ImageLoader {

    /**
     * Created on the first getInstance call; every later call returns this object and so shares
     * one cache.
     */
    private static ImageLoader instance;

    private DiskCache cache;

    private ImageLoader() {
        // The cache directory comes from the context held by AppHolder, so that context must be
        // available before the first getInstance call.
        cache = DiskCache.open(PathUtils.getImageCachePath(AppHolder.getInstance().getContext()));
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Static, so it works without creating the singleton or opening the cache.
     */
    public static final File getCacheFile(File srcFile) {
        return DiskCache.getCacheFile(srcFile);
    }

    public final Bitmap loadBitmap(String imagePath) {
        // A null or empty path returns null before the cache is consulted.
        if (StringUtil.isEmpty(imagePath)) {
            return null;
        }
        Bitmap result = null;
        // A cache hit is returned as is, whatever the path looks like.
        Bitmap cached = cache.getBitmap(imagePath);
        if (cached != null) {
            result = cached;
        } else {
            // Paths starting with http are never fetched here; they yield a bitmap only if
            // something already cached one under that key, for example through cacheBitmap.
            if (!imagePath.startsWith("http")) {
                try {
                    InputStream is = UZUtility.guessInputStream(imagePath);
                    if (is != null) {
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(is);
                        } finally {
                            // Closing in finally releases the stream even when decoding throws.
                            is.close();
                        }
                        // A failed decode returns null and is not cached, so the next call tries
                        // the source again.
                        if (bitmap != null) {
                            this.cache.putBitmap(imagePath, bitmap);
                        }
                        result = bitmap;
                    }
                } catch (Exception e) {
                    // Any exception, including one from close, is logged and leaves the result
                    // null.
                    Logger.log("getImage: " + imagePath + " not found!");
                }
            }
        }
        return result;
    }

    public final Bitmap loadScaledBitmap(String imagePath, int width, int height) {
        Bitmap result = null;
        if (width > 0 && height > 0) {
            // the cache key carries the target size
            String key = imagePath + "-" + width + "-" + height;
            Bitmap cached = cache.getBitmap(key);
            if (cached != null) {
                result = cached;
            } else {
                // On a miss the full bitmap is loaded first, which also caches it under the plain
                // path, so one call can leave both a.png and a.png-100-50 in the cache.
                Bitmap bitmap = loadBitmap(imagePath);
                if (bitmap != null) {
                    cached = BitmapScaler.scale(bitmap, width, height);
                    cache.putBitmap(key, cached);
                    result = cached;
                } else {
                    result = bitmap;
                }
            }
        } else {
            // A width or height of zero or less skips scaling and returns the unscaled bitmap.
            result = loadBitmap(imagePath);
        }
        return result;
    }

    public final Drawable loadDrawable(String imagePath, Context context) {
        Drawable result = null;
        Bitmap bitmap = loadBitmap(imagePath);
        if (bitmap != null) {
            // The context's resources give the drawable the screen density.
            result = new BitmapDrawable(context.getResources(), bitmap);
        }
        return result;
    }

    public final DiskCache.Entry openEntry(final String imagePath, final String mimetype, final String ext) {
        return this.cache.createEntry(imagePath, mimetype, ext);
    }

    public final void trimCache(long sz) {
        this.cache.trimToSize(sz);
    }

    public final void cacheBitmap(String imagePath, Bitmap bitmap) {
        // Lets callers fill the cache with an image that loadBitmap would not fetch itself; an
        // empty key or a null bitmap is ignored.
        if (StringUtil.isEmpty(imagePath) || bitmap == null)
            return;
        this.cache.putBitmap(imagePath, bitmap);
    }

    public final DiskCache.Entry getEntry(String key) {
        return cache.getEntry(key);
    }

    public final String getCachePath(String key) {
        return cache.getPath(key);
    }
}
