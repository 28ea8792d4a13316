package com.example.gamelibao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

	public static final class attr {
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f040000;
		public static final int activity_vertical_margin = 0x7f040001;
	}

	public static final class drawable {
		public static final int back = 0x7f020000;
		public static final int bj = 0x7f020001;
		public static final int button = 0x7f020002;
		public static final int dot_focus = 0x7f020003;
		public static final int dot_normal = 0x7f020004;
		public static final int ic_launcher = 0x7f020005;
		public static final int t01 = 0x7f020006;
		public static final int t03 = 0x7f020007;
		public static final int t04 = 0x7f020008;
		public static final int t06 = 0x7f020009;
		public static final int t07 = 0x7f02000a;
		public static final int t08 = 0x7f02000b;
		public static final int t09 = 0x7f02000c;
		public static final int t10 = 0x7f02000d;
		public static final int t11 = 0x7f02000e;
	}

	public static final class id {
		public static final int action_settings = 0x7f080019;
		public static final int button1 = 0x7f080009;
		public static final int button2 = 0x7f08000a;
		public static final int button3 = 0x7f080008;
		public static final int button4 = 0x7f08000c;
		public static final int button5 = 0x7f08000b;
		public static final int caozuo_item_ima = 0x7f08000f;
		public static final int caozuo_item_listview = 0x7f08000e;
		public static final int caozuo_item_name = 0x7f080010;
		public static final int caozuo_item_year = 0x7f080011;
		public static final int caozuo_listview = 0x7f08000d;
		public static final int dot_0 = 0x7f080003;
		public static final int dot_1 = 0x7f080004;
		public static final int dot_2 = 0x7f080005;
		public static final int dot_3 = 0x7f080006;
		public static final int dot_4 = 0x7f080007;
		public static final int framelayout = 0x7f080000;
		public static final int image_ima = 0x7f080013;
		public static final int listView1 = 0x7f080012;
		public static final int main_image = 0x7f080017;
		public static final int myviewpagerto = 0x7f080001;
		public static final int progressBar1 = 0x7f080015;
		public static final int textView1 = 0x7f080014;
		public static final int tupian_title = 0x7f080002;
		public static final int video_view = 0x7f080016;
		public static final int webView1 = 0x7f080018;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int caozuo = 0x7f030001;
		public static final int caozuo_item = 0x7f030002;
		public static final int caozuo_list_item = 0x7f030003;
		public static final int gonglue = 0x7f030004;
		public static final int image = 0x7f030005;
		public static final int list_gonglue = 0x7f030006;
		public static final int progress = 0x7f030007;
		public static final int shuafen = 0x7f030008;
		public static final int video_view = 0x7f030009;
		public static final int viewpager_item = 0x7f03000a;
		public static final int webshow = 0x7f03000b;
	}

	public static final class menu {
		public static final int main = 0x7f070000;
	}

	public static final class string {
		public static final int action_settings = 0x7f050001;
		public static final int app_name = 0x7f050000;
		public static final int hello_world = 0x7f050002;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f060000;
		public static final int AppTheme = 0x7f060001;
		public static final int layout_full = 0x7f060002;
		public static final int layout_horizontal = 0x7f060003;
	}
}
