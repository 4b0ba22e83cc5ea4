/*
 * Sends form-encoded POST requests and reads whole response bodies. sendPost URL-encodes each
 * parameter as key=value, joins them with '&', writes the form to the connection and decodes a 200
 * response in the given encoding. read drains and closes a stream and is shared with
 * BitmapHelper's downloads.
 */
package com.xs.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Constance {
	/**
	 * 以表单方式 POST 参数
	 * @param url 地址
	 * @param params 参数，null 表示没有参数
	 * @param encoding 参数和返回内容的编码
	 * @return 返回内容，请求失败时返回 null
	 */
	public static String sendPost(String url, Map<String, Object> params, String encoding) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			if (params != null) {
				// Values pass through String.valueOf, so a null value is sent as the text "null".
				// With utf-8, {a=1, b="x y"} gives a=1&b=x+y, with the pairs in map iteration
				// order.
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), encoding));
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			// Output must be enabled before getOutputStream, which sends the request body.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes(encoding));
			os.close();
			// Any status other than 200, and any exception, yields null; the finally block still
			// disconnects in every case where a connection was opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(read(conn.getInputStream()), encoding);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 读完输入流
	 */
	static byte[] read(InputStream is) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		// The stream is closed here once fully read, so callers must not reuse it.
		is.close();
		return bos.toByteArray();
	}
}
