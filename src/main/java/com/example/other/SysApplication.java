/*
 * Keeps the running Application in a static field set in onCreate, and offers one call that shows
 * a URL's image in an ImageView through the Universal Image Loader singleton.
 */
package com.example.other;

import android.app.Application;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SysApplication extends Application {
	private static SysApplication instance;

	public static SysApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this runs.
		instance = this;
	}

	/**
	 * 用MainActivity配置好的ImageLoader把url的图片显示到imageView，加载中显示defaultImage(0为不显示)
	 */
	public void loadImage(String url, ImageView imageView, int defaultImage) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
