/*
 * Banner carousel built in code. setUriList installs an adapter that inflates one image page per
 * URL and reports page clicks to the callback, and every page change repaints the shared title
 * view and dot list through showPage. setTitle must be called before setUriList, because
 * setUriList ends by showing page 0. startRoll then advances one page every four seconds on the
 * main-thread handler and wraps back to the first page.
 */
package com.example.other;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gamelibao.R;

import java.util.List;

/**
 * 自动轮播的ViewPager：每页一张图片，标题和圆点随页面变化，点击某页时回调
 */
public class RollViewPager extends ViewPager {
	private static final int ROLL_DELAY = 4000;
	private List<View> dots;
	private int focusedId, normalId;
	private OnPagerClickCallback callback;
	private TextView titleView;
	private String[] titles;
	private List<String> uriList;
	private Handler handler = new Handler();
	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			// Wraps by modulo: with three URLs, page 2 goes to 0. uriList must be non-empty while
			// rolling.
			setCurrentItem((getCurrentItem() + 1) % uriList.size());
			// Reposts itself, so once started the roll keeps going for as long as the handler
			// holds the task.
			handler.postDelayed(this, ROLL_DELAY);
		}
	};

	public interface OnPagerClickCallback {
		void onPagerClick(int position);
	}

	public RollViewPager(Context context, List<View> dots, int focusedId, int normalId,
			OnPagerClickCallback callback) {
		super(context);
		this.dots = dots;
		this.focusedId = focusedId;
		this.normalId = normalId;
		this.callback = callback;
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	public void setTitle(TextView titleView, String[] titles) {
		this.titleView = titleView;
		this.titles = titles;
	}

	public void setUriList(List<String> uriList) {
		this.uriList = uriList;
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return RollViewPager.this.uriList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				View view = LayoutInflater.from(getContext()).inflate(R.layout.viewpager_item, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.main_image);
				SysApplication.getInstance().loadImage(RollViewPager.this.uriList.get(position), imageView, 0);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is the adapter index captured when this page was made, not the
						// page currently shown.
						callback.onPagerClick(position);
					}
				});
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the same view that instantiateItem returned, which isViewFromObject
				// matches by identity.
				container.removeView((View) object);
			}
		});
		showPage(0);
	}

	/**
	 * 开始轮播：每隔几秒翻到下一页，最后一页之后回到第一页
	 */
	public void startRoll() {
		handler.postDelayed(rollTask, ROLL_DELAY);
	}

	private void showPage(int position) {
		titleView.setText(titles[position]);
		// Walks every dot, not just one per page, so dots beyond the URL count stay normal.
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setBackgroundResource(i == position ? focusedId : normalId);
		}
	}
}
