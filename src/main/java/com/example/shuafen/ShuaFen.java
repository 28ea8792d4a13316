/*
 * Screen with no title bar that only shows the shuafen layout and holds no logic of its own.
 */
package com.example.shuafen;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.example.gamelibao.R;

public class ShuaFen extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shuafen);
	}
}
