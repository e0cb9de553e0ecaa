package com.fenrarex.android.common;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * 网络工具
 */
public class NetworkTool {

	/**
	 * GETs the URL with the client DownHttpFileThread uses and returns the body as UTF-8 text; a
	 * failed request or a status other than 200 throws.
	 */
	public static String getContent(String url) throws IOException {
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		int status = response.getStatusLine().getStatusCode();
		if (status != 200) {
			throw new IOException("HTTP " + status + ": " + url);
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
