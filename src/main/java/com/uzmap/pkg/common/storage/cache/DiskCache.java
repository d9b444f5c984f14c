package com.uzmap.pkg.common.storage.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A folder that keeps one file per key, named by the key's MD5 and the file's extension.
 */
public final class DiskCache {

	/**
	 * Set by each open. getCacheFile looks only in the folder opened most recently.
	 */
	private static DiskCache lastOpened;

	private final File dir;

	private DiskCache(File dir) {
		this.dir = dir;
	}

	public static DiskCache open(String dir) {
		lastOpened = new DiskCache(new File(dir));
		return lastOpened;
	}

	/**
	 * The file that holds the copy of src in the folder last opened, or null when there is none.
	 */
	public static File getCacheFile(File src) {
		// The key is the absolute path, so a copy is only found if it was stored under that same
		// absolute path.
		Entry entry = lastOpened == null ? null : lastOpened.getEntry(src.getAbsolutePath());
		return entry == null ? null : entry.file;
	}

	private static String hash(String key) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			// %032x keeps leading zeros that BigInteger drops. A digest starting with 0x0f would
			// otherwise give 31 digits.
			return String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public Bitmap getBitmap(String key) {
		Entry entry = getEntry(key);
		return entry == null ? null : BitmapFactory.decodeFile(entry.file.getAbsolutePath());
	}

	/**
	 * Stored as PNG; a bitmap that cannot be written is not cached.
	 */
	public void putBitmap(String key, Bitmap bitmap) {
		Entry entry = createEntry(key, "image/png", "png");
		try {
			FileOutputStream out = new FileOutputStream(entry.file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// The partly written file is removed so getEntry does not find it.
			entry.file.delete();
		}
	}

	/**
	 * The entry's file is not written here; the caller writes it.
	 */
	public Entry createEntry(String key, String mimetype, String ext) {
		// mkdirs does nothing when the folder exists. An existing file for the key is overwritten
		// once it is written.
		dir.mkdirs();
		return new Entry(new File(dir, hash(key) + "." + ext), mimetype);
	}

	/**
	 * The key's file, its mimetype guessed from its extension; null when there is none.
	 */
	public Entry getEntry(String key) {
		// The dot ends the prefix, so only the whole hash matches. When one key has several
		// extensions, the first file listed wins.
		String prefix = hash(key) + ".";
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.getName().startsWith(prefix)) {
					// guessContentTypeFromName gives null for an extension it does not know.
					return new Entry(f, URLConnection.guessContentTypeFromName(f.getName()));
				}
			}
		}
		return null;
	}

	public String getPath(String key) {
		Entry entry = getEntry(key);
		return entry == null ? null : entry.file.getAbsolutePath();
	}

	/**
	 * Deletes the least recently changed files until the folder holds at most maxSize bytes.
	 */
	public void trimToSize(long maxSize) {
		// A folder that does not exist gives null, and nothing is trimmed.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// Oldest first, so the loop below removes those before newer ones.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		long size = 0;
		for (File f : files) {
			size += f.length();
		}
		// Files of 40, 30 and 50 bytes, oldest first, with maxSize 60: deleting the 40 leaves 80,
		// deleting the 30 leaves 50, then the loop stops.
		for (int i = 0; i < files.length && size > maxSize; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}

	public static final class Entry {

		public final File file;

		public final String mimetype;

		Entry(File file, String mimetype) {
			this.file = file;
			this.mimetype = mimetype;
		}

	}

}
