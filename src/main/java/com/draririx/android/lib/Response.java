/*
 * Holds a reply body as text. The package-level constructor used by HttpClient copies the stream
 * in 1024-byte chunks, closes it and decodes the bytes as UTF-8. The public constructor leaves the
 * body "".
 */
package com.draririx.android.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 服务器返回的内容（UTF-8 文本）
 */
public class Response {
	private String body = "";

	public Response() {
	}

	Response(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = is.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		is.close();
		body = out.toString("UTF-8");
	}

	public String asString() {
		return body;
	}
}
