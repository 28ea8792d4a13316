/*
 * Lists entries fetched from the server and opens a detail screen for the tapped one. A worker
 * thread downloads JSON, converts its "tjlist" array to maps in resultList and posts SUCCESS. The
 * main-thread handler then calls setData, which builds the rows and the click listener.
 * CaoZuoItmActivity indexes its own separately downloaded list with the passed position, so both
 * lists must keep the same order.
 */
package com.example.caozuo;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import com.example.gamelibao.R;
import com.example.other.HttpUtil;
import com.example.other.SysApplication;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class caozuo extends Activity {
	/**
	 * Only SUCCESS is handled. A failed download is ignored, leaving the list without an adapter.
	 */
	private final int SUCCESS = 0x111;
	private final int FAILD = 0x222;
	private final int URL_SUCCESS = 0x333;
	private final int SEND_OK = 0x444;
	private final int SEND_FAILD = 0x555;
	private final int JION_OK = 0x666;

	HttpUtil httpUtil = HttpUtil.getInstance();

	List<Map<String, Object>> resultList;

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
		setContentView(R.layout.caozuo);
		getListData();
	}

	private void getListData() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					JSONArray jsonArray;
					String url = "http://203.0.113.7:8080/apk/youxi/libao/tj/tjjson";
					String jsonDataStr = httpUtil.getJsonDataByHttpGet(url);
					JSONObject jsonObject = new JSONObject(jsonDataStr);
					jsonArray = jsonObject.getJSONArray("tjlist");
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

		ListView listView = (ListView) findViewById(R.id.caozuo_listview);
		// The from keys are empty because getView below binds every row by hand, and the mapping
		// is never consulted.
		SimpleAdapter adapter = new SimpleAdapter(this, resultList,
				R.layout.caozuo_list_item,
				new String[] { "", "", "", },
				new int[] { R.id.caozuo_item_ima, R.id.caozuo_item_name,
						R.id.caozuo_item_year, }) {

			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// v always starts null, so a fresh row is inflated on every call and convertView
				// is not reused.
				View v = null;
					if (v == null) {
					LayoutInflater vi = LayoutInflater.from(caozuo.this);
					 v = vi.inflate(R.layout.caozuo_list_item, null);
					 ImageView imageView=(ImageView)v.findViewById(R.id.caozuo_item_ima);
						TextView textView=(TextView)v.findViewById(R.id.caozuo_item_name);
						TextView yearTextView=(TextView)v.findViewById(R.id.caozuo_item_year);
                        // Each map needs "ico", "title" and "date". A missing key makes get return
                        // null and toString throw.
                        SysApplication.getInstance().loadImage(resultList.get(position).get("ico").toString(),imageView,0);
                        textView.setText(resultList.get(position).get("title").toString());
                        yearTextView.setText(resultList.get(position).get("date").toString());
				}
				return v;
			}
		};
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(caozuo.this,CaoZuoItmActivity.class);
				// The raw list position is passed, and CaoZuoItmActivity reads it with a default
				// of 0.
				i.putExtra("id", position);
				startActivity(i);
			}
		});
	}
}
