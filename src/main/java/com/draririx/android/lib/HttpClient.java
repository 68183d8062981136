/*
 * One shared instance sends GET, DELETE and form POST requests. Each funnels into execute, which
 * applies the Command timeouts, writes any body and rejects status codes outside 2xx with an
 * IOException. It then reads the whole reply into a Response before disconnecting.
 */
package com.draririx.android.lib;

import com.draririx.android.uitl.Command;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络请求：GET、表单 POST、DELETE；非 2xx 的返回按网络异常抛出
 */
public class HttpClient {
	private static final HttpClient instance = new HttpClient();

	public static HttpClient getInstance() {
		return instance;
	}

	public Response get(String url) throws IOException {
		return execute(url, "GET", null);
	}

	public Response delete(String url) throws IOException {
		return execute(url, "DELETE", null);
	}

	public Response post(String url, PostParameter[] params) throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			// Null entries are skipped and '&' goes only between pairs; name "q" with value "a b"
			// plus "page" with "2" give q=a+b&page=2.
			for (PostParameter p : params) {
				if (p == null)
					continue;
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
		}
		// With no parameters the POST still sends an empty body.
		return execute(url, "POST", body.toString().getBytes("UTF-8"));
	}

	private Response execute(String url, String method, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(Command.CONN_TIME_OUT);
			conn.setReadTimeout(Command.READ_TIME_OUT);
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			// The Response constructor reads the stream to its end, which is why disconnecting in
			// finally afterwards keeps the body.
			return new Response(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
