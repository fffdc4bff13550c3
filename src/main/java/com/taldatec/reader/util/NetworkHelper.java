/*
 * Two HTTP GET helpers built on HttpURLConnection with a 10 s connect timeout and a 20 s read
 * timeout. sendGetGeneral returns the reply as text, and getXML returns the raw reply stream for
 * the caller to parse and close.
 */
package com.taldatec.reader.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkHelper {

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Timeouts are in milliseconds. An expired one raises SocketTimeoutException, which is an
		// IOException, so the callers' catch blocks handle it too.
		connection.setConnectTimeout(10 * 1000);
		connection.setReadTimeout(20 * 1000);
		return connection;
	}

	/**
	 * GET url?params，返回服务器的应答文本；失败时返回空串，不返回null
	 */
	public static String sendGetGeneral(String url, String params) {
		StringBuilder result = new StringBuilder();
		try {
			// params is appended after "?" exactly as given, with no URL encoding, and the reply
			// is decoded as UTF-8. readLine drops line breaks, so a reply "a\nb" comes back as
			// "ab". On an IOException, whatever text was read before it is returned.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					open(url + "?" + params).getInputStream(), "utf-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * 返回url应答的数据流，失败时返回null
	 */
	public static InputStream getXML(String url) {
		try {
			HttpURLConnection connection = open(url);
			// Any status other than 200 returns null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return connection.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
