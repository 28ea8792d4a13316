/*
 * Shows the images of one entry chosen in the caozuo list. onCreate starts a background download,
 * turns the JSON array "tjrlist" into maps in resultList and posts SUCCESS. The handler runs on
 * the main thread and then calls setData. setData uses the "id" extra as an index into resultList,
 * splits that entry's "Content" on commas and shows one image row per piece.
 */
package com.example.caozuo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.gamelibao.R;
import com.example.other.HttpUtil;
import com.example.other.SysApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaoZuoItmActivity extends Activity {
	/**
	 * Only SUCCESS is acted on by the handler. After FAILD the ListView never gets an adapter and
	 * stays empty.
	 */
	private final int SUCCESS = 0x111;
	private final int FAILD = 0x222;
	private final int URL_SUCCESS = 0x333;
	private final int SEND_OK = 0x444;
	private final int SEND_FAILD = 0x555;
	private final int JION_OK = 0x666;

	HttpUtil httpUtil = HttpUtil.getInstance();

	List<Map<String, Object>> resultList;

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				setData();
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.caozuo_item);
		getListData();
	}

	private void getListData() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					JSONArray jsonArray;
					String url = "http://203.0.113.7:8080/apk/youxi/libao/tj/tjrjson";
					String jsonDataStr = httpUtil.getJsonDataByHttpGet(url);
					JSONObject jsonObject = new JSONObject(jsonDataStr);
					jsonArray = jsonObject.getJSONArray("tjrlist");
					// resultList is written on the worker thread and read only once the SUCCESS
					// message below is handled.
					resultList = httpUtil.jSONArrayToList(jsonArray);
					handler.sendEmptyMessage(SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILD);
				}
			}
		};

		new Thread(runnable).start();
	}

	protected void setData() {

		// The row position tapped in caozuo, or 0 if missing. It must be below resultList's size,
		// or get throws.
		int id = getIntent().getIntExtra("id", 0);

		final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String content = resultList.get(id).get("Content").toString();
		ListView listView = (ListView) findViewById(R.id.caozuo_item_listview);
		// "Content" holds comma-separated image URLs
		String[] contents = content.split(",");
		for (int i = 0; i < contents.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("url", contents[i]);
			list.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.image, new String[] {
						"url",  },
				new int[] { R.id.image_ima,  }) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// getView is overridden, so it fills each row itself instead of using the from/to
				// mapping, and it reuses a recycled row when given one.
				if (convertView == null) {
					convertView = LayoutInflater.from(CaoZuoItmActivity.this).inflate(R.layout.image, null);
				}
				ImageView imageView = (ImageView) convertView.findViewById(R.id.image_ima);
				SysApplication.getInstance().loadImage(list.get(position).get("url").toString(), imageView, 0);
				return convertView;
			}
		};
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}
}
