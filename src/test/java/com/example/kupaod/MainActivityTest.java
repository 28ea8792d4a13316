/*
 * Drives MainActivity's banner and buttons against a ContentServer. setUp serves the tool status
 * and a three-item banner list, and start() then serves the banner's status and launches the
 * screen. Each test checks what a page tap or a button click does for that status. The banner
 * status picks the tap's action (1 downloads and installs, 2 opens the page, any other does
 * nothing), and the tool status decides whether button3 is shown.
 */
package com.example.kupaod;

import static com.example.ContentServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ContentServer;
import com.example.gamelibao.R;
import com.example.other.RollViewPager;
import com.example.shuafen.ShuaFen;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ContentServer server;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = new ContentServer();
		server.put("tool/tjson", "{\"status\":\"1\"}");
		// Item N's download is base/file/gameN and its page is base/page/N, both on this server.
		server.putList("lbt/lbrjson", "list", "{\"title\":\"标题%1$d\",\"picture\":\"%2$s\","
				+ "\"medium\":\"%3$s/page/%1$d\",\"download\":\"%3$s/file/game%1$d\"}");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private RollViewPager start(String status) throws Exception {
		server.put("lbt/lbjson", "{\"status\":\"" + status + "\"}");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout banner = (LinearLayout) activity.findViewById(R.id.myviewpagerto);
		// The RollViewPager is added to the banner only after the list has loaded.
		waitFor(() -> banner.getChildCount() > 0);
		return (RollViewPager) banner.getChildAt(0);
	}

	private void assertPage(String title, int dot) {
		assertEquals(title, ((TextView) activity.findViewById(R.id.tupian_title)).getText().toString());
		// There are five dots for three pages, so dots 3 and 4 must stay normal.
		int[] dots = { R.id.dot_0, R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4 };
		for (int i = 0; i < dots.length; i++) {
			assertEquals(i == dot ? R.drawable.dot_focus : R.drawable.dot_normal,
					shadowOf(activity.findViewById(dots[i]).getBackground()).getCreatedFromResId());
		}
	}

	private Intent tap(RollViewPager pager, int page) throws Exception {
		// Taps the page view itself, whose click listener reports the adapter position it was
		// created for.
		pager.getChildAt(page).performClick();
		// Runs whatever the click posted to the main thread before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void bannerShowsAPagePerItemWithItsImageTitleAndDot() throws Exception {
		RollViewPager pager = start("1");
		assertEquals(3, pager.getAdapter().getCount());
		assertPage("标题0", 0);
		ImageView image = (ImageView) pager.getChildAt(0).findViewById(R.id.main_image);
		waitFor(() -> image.getDrawable() != null);
		// With tool status 1, button3 must still be hidden once that answer has been handled.
		server.waitServed("/apk/youxi/libao/tool/tjson");
		assertEquals(View.GONE, activity.findViewById(R.id.button3).getVisibility());
	}

	@Test
	public void bannerRollsToTheNextPageAndBackToTheFirst() throws Exception {
		RollViewPager pager = start("1");
		for (int page : new int[] { 1, 2, 0 }) {
			// Four seconds matches ROLL_DELAY, so each step moves exactly one page: 0 to 1, then 1
			// to 2, then 2 wraps to 0.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertEquals(page, pager.getCurrentItem());
			assertPage("标题" + page, page);
		}
	}

	@Test
	public void status1TapDownloadsTheItemsApkAndOpensItForInstall() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] apk = "a small apk".getBytes();
		// Stored under the URL that item 1's download field names.
		server.files.put("/file/game1", apk);
		tap(start("1"), 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否安装该应用?", shadowOf(ask).getMessage());
		// The negative button is the one that goes on to download.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> "下载完成，是否安装?".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertFalse(activity.progressDialog.isShowing());
		File saved = new File(Environment.getExternalStorageDirectory(), "app/download/game1.apk");
		// The APK is saved on external storage under app/download, named after the last part of
		// its URL, so game1 becomes game1.apk.
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		// Accepting the second prompt should hand the saved file to an installer by the APK MIME
		// type.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void status1DownloadThatFailsClosesTheProgressAndSaysSoWithNoInstallPrompt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// No file is stored at /file/game1 here, so the download gets a 404.
		tap(start("1"), 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> "下载失败 ".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.progressDialog.isShowing());
		// The progress dialog being the latest dialog shows that no install prompt followed.
		assertEquals(activity.progressDialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void status2TapOpensTheItemsPage() throws Exception {
		Intent intent = tap(start("2"), 1);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(server.base + "/page/1", intent.getDataString());
	}

	@Test
	public void otherStatusTapDoesNothing() throws Exception {
		// Status 3 should neither start an activity nor open a dialog.
		assertNull(tap(start("3"), 1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void shuafenButtonShowsOnStatus2AndOpensShuaFen() throws Exception {
		// Overrides setUp's tool status 1, which keeps button3 hidden.
		server.put("tool/tjson", "{\"status\":\"2\"}");
		start("1");
		View button = activity.findViewById(R.id.button3);
		waitFor(() -> button.getVisibility() == View.VISIBLE);
		button.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShuaFen.class.getName(), intent.getComponent().getClassName());
		// Building ShuaFen checks that its screen can be created from the intent.
		Robolectric.buildActivity(ShuaFen.class, intent).setup();
	}

	@Test
	public void cdkButtonShowsTheNotice() throws Exception {
		start("1");
		activity.findViewById(R.id.button4).performClick();
		ShadowAlertDialog notice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("提示", notice.getTitle().toString());
		assertEquals("cdk领取成功后请立即前往兑换，过期失效后不予重新发放", notice.getMessage().toString());
	}

	@Test
	public void serverDownLeavesTheScreenWithoutBannerOrShuafen() throws Exception {
		// Also removes setUp's files, so every load gets a 404.
		server.files.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waiting for both loads makes the assertions see the screen after the loads failed, not
		// before they ran.
		server.waitServed("/apk/youxi/libao/lbt/lbjson");
		server.waitServed("/apk/youxi/libao/tool/tjson");
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.myviewpagerto)).getChildCount());
		assertEquals(View.GONE, activity.findViewById(R.id.button3).getVisibility());
	}
}
