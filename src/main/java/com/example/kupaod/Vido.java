/*
 * Shows a list of video entries fetched from the server and opens VidoActivity with the tapped
 * entry's link. A worker thread reads the "splist" array into resultList and then signals the
 * handler. The handler calls setData on the UI thread, which builds each row straight from
 * resultList and wires up item clicks.
 */
package com.example.kupaod;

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

public class Vido extends Activity{
	HttpUtil httpUtil = HttpUtil.getInstance();
	/**
	 * Only SUCCESS and FAILD are sent or handled here.
	 */
	private final int SUCCESS = 0x111,FAILD = 0x222,URL_SUCCESS = 0x333,SEND_OK = 0x444,SEND_FAILD = 0x555,JION_OK=0x666;
	List<Map<String, Object>> resultList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.caozuo);
		 getListData();
	}
	private void getListData(){  
		Runnable runnable=new Runnable() {  
			@Override
			public void run() {
				try {
					String  url="http://203.0.113.10:8080/apk/youxi/libao/sp/spjson";
					String jsonDataStr=httpUtil.getJsonDataByHttpGet(url);
					JSONObject jsonObject=new JSONObject(jsonDataStr);
					JSONArray jsonArray = jsonObject.getJSONArray("splist");
					// Assigned on the worker before SUCCESS is sent, so setData sees it filled.
					resultList=httpUtil.jSONArrayToList(jsonArray);
					handler.sendEmptyMessage(SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILD);
				}				
			}
		};
		new Thread(runnable).start();  
	} 
	Handler handler = new Handler(){ 
		public void handleMessage(android.os.Message msg) {  
			switch (msg.what) {
			case SUCCESS:
				setData();
				break;
			case FAILD:

				// On failure no adapter is set and the list stays empty.
				break;
		}
		};
	};
	protected void setData(){
		ListView listView = (ListView) findViewById(R.id.caozuo_listview);
	    SimpleAdapter adapter = new SimpleAdapter(Vido.this,// 上下文
	        resultList, // 显示的数据
	        R.layout.caozuo_list_item, // listview的子项布局文件
	        new String[]{"", "",""}, // 需要显示的字段(对应Map中的键)
	        new int[]{R.id.caozuo_item_ima, R.id.caozuo_item_name, R.id.caozuo_item_year}) { // 需要将数据显示到的控件ID
	      // Overrides SimpleAdapter's own binding and inflates a new row on every call. Each map
	      // needs "ico", "title" and "date" keys, or toString throws.
	      @Override
	      public View getView(int position, View convertView, ViewGroup parent) {
	        View view = null;
	        if (view == null) {  	       	
	          view = LayoutInflater.from(Vido.this).inflate(R.layout.caozuo_list_item, null);
	          ImageView imageView=(ImageView)view.findViewById(R.id.caozuo_item_ima);
	          TextView nameTextView = (TextView) view.findViewById(R.id.caozuo_item_name);	          
	          TextView yearTextView = (TextView) view.findViewById(R.id.caozuo_item_year);	          
	          SysApplication.getInstance().loadImage(resultList.get(position).get("ico").toString(), imageView, 0);
	          nameTextView.setText(resultList.get(position).get("title").toString());
	          yearTextView.setText(resultList.get(position).get("date").toString());
	        }     
	        return view;
	      }
	    };

	    // 将数据绑定到适配器上
	    listView.setAdapter(adapter);
	    // 为 listview 设置子项点击监听
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      @Override
	      public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
	    	  Intent intent = new Intent(Vido.this, VidoActivity.class);
	    	  // Reads the capitalised "Link" key and passes it to VidoActivity as the "url" extra.
	    	  intent.putExtra("url", resultList.get(position).get("Link").toString());
	          startActivity(intent);
	      }
	    });
	}
}
