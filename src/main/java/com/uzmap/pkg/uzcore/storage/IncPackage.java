/*
 * Keeps a copy of the app's web widget files in a "widget" folder under the app's data directory
 * and records which version is there in the "inc_package" preferences. init stores the application
 * context, and update then compares the saved version name and code with the running app (main
 * process only). When they differ, it copies the APK's assets/widget/ entries into that folder on
 * a background thread and, on success, saves the current version with sub_version 0. install then
 * lays a zip of newer files over the same folder through PackageExtractor and records the given
 * sub version.
 */
package com.uzmap.pkg.uzcore.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.uzmap.pkg.common.util.StringUtil;
import com.uzmap.pkg.uzcore.AppVersion;
import com.uzmap.pkg.uzcore.UZCoreUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class IncPackage {

	private Context context;

	/**
	 * Stops a second background extraction from starting; set before the thread starts and cleared
	 * in doUpdate's finally.
	 */
	private static boolean updating = false;

	private static IncPackage instance = null;

	private IncPackage(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new IncPackage(context.getApplicationContext());
		}
	}

	public static boolean isUpdating() {
		return updating;
	}

	private static void setUpdating(boolean b) {
		updating = b;
	}

	/**
	 * True once the extracted files match the running app version and a sub version is recorded,
	 * which first happens after a successful background extraction.
	 */
	public static boolean isAvailable() {
		return !needsUpdate() && getSubVersion() >= 0;
	}

	/**
	 * Returns false without any callback while the base extraction is outdated or missing. On
	 * success only sub_version changes, so the saved app version stays as it was.
	 */
	public static boolean install(int newSubVersion, String zipPath,
			UpdateCallback callback) {
		boolean result = false;
		if (getSubVersion() < 0) {
			return result;
		}
		try {
			result = PackageExtractor.extract(zipPath, buildWidgetDir(),
					callback);
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onComplete(false, e.getMessage());
			}
		}
		if (result) {
			saveSubVersion(newSubVersion);
		}
		return result;
	}

	public static boolean update(UpdateCallback callback) {
		if (!UZCoreUtil.isMainProcess(getContext())) {
			return false;
		}

		return checkUpdate(callback);
	}

	public static String getWidgetDir() {
		return buildWidgetDir();
	}

	/**
	 * -1 both when the app version changed since the last extraction and when no sub version was
	 * ever saved.
	 */
	public static int getSubVersion() {
		return !needsUpdate() ? getContext()
				.getSharedPreferences("inc_package", Context.MODE_PRIVATE)
				.getInt("sub_version", -1) : -1;
	}

	/**
	 * Returns false whenever an extraction is started, since the files are not ready yet; the
	 * outcome arrives through the callback. When no update is needed, the result tells whether a
	 * sub version exists.
	 */
	private static boolean checkUpdate(UpdateCallback callback) {
		boolean needUpdate = needsUpdate();
		if (needUpdate) {
			updateInBackground(new ForwardingCallback(callback));
		} else {
			return getSubVersion() >= 0;
		}
		return false;
	}

	static void updateInBackground(final UpdateCallback callback) {
		if (isUpdating()) {
			return;
		}
		setUpdating(true);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				doUpdate(null, callback);
			}
		});
		t.start();
	}

	// The app's version changed since the widget files were last extracted
	private static boolean needsUpdate() {
		SharedPreferences sp = getContext().getSharedPreferences("inc_package",
				Context.MODE_PRIVATE);

		// With nothing saved, the name defaults to "0.0.0", so any other app version name counts
		// as changed and forces the first extraction. The saved code defaults to 0, which turns
		// the code check off.
		String savedVersion = sp.getString("version_name", "0.0.0");
		String appVersion = AppVersion.getInstance().getVersionName();
		int savedCode = sp.getInt("version_code", 0);
		int appCode = AppVersion.getInstance().getVersionCode();

		boolean versionChanged = savedVersion != null
				&& !appVersion.equals(savedVersion);
		// Example: a saved code of 12 and an app code of 13 trigger an update even if the name is
		// unchanged; a lower app code does not.
		boolean codeIncreased = savedCode > 0 && appCode > savedCode;
		return versionChanged || codeIncreased;
	}

	static String buildWidgetDir() {
		String appDataPath = getContext().getApplicationInfo().dataDir;
		return appDataPath + File.separator + "widget" + File.separator;
	}

	private static void doUpdate(String customDirPath,final UpdateCallback callback) {
		try {
			final String path = getContext().getApplicationInfo().sourceDir;
			final File apkFile = new File(path);
			// The only caller passes null, so the default widget folder is used.
			final String widgetDirPath = StringUtil.isEmpty(customDirPath)? buildWidgetDir(): customDirPath;
			final File widgetDir = new File(widgetDirPath);
			extractAssets(apkFile, widgetDir,callback);
			if(callback!=null){
				callback.onComplete(true, "success");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(callback!=null){
				callback.onComplete(false, e.getMessage()+"");
			}
		} finally {
			setUpdating(false);
		}
	}

	private static void extractAssets(File apkFile, File widgetDir,UpdateCallback callback)throws IOException {
		if (!apkFile.exists()) {
			return;
		}
		ZipFile apk = null;
		try {
			apk = new ZipFile(apkFile);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		final Enumeration<? extends ZipEntry> it = apk.entries();
		final List<? extends ZipEntry> zipList = Collections.list(it);
		long total = totalSize(apk);
		if(callback!=null){
			callback.onTotal(total);
		}
		long sum = 0;
		

		try {
			for (ZipEntry ze : zipList) {
				String assetItem = ze.getName();
				// Only entries under assets/widget/ are written, with that prefix removed, so
				// assets/widget/index.html becomes index.html inside widgetDir.
				if (assetItem.startsWith("assets/widget/")) {
					String filePath = assetItem.substring("assets/widget/".length());
					File outFile = new File(widgetDir, filePath);
					// Skips entries whose canonical path resolves outside widgetDir, such as a
					// name containing "../".
					if (!isInsideDir(widgetDir, outFile)) {
						continue;
					}
					if (ze.isDirectory()) {
						if (!outFile.exists()) {
							outFile.mkdirs();
						}
						continue;
					} else {
						File parent = outFile.getParentFile();
						if (!parent.exists()) {
							parent.mkdirs();
						}
						FileOutputStream fos = new FileOutputStream(outFile);
						try {
							copyEntry(ze, apk, fos);
							syncFile(fos);
						} finally {
							closeQuietly(fos);
						}
					}
				}
				// Non-widget entries also add to the sum, so it can approach the total from
				// totalSize; directories under assets/widget/ and skipped entries are not counted.
				sum += ze.getSize();
				if(callback!=null){
					// Example: 50 of 200 bytes gives 25.0, with round2 keeping two decimals.
					callback.onProgress(round2(((sum / (float) total) * 100)));
				}
			}
		} finally {
			try {
				apk.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Appending a separator to the base stops a sibling such as widget2 from counting as inside
	 * widget.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	static void saveCurrentVersion() {
		saveVersionInfo(AppVersion.getInstance().getVersionName(), AppVersion.getInstance().getVersionCode(), 0);
	}

	static void saveSubVersion(int newSubVersion) {
		saveVersionInfo(null, 0, newSubVersion);
	}

	/**
	 * Writes only usable values: versionCode above zero, subCode zero or more, and a non-empty
	 * name. saveSubVersion therefore changes only sub_version. commit writes synchronously.
	 */
	static void saveVersionInfo(String versionName, int versionCode, int subCode) {
		SharedPreferences sp = getContext().getSharedPreferences("inc_package",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		if (versionCode > 0) {
			edit.putInt("version_code", versionCode);
		}
		if (subCode >= 0) {
			edit.putInt("sub_version", subCode);
		}
		if (!TextUtils.isEmpty(versionName)) {
			edit.putString("version_name", versionName);
		}
		edit.commit();
	}

	/**
	 * Forces written bytes down to storage and returns false if the sync throws.
	 */
	static boolean syncFile(FileOutputStream fos) {
		if (fos != null) {
			try {
				fos.getFD().sync();
			} catch (IOException e) {
				return false;
			}
		}
		return true;
	}

	static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignore) {
				// ignore
			}
		}
	}

	/**
	 * Reads in 4 KiB chunks until read returns 0 or less. It closes the entry stream but leaves
	 * dos open for the caller.
	 */
	static void copyEntry(ZipEntry entry, ZipFile zipFile, OutputStream dos)
			throws IOException {
		byte[] buff = new byte[4 * 1024];
		InputStream is = zipFile.getInputStream(entry);
		try {
			while (true) {
				int len = is.read(buff);
				if (len <= 0) {
					break;
				}
				dos.write(buff, 0, len);
			}
			dos.flush();
		} finally {
			closeQuietly(is);
		}
	}

	/**
	 * Throws NullPointerException if init has not run first.
	 */
	static Context getContext() {
		return instance.context;
	}

	/**
	 * Errors while listing are printed and the partial sum is returned.
	 */
	static long totalSize(ZipFile zip) {
		long len = 0;
		try {
			final Enumeration<? extends ZipEntry> it = zip.entries();
			while (it.hasMoreElements()) {
				ZipEntry ze = it.nextElement();
				len += ze.getSize();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return len;
	}

	/**
	 * Rounds half up to two places, for example 66.666664 becomes 66.67.
	 */
	static double round2(float value) {
		BigDecimal b = new BigDecimal(value);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Wraps the caller's callback for the background extraction. On success it saves the current
	 * version before passing the result on, so isAvailable is already true when the caller hears
	 * of it.
	 */
	private static class ForwardingCallback extends UpdateCallback {

		UpdateCallback delegate;

		ForwardingCallback(UpdateCallback delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onProgress(double percentage) {
			if (delegate != null) {
				delegate.onProgress(percentage);
			}
		}

		@Override
		public void onTotal(long total) {
			if (delegate != null) {
				delegate.onTotal(total);
			}
		}

		@Override
		public void onComplete(boolean result, String errorMsg) {
			if (result) {
				saveCurrentVersion();
			}
			if (delegate != null) {
				delegate.onComplete(result, errorMsg);
			}
		}

	}

}
