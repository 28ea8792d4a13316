/*
 * Builds the manifest's launcher activity under Robolectric and idles the main looper for about
 * three seconds so background loads can finish. It then prints the banner's page count, its title
 * and whether each of the five main buttons is shown. No ContentServer is started here, so unless
 * gamelibao.server is set from outside, fetches go to the hosts that the app's URLs name.
 */
package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.gamelibao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The README's start: hosts the app under Robolectric as a device would, starting the launcher activity that the
 * manifest names, and prints what its screen shows once its loads are done. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		// Marks external storage as mounted, as on a device that has storage present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		// 150 rounds of 20 ms, about three seconds. Unlike ContentServer.waitFor it checks no
		// condition and never fails; it just prints whatever has loaded by then.
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		ViewGroup banner = (ViewGroup) activity.findViewById(R.id.myviewpagerto);
		System.out.println("started " + main.getName());
		System.out.println("banner pages: "
				+ (banner.getChildCount() == 0 ? 0 : ((ViewPager) banner.getChildAt(0)).getAdapter().getCount()));
		System.out.println("banner title: " + ((TextView) activity.findViewById(R.id.tupian_title)).getText());
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5 }) {
			Button button = (Button) activity.findViewById(id);
			System.out.println("button " + button.getText() + (button.getVisibility() == View.VISIBLE ? ": shown" : ": hidden"));
		}
	}
}
