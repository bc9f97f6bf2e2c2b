/*
 * Sends GET, form-encoded POST and DELETE requests through the one private request method, which
 * reads the whole response body, for success and error statuses alike, and parses it as a JSON
 * object. Any I/O or parse failure is logged and becomes null, and jsonSuccessChecker counts that
 * null as a failed call, so a result can go straight to it.
 */
package com.dalrano.network;

import com.dalrano.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the Vine API and returns its answer as JSON, or null when the request or the parse fails.
 */
public class Network {

	public static JSONObject getDataGET_API(String url) {
		return (request("GET", url, null));
	}

	// フォーム形式でPOSTする
	public static JSONObject getDataPOST_API(String url, List<NameValuePair> params) {
		StringBuilder body = new StringBuilder();
		try {
			// Pairs are joined in list order as name=value with '&' between them, both sides
			// URL-encoded as UTF-8: (q, "a b") then (n, "1") gives "q=a+b&n=1".
			for (NameValuePair pair : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			// URLEncoder's UnsupportedEncodingException is an IOException; returning here means no
			// request is sent at all.
			return (null);
		}
		return (request("POST", url, body.toString()));
	}

	public static JSONObject getDataDELETE_API(String url) {
		return (request("DELETE", url, null));
	}

	// "success"がtrueのときだけ成功
	public static boolean jsonSuccessChecker(JSONObject json) {
		// The null that request returns on failure counts as failure too, as does a reply with no
		// "success" key.
		return (json != null && json.optBoolean("success", false));
	}

	private static JSONObject request(String method, String url, String body) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod(method);
			// Only POST passes a body, so GET and DELETE write nothing and set no Content-Type.
			if (body != null) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = con.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Statuses of 400 and above are read from the error stream so an error reply's JSON
			// still reaches the caller; a null stream leaves the body empty, which fails to parse
			// and yields null.
			InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) != -1;) {
				data.write(buffer, 0, n);
			}
			return (new JSONObject(data.toString("UTF-8")));
		} catch (IOException | JSONException e) {
			Logger.e("Network:" + e);
			return (null);
		} finally {
			// Runs after success and failure alike, once a connection was opened.
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
