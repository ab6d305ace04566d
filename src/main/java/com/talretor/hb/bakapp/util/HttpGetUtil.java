package com.talretor.hb.bakapp.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Plain HTTP GET with the request layer's timeouts (3 s connect, 6 s read).
 */
public final class HttpGetUtil {
	public static HttpResponse get(String url) throws IOException {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 6000);
		return new DefaultHttpClient(params).execute(new HttpGet(url));
	}
}
