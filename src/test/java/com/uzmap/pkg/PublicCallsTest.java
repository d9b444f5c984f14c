/*
 * Checks public helpers of the runtime package against the Robolectric application. Covered here
 * are the image loader and its disk cache, URI path conversion, permission lookup tables, and
 * action sheet parsing and drawable building. Corner radii are read from the private field of a
 * rounded shape by reflection.
 */
package com.uzmap.pkg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;

import com.uzmap.pkg.actionsheet.ActionSheetHelper;
import com.uzmap.pkg.actionsheet.ActionSheetOptions;
import com.uzmap.pkg.actionsheet.ActionSheetStyle;
import com.uzmap.pkg.common.storage.cache.DiskCache;
import com.uzmap.pkg.image.ImageLoader;
import com.uzmap.pkg.permission.Permission;
import com.uzmap.pkg.uzcore.DefaultStrings;
import com.uzmap.pkg.uzcore.uri.UriUtils;
import com.uzmap.pkg.uzcore.uzmodule.ModuleArgs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void imageLoaderCachesAndScales() throws Exception {
        // A real 20x10 PNG is written to disk, so the loader has an actual file to decode.
        File file = new File(app.getFilesDir(), "img.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String path = file.getPath();
        ImageLoader loader = ImageLoader.getInstance();
        assertEquals(20, loader.loadBitmap("file://" + path).getWidth());
        // Asked for 8 by 6, the 20x10 image comes back 6 pixels high. The scaled copy is cached
        // under the path plus "-8-6".
        Bitmap scaled = loader.loadScaledBitmap(path, 8, 6);
        assertEquals(6, scaled.getHeight());
        assertNotNull(loader.getCachePath(path + "-8-6"));
        // Loads still succeed after the source is deleted: size 0, 0 gives the original height of
        // 10 and loadDrawable gives width 20. Both are therefore served from the cache.
        file.delete();
        assertEquals(10, loader.loadScaledBitmap(path, 0, 0).getHeight());
        assertEquals(20, ((BitmapDrawable) loader.loadDrawable(path, app)).getBitmap().getWidth());
        // An empty path and an unreachable http URL both give null instead of throwing.
        assertNull(loader.loadBitmap(""));
        assertNull(loader.loadBitmap("http://localhost/none.png"));

        // A bitmap stored under a URL key is returned for that URL, 8 wide, with no network fetch.
        loader.cacheBitmap("http://localhost/a.png", scaled);
        assertEquals(8, loader.loadBitmap("http://localhost/a.png").getWidth());
        // openEntry hands out a cache file for the caller to fill, and records the key and
        // mimetype that getCachePath and getEntry return later.
        DiskCache.Entry entry = loader.openEntry("doc", "image/jpeg", "jpg");
        out = new FileOutputStream(entry.file);
        out.write(1);
        out.close();
        assertEquals(entry.file.getPath(), loader.getCachePath("doc"));
        assertEquals("image/jpeg", loader.getEntry("doc").mimetype);
        // trimCache(0) drops every entry: both the document and the cached original image
        // disappear.
        loader.trimCache(0);
        assertNull(loader.getEntry("doc"));
        assertNull(loader.loadBitmap(path));
    }

    @Test
    public void uriPaths() throws Exception {
        String cached = new File(app.getFilesDir(), "filecache/web/a.png").getPath();
        // By default a file URI under files/filecache is returned unchanged.
        assertEquals("file://" + cached, UriUtils.toLocalPath("file://" + cached));
        assertEquals("file:///x/y", UriUtils.fromUri(Uri.parse("file:///x/y")));
        assertEquals("contents:///a/file", UriUtils.toContentPath("file:///a/file"));

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("uz_content_scheme", true);
        assertEquals("file:///web/a.png", UriUtils.toLocalPath("file://" + cached));
    }

    @Test
    public void permissionLookups() {
        String fine = "android.permission.ACCESS_FINE_LOCATION";
        // Category lookup and entry lookup are separate tables. Fine location maps to
        // locationAlways, yet findByCategory("location") returns the coarse location entry.
        assertEquals("locationAlways", Permission.findCategory(fine));
        assertNull(Permission.findCategory(null));
        assertSame(Permission.readPhotos, Permission.findByPermission("android.permission.READ_EXTERNAL_STORAGE"));
        assertSame(Permission.coarseLocation, Permission.findByCategory("location"));
        assertNull(Permission.findByCategory("none"));
        Locale locale = Locale.getDefault();
        try {
            // joinLabels follows the default locale, which is why it is restored in finally. Each
            // label is wrapped in spaces, the unknown "x" is skipped, and the repeated CAMERA
            // appears once. Read and write calendar give a single label.
            Locale.setDefault(Locale.CHINA);
            assertEquals(" 相机  麦克风 ", Permission.joinLabels("android.permission.CAMERA",
                    "android.permission.RECORD_AUDIO", "x", "android.permission.CAMERA"));
            Locale.setDefault(Locale.US);
            assertEquals(" calendar ", Permission.joinLabels("android.permission.READ_CALENDAR",
                    "android.permission.WRITE_CALENDAR"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void actionSheetStyleAndOptions() throws Exception {
        // The three-digit "#0f0" expands to opaque 0xFF00FF00. Fields left unset keep the values
        // of a fresh ActionSheetStyle.
        ActionSheetStyle style = ActionSheetHelper.parseStyle(new ModuleArgs("{\"fontPressColor\":\"#0f0\"}"));
        ActionSheetStyle defaults = new ActionSheetStyle();
        assertEquals(0xFF00FF00, style.fontPressColor);
        assertEquals(defaults.layerColor, style.layerColor);
        assertEquals(defaults.titleFontColor, style.titleFontColor);

        // Buttons keep their order, and the non-string 3 is kept as well. A missing cancelTitle
        // falls back to DefaultStrings.cancel.
        ActionSheetOptions options = ActionSheetHelper.parseOptions(
                new ModuleArgs("{\"title\":\"T\",\"destructiveTitle\":\"D\",\"buttons\":[\"b\",\"a\",3]}"));
        assertEquals("T", options.title);
        assertEquals(DefaultStrings.cancel, options.cancelTitle);
        assertEquals("D", options.destructiveTitle);
        assertEquals("[b, a, 3]", options.buttons.toString());
        assertEquals("C", ActionSheetHelper.parseOptions(new ModuleArgs("{\"cancelTitle\":\"C\"}")).cancelTitle);
    }

    @Test
    public void actionSheetColorsAndRoundedDrawables() throws Exception {
        int pressed = android.R.attr.state_pressed;
        int enabled = android.R.attr.state_enabled;
        // The pressed state takes the second color (2), and every other state takes the first (1).
        android.content.res.ColorStateList colors = ActionSheetHelper.createColorStateList(1, 2);
        assertEquals(2, colors.getColorForState(new int[] {pressed, enabled}, 0));
        assertEquals(1, colors.getColorForState(new int[] {enabled}, 0));

        // Each corner radius is given once and expanded to an x and y pair, so four values become
        // eight.
        float[] radii = {1, 2, 3, 4};
        float[] expected = {1, 1, 2, 2, 3, 3, 4, 4};
        assertArrayEquals(expected, outerRadii(ActionSheetHelper.createRoundedDrawable(radii, 5)), 0);
        // The pressed state uses color 6 and other states use 5, both with the same expanded
        // radii.
        StateListDrawable states = ActionSheetHelper.createRoundedStateDrawable(radii, 5, 6);
        states.setState(new int[] {pressed});
        PaintDrawable current = (PaintDrawable) states.getCurrent();
        assertEquals(6, current.getPaint().getColor());
        assertArrayEquals(expected, outerRadii(current), 0);
        states.setState(new int[] {});
        assertEquals(5, ((PaintDrawable) states.getCurrent()).getPaint().getColor());
    }

    /**
     * Relies on the framework's private mOuterRadii field of the rounded shape.
     */
    private static float[] outerRadii(Object drawable) throws Exception {
        Object shape = ((PaintDrawable) drawable).getShape();
        Field f = shape.getClass().getDeclaredField("mOuterRadii");
        f.setAccessible(true);
        return (float[]) f.get(shape);
    }
}
