/*
 * Reads files packaged in the app's assets into byte arrays or strings, turning failures into
 * empty results. open logs and returns null when an asset cannot be opened. readBytes passes that
 * stream to readAll, which copies it in 8 KiB reads. On any exception readBytes substitutes a
 * zero-length array, so the fixed-path helpers and readText never receive null.
 */
package com.uzmap.pkg.uzcore.storage;

import android.content.Context;

import com.uzmap.pkg.lib.util.ByteArrayBuffer;
import com.uzmap.pkg.common.util.Logger;

import java.io.IOException;
import java.io.InputStream;

public final class AssetsHelper {

	private static String frameworkDirPath = "uzmap/framework";

	private static String frameworkKeyPath = "widget/res/key.xml";

	private static String moduleJsonPath = "uzmap/module.json";
	
	private static String atfrmkPath = "uzmap/atfrmk";

	/**
	 * Returns null instead of throwing when the asset cannot be opened. Callers must check for it
	 * or pass it to readStream, which rejects null.
	 */
	public static InputStream open(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
		} catch (Exception e) {
			Logger.log("AssetsHelper.open: " + fileName + " not found!");
		}
		return is;
	}

	public static byte[] readAll(InputStream is) throws IOException {
		return readStream(is, 8 * 1024);
	}

	/**
	 * len only sets the buffer's starting capacity; the stream is read to the end (read returns
	 * -1) whatever len is.
	 */
	public static byte[] readStream(InputStream is, int len) throws IOException {

		if (is == null)
			throw new IOException("InputStream can not be null");
		ByteArrayBuffer baf = new ByteArrayBuffer(len);
		byte[] buffer = new byte[8 * 1024];
		int current = 0;

		while (true) {
			current = is.read(buffer);
			if (-1 == current) {
				break;
			}
			baf.append(buffer, 0, current);
		}
		return baf.toByteArray();
	}

	public static byte[] readBytes(Context context, String fileName) {
		InputStream is = null;
		byte[] bytes = null;
		try {
			is = open(context, fileName);
			// A null stream from open makes readAll throw, which lands in the catch below and ends
			// in an empty array.
			bytes = readAll(is);
			is.close();
		} catch (Exception e) {
			Logger.log("readByte exception: " + fileName);
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
				}
			}
		}

		if (bytes == null) {
			bytes = new byte[0];
		}

		return bytes;
	}
	
	public static byte[] readAtfrmk(Context context) {
		return readBytes(context, atfrmkPath);
	}

	public static byte[] readFramework(Context context) {
		return readBytes(context, frameworkDirPath);
	}

	public static byte[] readKeyXml(Context context) {
		return readBytes(context, frameworkKeyPath);
	}

	public static String readText(Context context, String fileName) {
		byte[] result = readBytes(context, fileName);
		if (result != null) {
			// Decodes with the platform's default charset.
			return new String(result);
		} else {
			return "";
		}
	}

	public static String readModuleJson(Context context) {
		return readText(context, moduleJsonPath);
	}

}
