/*
 * Unpacks an update zip into the widget folder, decoding encrypted entries on the way. extractZip
 * walks the entries, drops a leading "widget/" from each name and skips entries that resolve
 * outside the target. It either decodes a whole entry in memory or streams it through IncPackage's
 * copy and sync helpers, reporting byte progress to the callback. After a full pass the zip is
 * deleted and onComplete(true) is sent; a missing zip, a null folder or an unopenable archive
 * returns false with no callback.
 */
package com.uzmap.pkg.uzcore.storage;

import com.uzmap.pkg.uzapp.AppSettings;
import com.uzmap.pkg.uzcore.codec.FileCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class PackageExtractor {

	/**
	 * Decoding applies only when encryption is enabled. It then covers entries whose extension
	 * FileCodec treats as encoded, or whose name contains config.xml or key.xml anywhere in the
	 * path.
	 */
	private static boolean shouldDecode(String entryName) {
		return AppSettings.isEncryptEnabled()
				&& (FileCodec.isEncodedType(FileCodec.getExtension(entryName))
				|| entryName.contains("config.xml")
				|| entryName.contains("key.xml"));

	}

	/**
	 * The whole entry is held in memory for decoding, so memory use grows with the largest encoded
	 * entry.
	 */
	private static void writeDecodedFile(InputStream is, File outFile)
			throws IOException {
		FileOutputStream fos = new FileOutputStream(outFile);
		try {
			byte[] data = AssetsHelper.readAll(is);
			if (data != null) {
				data = FileCodec.decode(data);
				fos.write(data);
			}
			IncPackage.syncFile(fos);
		} finally {
			IncPackage.closeQuietly(fos);
		}
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	static boolean extract(String zipPath, String outputDir,
			UpdateCallback callback) throws IOException {

		return extractZip(zipPath, outputDir, callback);
	}

	private static boolean extractZip(String zipPath, String outputDir,
			UpdateCallback callback) throws IOException {

		File zipFile = new File(zipPath);
		if (!zipFile.exists() || outputDir == null) {
			return false;
		}

		ZipFile apk = null;
		try {
			apk = new ZipFile(zipFile);
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		if (apk == null) {
			return false;
		}

		final Enumeration<? extends ZipEntry> it = apk.entries();
		final List<? extends ZipEntry> zipList = Collections.list(it);
		final long total = IncPackage.totalSize(apk);

		if (callback != null) {
			callback.onTotal(total);
		}

		long sum = 0;

		try {
			for (ZipEntry ze : zipList) {
				String assetItem = ze.getName();
				// Removes a leading "widget/" from the name.
				String filePath = assetItem.startsWith("widget/")
						? assetItem.substring("widget/".length()) : assetItem;


				File outFile = new File(outputDir, filePath);

				// Compares canonical paths, so names such as "../x" that leave outputDir are
				// skipped and not counted in progress.
				if (!isInsideDir(new File(outputDir), outFile)) {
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

					// The full entry name, prefix included, decides whether decoding applies.
					boolean needDecode = shouldDecode(assetItem);

					if (needDecode) {
						InputStream is = apk.getInputStream(ze);
						try {
							writeDecodedFile(is, outFile);
						} finally {
							IncPackage.closeQuietly(is);
						}
					} else {
						FileOutputStream fos = new FileOutputStream(outFile);
						try {
							IncPackage.copyEntry(ze, apk, fos);
							IncPackage.syncFile(fos);
						} finally {
							IncPackage.closeQuietly(fos);
						}
					}
				}

				// Example: after entries of 300 and 100 bytes out of 800, progress is 50.0.
				sum += ze.getSize();

				if (callback != null) {
					callback.onProgress(IncPackage.round2((sum / (float) total) * 100));
				}
			}
		} finally {
			try {
				apk.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Reached only after every entry is handled. An exception in the loop propagates once the
		// archive is closed, leaving the zip in place with no success callback.
		zipFile.delete();

		if (callback != null) {
			callback.onComplete(true, "success");
		}

		return true;
	}

}
