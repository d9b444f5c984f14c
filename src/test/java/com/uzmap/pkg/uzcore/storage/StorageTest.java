/*
 * Tests incremental package storage and the cache manager on Robolectric. IncPackage.update
 * extracts widget files from the app's own APK, pointed here at a fake zip, and reports through an
 * UpdateCallback until onComplete. A patch can be installed only after that extraction.
 * CacheManager clear tasks report through onClearFinished, and latches hold and release them so
 * the test can control overlap.
 */
package com.uzmap.pkg.uzcore.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // IncPackage keeps the first Application it is given; each test has a new one.
        Field instance = IncPackage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        IncPackage.init(app);
    }

    /**
     * Each entry's content is its own name in UTF-8, so a file read back shows which entry
     * produced it.
     */
    private File zip(String name, String... entries) throws Exception {
        File file = new File(app.getCacheDir(), name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (String entry : entries) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(entry.getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();
        return file;
    }

    /**
     * Every file is 100 bytes, which keeps size sums predictable, and gets the given modified time
     * for cutoff checks.
     */
    private static File write(File file, long modified) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[100]);
        out.close();
        file.setLastModified(modified);
        return file;
    }

    /**
     * Collects callback data; the latch lets the test wait until onComplete has been called.
     */
    private static class Recorder extends UpdateCallback {
        final List<Double> progress = new ArrayList<Double>();
        final CountDownLatch done = new CountDownLatch(1);
        long total;
        boolean result;

        @Override
        public void onProgress(double percentage) {
            progress.add(percentage);
        }

        @Override
        public void onTotal(long total) {
            this.total = total;
        }

        @Override
        public void onComplete(boolean result, String errorMsg) {
            this.result = result;
            done.countDown();
        }
    }

    private void update() throws Exception {
        // Only entries under assets/widget are expected to be extracted. The "../../" entry points
        // outside the widget folder and must not be written there.
        app.getApplicationInfo().sourceDir = zip("app.apk", "AndroidManifest.xml",
                "assets/widget/index.html", "assets/widget/res/a.js", "assets/widget/../../evil.txt").getPath();
        Recorder recorder = new Recorder();
        // The first update returns false and finishes through the callback. Progress starts above
        // zero and never decreases.
        assertFalse(IncPackage.update(recorder));
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        assertTrue(recorder.result);
        assertTrue(recorder.total > 0);
        assertTrue(recorder.progress.get(0) > 0);
        for (int i = 1; i < recorder.progress.size(); i++) {
            assertTrue(recorder.progress.get(i) >= recorder.progress.get(i - 1));
        }
    }

    @Test
    public void updateExtractsWidgetOnceAndRecordsVersion() throws Exception {
        update();
        File dir = new File(IncPackage.getWidgetDir());
        assertEquals("assets/widget/res/a.js", new String(AssetsHelper.readAll(
                new java.io.FileInputStream(new File(dir, "res/a.js"))), "UTF-8"));
        // The outside entry is looked for two levels above the widget directory, where "../../"
        // would place it.
        assertFalse(new File(dir.getParentFile().getParentFile(), "evil.txt").exists());
        assertEquals(0, IncPackage.getSubVersion());
        assertTrue(IncPackage.isAvailable());

        new File(dir, "index.html").delete();
        // A second update returns true and extracts nothing again, so the deleted index.html stays
        // gone.
        assertTrue(IncPackage.update(null));
        assertFalse(new File(dir, "index.html").exists());
    }

    @Test
    public void installNeedsUpdateFirstThenRecordsSubVersion() throws Exception {
        File patch = zip("patch.zip", "widget/html/new.html");
        // Installing before any update fails and writes nothing.
        assertFalse(IncPackage.install(3, patch.getPath(), null));
        assertFalse(new File(IncPackage.getWidgetDir(), "html/new.html").exists());

        update();
        // After an update, the patch's widget entries land in the widget directory, the patch zip
        // is deleted, and sub-version 3 is recorded.
        assertTrue(IncPackage.install(3, patch.getPath(), null));
        assertTrue(new File(IncPackage.getWidgetDir(), "html/new.html").exists());
        assertFalse(patch.exists());
        assertEquals(3, IncPackage.getSubVersion());
    }

    /**
     * onClearFinished blocks on release, so the test can keep the first task running while it
     * starts another.
     */
    private static class Clear extends CacheManager.CacheClearTask {
        final CountDownLatch done = new CountDownLatch(1);
        final CountDownLatch release;
        int finished;

        Clear(String key, CountDownLatch release) {
            super(key);
            this.release = release;
        }

        @Override
        public void onClearFinished() {
            finished++;
            done.countDown();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void clearTaskEmptiesCachesOnce() throws Exception {
        long now = System.currentTimeMillis();
        File cached = write(new File(app.getCacheDir(), "a/b.dat"), now);
        File keyed = write(new File(app.getFilesDir(), "filecache/k/c.dat"), now);
        File other = write(new File(app.getFilesDir(), "filecache/other/d.dat"), now);
        CountDownLatch release = new CountDownLatch(1);
        Clear task = new Clear("k", release);
        task.start();
        assertTrue(task.done.await(10, TimeUnit.SECONDS));
        // This task is started while the first is still held. It never clears its key and never
        // reports, so "other" survives and finished stays 0.
        Clear second = new Clear("other", new CountDownLatch(0));
        second.start();
        release.countDown();
        // isRunning is polled until the first task ends before any file is checked.
        while (CacheManager.isRunning()) {
            Thread.sleep(10);
        }
        assertFalse(cached.exists());
        assertFalse(keyed.exists());
        assertTrue(other.exists());
        assertEquals(1, task.finished);
        assertEquals(0, second.finished);
    }

    @Test
    public void clearTaskWithCutoffKeepsNewerFiles() throws Exception {
        long now = System.currentTimeMillis();
        File old = write(new File(app.getCacheDir(), "old.dat"), now - 3 * 86400000L);
        File recent = write(new File(app.getCacheDir(), "new.dat"), now);
        File keyed = write(new File(app.getFilesDir(), "filecache/web/c.dat"), now);
        Clear task = new Clear(null, new CountDownLatch(0));
        // Key "web" and cutoff 2: a cache-dir file 3 days old is removed while one written now is
        // kept. The keyed directory is emptied regardless of age.
        task.configure("web", 2);
        task.start();
        assertTrue(task.done.await(10, TimeUnit.SECONDS));
        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertFalse(keyed.exists());
    }

    @Test
    public void cacheSizeByStorageState() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Size counts the app cache plus filecache/<key> only. Of the three 100-byte files, the
        // one under z is excluded, so the size grows by 200.
        long before = CacheManager.getCacheSize("k");
        write(new File(app.getCacheDir(), "x.dat"), 0);
        write(new File(app.getFilesDir(), "filecache/k/y.dat"), 0);
        write(new File(app.getFilesDir(), "filecache/z/y.dat"), 0);
        assertEquals(before + 200, CacheManager.getCacheSize("k"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Unmounted storage answers -1, and the checking state answers -2.
        assertEquals(-1, CacheManager.getCacheSize("k"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_CHECKING);
        assertEquals(-2, CacheManager.getCacheSize("k"));
    }

    @Test
    public void assetsAreReadWhole() throws Exception {
        JSONArray modules = new JSONArray(AssetsHelper.readModuleJson(app));
        // The module list bundled in the assets names this ad module class first.
        assertEquals("com.dorrobex.GdtBanner.GdtModule", modules.getJSONObject(0).getString("class"));
        // A missing asset yields an empty array rather than null.
        assertEquals(0, AssetsHelper.readBytes(app, "missing.txt").length);
        byte[] data = new byte[20000];
        data[19999] = 7;
        // Reading with a 16-byte buffer still returns all 20000 bytes, including the last one.
        assertArrayEquals(data, AssetsHelper.readStream(new ByteArrayInputStream(data), 16));
    }
}
