/*
 * Returns a byte array unchanged unless its first two bytes carry the gzip signature, in which
 * case it returns the inflated content, or null when the stream cannot be opened or read.
 */
package com.valletia.common.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipParser {
	
	
	public static byte[] parse(byte[] src){
		if(isInputStreamGZIPCompressed(src)){
			 InputStream is = new ByteArrayInputStream(src);
			 GZIPInputStream gis = null;
			try {
				gis = new GZIPInputStream(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
			 // If the constructor threw, gis is still null and the helper returns null, so callers
			 // can receive null for compressed input.
			 return parseGZIPInputStream(gis);
		}else{
			// Null, short or plain input is passed back unchanged, without copying.
			return src;
		}
	}

	private static boolean isInputStreamGZIPCompressed(byte[] source) {
		if (source == null || source.length < 2)
			return false;

		byte[] signature = new byte[2];
		signature[0] = source[0];
		signature[1] = source[1];

		// The first byte is the low half and the second the high half, so the gzip header bytes
		// 0x1f, 0x8b give 0x1f | 0x8b00 = 0x8b1f, which equals GZIP_MAGIC.
		int streamHeader = (signature[0] & 0xFF) | ((signature[1] << 8) & 0xFF00);
		return GZIPInputStream.GZIP_MAGIC == streamHeader;

	}

	/**
	 * Reads the whole stream in 1024-byte chunks into memory and closes both streams.
	 */
	private static byte[] parseGZIPInputStream(GZIPInputStream inputStream) {
		if (inputStream == null) {
			return null;
		}

		byte[] buffer = new byte[1024];
		byte[] data = null;
		int len;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
				baos.write(buffer, 0, len);
			}
			data = baos.toByteArray();
			baos.flush();
			baos.close();
			inputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
			try {
				baos.close();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A read failure discards any partial output, so the result is either complete or
			// null.
			data = null;

		}

		return data;
	}

}
