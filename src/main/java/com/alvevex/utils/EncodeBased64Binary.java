/*
 * Reads a whole file into memory and returns its Base64 encoding as a string.
 */
package com.alvevex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.binary.Base64;

public class EncodeBased64Binary {

	public String encodeFileToBase64Binary(String filepath)
			throws IOException {
		File file = new File(filepath);

		byte[] bytes = Base64.encodeBase64(loadFile(file));
		return new String(bytes);
	}

	public byte[] loadFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		long length = file.length();
		if (length > Integer.MAX_VALUE) {
			System.out.println("File is too large");
		}
		byte[] bytes = new byte[(int) length];

		int offset = 0;
		int numRead = 0;
		// read may return fewer bytes than asked, so this loops until the array is full or read
		// returns -1 at end of file; for example, a 10-byte file read as 6 and then 4 bytes ends
		// with offset 10.
		while (offset < bytes.length
				&& (numRead = is.read(bytes, offset, bytes.length
						- offset)) >= 0) {
			offset += numRead;
		}

		if (offset < bytes.length) {
			throw new IOException("Could not completely read file "
					+ file.getName());
		}

		is.close();
		return bytes;
	}

}
