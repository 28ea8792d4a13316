/*
 * Shows guide titles loaded from the server and opens the tapped one's link in another app.
 * onCreate starts the download and wires the click listener. The worker thread parses the "gllist"
 * array into resultList and posts SUCCESS. The main-thread handler then calls setData, which binds
 * each map's "title" to a row of list_gonglue.
 */
package com.example.gonglue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.gamelibao.R;
import com.example.other.HttpUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GongLue extends Activity {
	/**
	 * Only SUCCESS is acted on. FAILD is ignored, so a failed load leaves the list empty.
	 */
	private final int SUCCESS = 0x111;
	private final int FAILD = 0x222;
	private final int URL_SUCCESS = 0x333;
	private final int SEND_OK = 0x444;
	private final int SEND_FAILD = 0x555;
	private final int JION_OK = 0x666;
	
	HttpUtil httpUtil = HttpUtil.getInstance();
	
	private ListView lvFunction;
	private GlAdapter mAdapter;
	
	List<Map<String,Object>> resultList;
	
		
	Handler handler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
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
		setContentView(R.layout.gonglue);
		// Starting the download before lvFunction is assigned still works. SUCCESS is handled on
		// the main thread, which cannot process it until onCreate returns, so setData always finds
		// lvFunction set.
		getListData();
		lvFunction = (ListView) this.findViewById(R.id.listView1);
		lvFunction.setOnItemClickListener(new OnItemClickListener(){
	         @Override
	         public void onItemClick(AdapterView<?> parent, View view, int position,long id){
	        	  // Rows exist only after setData, so resultList is loaded by the time a click
	        	  // arrives. "medium" must parse to a URI some installed app handles, or
	        	  // startActivity throws ActivityNotFoundException.
	        	  Uri uri = Uri.parse(resultList.get(position).get("medium").toString());
	       	      Intent it = new Intent(Intent.ACTION_VIEW,uri);
	       	      startActivity(it);
	         }
	    });
	}

	private void initData(){
		
	}

	protected void setData(){
		SimpleAdapter adapter = new SimpleAdapter(
				this,
				resultList, 
				R.layout.list_gonglue,
				new String[] {"title",},
				new int[] {R.id.textView1,}
				);
		lvFunction.setAdapter(adapter);
       
	}
	private void getListData(){
	    Runnable runnable = new Runnable(){
	        @Override
	        public void run() {
	            try{
	            	JSONArray jsonArray ;
	                String url = "http://203.0.113.7:8080/apk/youxi/libao/glmj/gljson";
	                String jsonDataStr = httpUtil.getJsonDataByHttpGet(url);
					JSONObject jsonObject = new JSONObject(jsonDataStr);
					jsonArray = jsonObject.getJSONArray("gllist");  
					// Each map must carry "title" for its row text and "medium" for the link
					// opened on click.
					resultList = httpUtil.jSONArrayToList(jsonArray);
	                handler.sendEmptyMessage(SUCCESS);       
	            }catch(Exception e){
	            	e.printStackTrace();
	                handler.sendEmptyMessage(FAILD);
	            }           
	        }
	    };

	    new Thread(runnable).start();
	}
	
	

}
