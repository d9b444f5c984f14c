package com.uzmap.pkg.uzcore;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;

import java.io.File;
import java.util.List;
import java.util.Locale;

public final class UZCoreUtil {

	/**
	 * Takes #rgb, #rrggbb, #aarrggbb, rgb(r, g, b), rgba(r, g, b, a) with a from 0 to 1, and the
	 * colour names Color.parseColor knows. Anything else gives transparent.
	 */
	public static int parseCssColor(String color) {
		// A null color throws here, before the try. The US locale keeps lower-casing the same
		// under every default locale.
		String c = color.trim().toLowerCase(Locale.US);
		try {
			if (c.startsWith("rgb")) {
				// A missing '(' or ')' makes substring throw, which ends in transparent.
				String[] v = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
				// Alpha is a fraction: rgba(0,0,0,0.5) gives round(127.5) = 128.
				int alpha = v.length > 3 ? Math.round(Float.parseFloat(v[3].trim()) * 255) : 255;
				return Color.argb(alpha, Integer.parseInt(v[0].trim()),
						Integer.parseInt(v[1].trim()), Integer.parseInt(v[2].trim()));
			}
			// Each digit of #rgb is doubled, so #f80 becomes #ff8800. Color.parseColor takes only
			// 6 or 8 digits.
			if (c.length() == 4 && c.charAt(0) == '#') {
				c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
			}
			return Color.parseColor(c);
		} catch (RuntimeException e) {
			return Color.TRANSPARENT;
		}
	}

	/**
	 * Empties the folder; the folder itself stays.
	 */
	public static void delete(File dir) {
		// Long.MAX_VALUE is later than any change time, so every file goes.
		delete(dir, Long.MAX_VALUE);
	}

	/**
	 * Deletes the files in the folder and its sub-folders last changed before cutoff, and the
	 * sub-folders left empty.
	 */
	public static void delete(File dir, long cutoff) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// The sub-folder is emptied first. File.delete removes a folder only when it is
				// empty, so a folder still holding newer files stays.
				delete(f, cutoff);
				f.delete();
			} else if (f.lastModified() < cutoff) {
				f.delete();
			}
		}
	}

	public static long computeDirOrFileSize(File file) {
		File[] files = file.listFiles();
		// listFiles gives null for a plain file, which then counts its own length. An empty folder
		// gives 0.
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += computeDirOrFileSize(f);
		}
		return size;
	}

	/**
	 * True in the process named after the package, or when the process is not listed.
	 */
	public static boolean isMainProcess(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo p : processes) {
				if (p.pid == pid) {
					// Other processes of the app add a suffix to the package name, as in
					// pkg:remote, so they give false.
					return context.getPackageName().equals(p.processName);
				}
			}
		}
		return true;
	}

}
