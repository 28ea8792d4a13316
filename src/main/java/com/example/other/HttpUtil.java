/*
 * Fetches a URL's body as a UTF-8 string and turns a JSON array of objects into a list of maps,
 * both through one shared instance. The system property gamelibao.server redirects every fetch to
 * another server, and the tests use it to point fetches at their own server.
 */
package com.example.other;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	private static final HttpUtil instance = new HttpUtil();

	public static HttpUtil getInstance() {
		return instance;
	}

	/**
	 * 以GET方式取得url的内容(UTF-8)；设置了系统属性gamelibao.server时，url的主机部分换成它
	 */
	public String getJsonDataByHttpGet(String url) throws Exception {
		String server = System.getProperty("gamelibao.server");
		if (server != null) {
			url = url.replaceFirst("^http://[^/]+", server);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// An error status makes getInputStream throw, so the caller gets an exception rather
			// than the error page's body.
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024 * 4];
			int len;
			while ((len = is.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			is.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * 把JSONArray中的每个对象转成键值对的Map
	 */
	public List<Map<String, Object>> jSONArrayToList(JSONArray jsonArray) throws JSONException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// Each element must be an object, or getJSONObject throws. Values stay as org.json
			// types, so nested arrays remain JSONArray and a JSON null stays JSONObject.NULL.
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, jsonObject.get(key));
			}
			list.add(map);
		}
		return list;
	}
}
