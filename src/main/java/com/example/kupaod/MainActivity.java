/*
 * Shows a rolling image banner whose behaviour is set by server-supplied status strings, plus
 * buttons that open other screens. On start, two worker threads fetch JSON, and their results
 * reach the UI thread through one Handler keyed by message codes. A successful status fetch starts
 * the list fetch, which fills parallel title, link, download and picture lists and then picks one
 * of three banner setups. In setup 1, tapping a page downloads an APK on a worker thread that
 * reports progress as 0x01 and its end as 0x02, then offers to install it.
 */
package com.example.kupaod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.caozuo.caozuo;
import com.example.gamelibao.R;
import com.example.gonglue.GongLue;
import com.example.other.HttpUtil;
import com.example.other.RollViewPager;
import com.example.shuafen.ShuaFen;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {
	private int myScore=0;
	Dialog dialog;
	/**
	 * Handler message codes: SUCCESS, URL_SUCCESS and SHUAFEN_OK carry fetch results, and FAILD
	 * covers any fetch failure and is ignored. The download uses the literals 0x01 and 0x02, which
	 * do not clash with these.
	 */
	private final int SUCCESS = 0x111,FAILD = 0x222,URL_SUCCESS = 0x333,SEND_OK = 0x444,SEND_FAILD = 0x555,JION_OK=0x666,SHUAFEN_OK=0x777;
	List<Map<String, Object>> resultList;
	HttpUtil httpUtil = HttpUtil.getInstance();
	View view;
	private Button startButton = null;
	private EditText filenameText = null;
	private String[] titles;
	/**
	 * Filled together in resultList order, so banner page i maps to element i of each list and to
	 * titles[i].
	 */
	private ArrayList<String> uriList,urlList,imaList;
	private ArrayList<View> dots;
	private LinearLayout mViewPagerLay;
	private TextView tvPoint;
	/**
	 * Written on the UI thread just before downloadFile starts its worker, which then reads it.
	 */
	String downloadUrl;
	ProgressDialog progressDialog;
	/**
	 * Set by the download worker only when external storage is mounted, and read later by the
	 * install dialog.
	 */
	File saveFile = null;
	private Message message = null;
	private boolean flag = true;  
	private int size = 1;  
	private int hasRead = 0;  
	private int len = 0;   
	private byte[] buffer = new byte[1024 * 4]; 
	String status,shuafenStatus;
	//表示当前下载的百分比  
	private int  index = 0;  
	//表示是否下载完成  
	boolean install = false;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		init();
	}
	private void init(){

		// One dialog is reused for every download; it cannot be cancelled, so it stays up until
		// the handler dismisses it on message 0x02.
		progressDialog = new ProgressDialog(this);  
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
		progressDialog.setCancelable(false); 
		
		// Configures the ImageLoader singleton once, before any banner is built.
		initImageLoader(this);
		uriList = new ArrayList<String>();
		urlList = new ArrayList<String>();
		imaList = new ArrayList<String>();
		
		// The five indicator dots are handed to whichever RollViewPager is built later.
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.dot_0));
		dots.add(findViewById(R.id.dot_1));
		dots.add(findViewById(R.id.dot_2));
		dots.add(findViewById(R.id.dot_3));
		dots.add(findViewById(R.id.dot_4));
		mViewPagerLay = (LinearLayout) findViewById(R.id.myviewpagerto);
		tvPoint = (TextView) findViewById(R.id.tupian_title);
		// Both requests run at once and may finish in either order; the banner appears only after
		// the status fetch and then the list fetch both succeed.
		getStatusData();
		getShuafenData();
	}
	private void initData1() {		
		// Banner setup 1: tapping page id asks for confirmation, then downloads urlList entry id.
		RollViewPager mViewPager = new RollViewPager(this, 
						dots,R.drawable.dot_focus,R.drawable.dot_normal,
						new RollViewPager.OnPagerClickCallback() {
			    	/**
			    	 * 接口中的点击每一页时执行的方法
			    	 */
			    	@Override
			    	public void onPagerClick(final int id) {
			    		dialog = new AlertDialog.Builder(MainActivity.this).setMessage("是否安装该应用?").setNegativeButton("确定", 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										// Resetting these lets the completion check on message
										// 0x02 pass again for a new download; otherwise a finished
										// earlier download would block it.
										install = false;
										index = 0;
										downloadUrl = urlList.get(id);
										//下载应用  
										if(!downloadFile()) {  
										    Toast.makeText(MainActivity.this, "下载失败 ", Toast.LENGTH_SHORT).show();  
										}  
										
									}
								}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create();
						dialog.show();
			    	
			    	}
				});
		mViewPager.setTitle(tvPoint, titles);
		mViewPager.setUriList(imaList);
		mViewPager.startRoll();
		mViewPagerLay.addView(mViewPager);
	}
	private void initData2() {		
		// Banner setup 2: tapping page "which" opens that uriList entry through ACTION_VIEW.
		RollViewPager mViewPager = new RollViewPager(this, 
						dots,R.drawable.dot_focus,R.drawable.dot_normal,
						new RollViewPager.OnPagerClickCallback() {
			    	/**
			    	 * 接口中的点击每一页时执行的方法
			    	 */
			    	@Override
			    	public void onPagerClick(final int which) {
			    		Uri uri = Uri.parse(uriList.get(which));
            			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            			startActivity(intent);		    	
			    		}
				});
		mViewPager.setTitle(tvPoint, titles);
		mViewPager.setUriList(imaList);
		mViewPager.startRoll();
		mViewPagerLay.addView(mViewPager);
	}
	private void initData3() {		
		// Banner setup 3: the pages roll, but taps do nothing.
		RollViewPager mViewPager = new RollViewPager(this, 
						dots,R.drawable.dot_focus,R.drawable.dot_normal,
						new RollViewPager.OnPagerClickCallback() {
			    	/**
			    	 * 接口中的点击每一页时执行的方法
			    	 */
			    	@Override
			    	public void onPagerClick(int which) {
			    		}
				});
		mViewPager.setTitle(tvPoint, titles);
		mViewPager.setUriList(imaList);
		mViewPager.startRoll();
		mViewPagerLay.addView(mViewPager);
	}
	/**
	 * Click handler for the layout's buttons, dispatching on view id; button3 starts hidden until
	 * the second status says otherwise.
	 */
	public void Click(View source) {
		Intent it;
		switch(source.getId()){
			case R.id.button3:
				it = new Intent(this,ShuaFen.class);
				startActivity(it);
				break;
			case R.id.button1:
				startActivity(new Intent(this,caozuo.class));
				break;
			case R.id.button2:
				startActivity(new Intent(MainActivity.this,GongLue.class));
				break;
			case R.id.button5:
				 Intent intent = new Intent(this, Vido.class);
		    	 startActivity(intent);
				break;
			case R.id.button4:
				// Only shows a notice; nothing is fetched.
				Dialog alertDialog = new AlertDialog.Builder(this).
	                    setTitle("提示").
	                    setMessage("cdk领取成功后请立即前往兑换，过期失效后不予重新发放").
	                    setPositiveButton("确定", null).
	                    create();
	            alertDialog.show();
	            break;
		}
		
		
	}
	/**
	 * Fetches the banner mode on a worker thread. Any exception, such as a network error or a
	 * missing "status" key, sends FAILD, and then no banner is built.
	 */
	private void getStatusData(){  
		//开启线程
		Runnable runnable=new Runnable() {  			
			@Override
			public void run() {
				try {
					String  url="http://203.0.113.10:8080/apk/youxi/libao/lbt/lbjson";
					String jsonDataStr=httpUtil.getJsonDataByHttpGet(url);
					JSONObject jsonObject=new JSONObject(jsonDataStr);
					// Written on the worker and read on the UI thread only after the SUCCESS
					// message it precedes.
					status=jsonObject.getString("status");
					handler.sendEmptyMessage(SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILD);
				}				
			}
		};
		new Thread(runnable).start();  
	} 
	/**
	 * Fetches a second status that decides whether button3 becomes visible.
	 */
	private void getShuafenData(){  
		//开启线程
		Runnable runnable=new Runnable() {  			
			@Override
			public void run() {
				try {
					String  url="http://203.0.113.10:8080/apk/youxi/libao/tool/tjson";
					String jsonDataStr=httpUtil.getJsonDataByHttpGet(url);
					JSONObject jsonObject=new JSONObject(jsonDataStr);
					shuafenStatus=jsonObject.getString("status");
					handler.sendEmptyMessage(SHUAFEN_OK);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILD);
				}				
			}
		};
		new Thread(runnable).start();  
	}  
	/**
	 * Started only from the SUCCESS case, so status is already set when URL_SUCCESS is handled.
	 * Converts the "list" array into maps through httpUtil.
	 */
	private void getUrlData(){  
		//开启线程
		Runnable runnable=new Runnable() {  			
			@Override
			public void run() {
				try {
					String  url="http://203.0.113.10:8080/apk/youxi/libao/lbt/lbrjson";
					String jsonDataStr=HttpUtil.getInstance().getJsonDataByHttpGet(url);
					JSONObject jsonObject=new JSONObject(jsonDataStr);
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					resultList=httpUtil.jSONArrayToList(jsonArray);		
					handler.sendEmptyMessage(URL_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILD);
				}				
			}
		};
		new Thread(runnable).start();  
	}  
	/**
	 * Created as a field while the activity is built on the main thread, so every case below runs
	 * on the UI thread and may touch views.
	 */
	Handler handler = new Handler(){ 
		public void handleMessage(android.os.Message msg) {  
			switch (msg.what) {
			case SUCCESS:
				getUrlData();
				break;
			case FAILD:

				break;
			case URL_SUCCESS:
				// Each map needs "title", "medium", "download" and "picture" keys; if any key is
				// missing, toString throws here on the UI thread.
				titles= new String[resultList.size()];
				int i=0;
				for(Map<String, Object> map:resultList){
					titles[i] =  map.get("title").toString();
					i++;
					uriList.add(map.get("medium").toString());
					urlList.add(map.get("download").toString());
					imaList.add(map.get("picture").toString());
				}
				// "1" gives download pages and "2" gives link pages; any other value, null
				// included, gives pages that do nothing on tap.
				if("1".equals(status)){
					initData1();
				}
				else if("2".equals(status)){
					initData2();
				}
				else{
					initData3();
				}
				break;
			// Progress update: pushes the latest percentage written by the download worker.
			case 0x01:
				progressDialog.setProgress(index);
				break;
			case 0x02:
				//下载完成后弹出安装提示
				if(index > 99 && !install) {
				install = true;
				//关闭ProgressDialog
				progressDialog.dismiss();
				
				Dialog dialog = new AlertDialog.Builder(MainActivity.this).setMessage("下载完成，是否安装?").setNegativeButton("确定", 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								//下载成功，安装程序	
								Uri uri = Uri.fromFile(saveFile);                    
							    Intent intent = new Intent(Intent.ACTION_VIEW);  
							    // This MIME type routes the intent to the system package
							    // installer.
							    intent.setDataAndType(uri, "application/vnd.android.package-archive");  
							    startActivity(intent);	
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
				dialog.show();                  
				}
				else {
				//下载失败，关闭ProgressDialog并提示
				progressDialog.dismiss();
				Toast.makeText(MainActivity.this, "下载失败 ", Toast.LENGTH_SHORT).show();
				}
				break;		
			case SHUAFEN_OK:
				// Only "2" reveals button3; any other value, or a failed fetch, leaves it as the
				// layout declares.
				if("2".equals(shuafenStatus)){
					Button btn = (Button)findViewById(R.id.button3);
					btn.setVisibility(View.VISIBLE);
				}
				break;
		}
		};
	};
	//此方法用于下载应用程序，下载地址取自downloadUrl
	public boolean downloadFile() {  
	 //显示进度条  
	progressDialog.show();  
	  
	//开启线程下载  
	new Thread(new Runnable() {  
	    
	// Worker body: streams the file at downloadUrl into saveFile, updating index as it goes, and
	// always ends by sending 0x02.
	@Override
	public void run() {
	   URL url;
	   HttpURLConnection connectiong;
	   InputStream is;
	   FileOutputStream fos;
	   int updateTotalSize = 0;//本次升级包的大小  
	   int sumTotalSize = 0;//已下载的大小  
	   connectiong = null;  
	   is = null;  
	   fos = null;  
	   //判断是否有SDcrad
	   if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断SD卡是否挂载  
			// Saves under app/download/ on external storage, named after the last URL segment plus
			// ".apk", for example ".../files/abc" becomes "abc.apk".
			File updateDir = new File(Environment.getExternalStorageDirectory(), "app/download/"); 
			updateDir.mkdirs();
			//取下载地址最后一段作为文件名
			String temp = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
			//将生成的文件命名
			saveFile = new File(updateDir.getPath(), temp+".apk");	
	    }  
	  	//通过异常捕获get请求
	   try{
			url = new URL(downloadUrl);
			connectiong=(HttpURLConnection) url.openConnection();
			connectiong.setRequestProperty("User-Agent", "PacificHttpClient");
			//在HTTP请求头里增加RANGE头信息
			if(sumTotalSize > 0) {
				connectiong.setRequestProperty("RANGE", "bytes="+sumTotalSize+"-");
			}
			//设置链接时长
			connectiong.setConnectTimeout(10000);
			// Allows 10 seconds to connect and 50 seconds between reads.
			connectiong.setReadTimeout(50000);
			//设置升级包大小
		    updateTotalSize = connectiong.getContentLength();//本次升级包大小
		    //getContentLength 得到文件的大小
		    if(connectiong.getResponseCode()==404){
		    	// Only a 404 is rejected explicitly; jumping to the catch leaves index below 100,
		    	// so message 0x02 reports failure.
		    	throw new Exception("fail!");
		    }		
		    is = connectiong.getInputStream();
		    // Passing false overwrites any earlier file of the same name.
		    fos = new FileOutputStream(saveFile,false);
		    //将连接里的文件写到文件夹里
		    byte[] buffer = new byte[1024*4];  
		    int mIndex = 0;			
			while(true){
				int readsize = is.read(buffer);
				if(readsize<=0){
					break;
				}	
				fos.write(buffer, 0, readsize);
				//write(byte[]b,int off,int len)将指定 byte 数组b中从偏移量off开始的len字节写到此文件输出流
				sumTotalSize = sumTotalSize + readsize;
				// Percentage uses a long product so large files don't overflow int, for example
				// 1,500,000 of 3,000,000 bytes gives 150,000,000 / 3,000,000 = 50.
				index =(int)((sumTotalSize * 100l) /updateTotalSize);
				// Throttles UI updates: one on the first chunk, then one whenever the percentage
				// passes mIndex + 2, with mIndex rising by 2 each time. At 5% with mIndex 2, 5 - 2
				// > 2 sends a message and mIndex becomes 4.
				if(mIndex == 0 || (int) ((sumTotalSize * 100l) /updateTotalSize)-2 > mIndex ){
				mIndex = mIndex + 2;	
				//发消息给handler,用于更新进度条  
				message = new Message();  
				message.what = 0x01;  
				handler.sendMessage(message);
				} 
			}			
			//服务器未给出文件大小时，读完即下载完成
			if(updateTotalSize < 0){
				// getContentLength returns -1 when the length is unknown, so reaching end of
				// stream is treated as complete.
				index = 100;
			}
	   	}

	   catch(Exception e){
		 // Failures are only logged; the handler infers failure from index staying below 100.
		 e.printStackTrace();
	   }

	   finally{
		   // Each close is guarded separately, so a failure closing one stream still lets the
		   // other close.
		   if(connectiong != null){
		   connectiong.disconnect();
		   }
		   try{
			   if(is !=null){
				   ///使得 InputStream 对象 is不在被使用
				   is.close();
			   }
		   }
		   catch(IOException e){
			   e.printStackTrace();
		   }
		   try{
			   if(fos !=null){
				   fos.close();
			   }
		   }
		   catch(IOException e){
			   e.printStackTrace();
		   }
	   }
	   //下载完成后，执行下面操作
	   message = new Message();  
	   // Sent on both success and failure; the 0x02 case decides which by checking index.
	   message.what = 0x02;  
	   handler.sendMessage(message);		   
			
	}
	}).start();  
	// Returns right after starting the worker, before any byte is read.
	return flag;  
	}
	/**
	 * 初始化ImageLoader
	 */

	public static void initImageLoader(Context context) {
		// Image threads run below normal priority, memory keeps one size per image, disk cache
		// names are MD5 hashes, and LIFO loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();

		ImageLoader.getInstance().init(config);
	}	
}
