/*
 * Adds an append name for ByteArrayOutputStream's write; the capacity given is only the starting
 * size.
 */
package com.uzmap.pkg.lib.util;

import java.io.ByteArrayOutputStream;

/**
 * A growing byte array.
 */
public final class ByteArrayBuffer extends ByteArrayOutputStream {

	public ByteArrayBuffer(int capacity) {
		super(capacity);
	}

	public void append(byte[] b, int off, int len) {
		write(b, off, len);
	}

}
