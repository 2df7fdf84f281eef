/*
 * Fetches a URL with a GET and returns the whole body as bytes, throwing on any status outside the
 * 2xx range before any of the body is read.
 */
package com.welrelio.onslowconnect.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads whole responses into memory.
 */
public class NetworkUtil {

	/**
	 * Throws an IOException naming the status when the answer is not 2xx.
	 */
	public static byte[] downloadData(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("GET");
			int status = conn.getResponseCode();
			// A 404, for example, throws here before getInputStream is called, so callers never
			// receive an error page as data.
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status + " " + conn.getResponseMessage() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int len;
				// Copies in 4096-byte chunks until read returns -1, so the whole body ends up in
				// memory and a large file needs that much heap.
				while ((len = in.read(buf)) != -1) {
					bos.write(buf, 0, len);
				}
				return bos.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
