/*
 * Checks the list screens reached from MainActivity's buttons against content from a
 * ContentServer. Each test stores JSON under the app's paths, opens a screen by clicking as a user
 * would, waits for the list's rows and then checks their text, their images and the screen each
 * row opens. setUp starts the server before MainActivity so that even the main screen's loads land
 * on it, and tearDown stops it so the server property doesn't leak.
 */
package com.example;

import static com.example.ContentServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.caozuo.CaoZuoItmActivity;
import com.example.caozuo.caozuo;
import com.example.gamelibao.R;
import com.example.gonglue.GongLue;
import com.example.kupaod.MainActivity;
import com.example.kupaod.Vido;
import com.example.kupaod.VidoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
	private ContentServer server;
	private Activity main;

	@Before
	public void setUp() throws Exception {
		server = new ContentServer();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Clicks the button or row in from, and starts the screen that it asks for. */
	private <T extends Activity> T open(Activity from, View clicked, Class<T> screen) {
		// ListView rows react to item clicks, not view clicks, so rows go through
		// performItemClick. The position is the row's child index, which matches only while the
		// list's first row is child 0.
		if (clicked.getParent() instanceof ListView) {
			ListView list = (ListView) clicked.getParent();
			list.performItemClick(clicked, list.indexOfChild(clicked), 0);
		} else {
			clicked.performClick();
		}
		// getNextStartedActivity consumes the intent, so each click's start can be read only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private ListView list(Activity screen, int id) throws Exception {
		ListView list = (ListView) screen.findViewById(id);
		// Rows appear only after the screen's background load has set an adapter, so this waits
		// rather than reading an empty list.
		waitFor(() -> list.getChildCount() > 0);
		return list;
	}

	private void assertRow(View row, String title, String date) throws Exception {
		assertEquals(title, ((TextView) row.findViewById(R.id.caozuo_item_name)).getText().toString());
		assertEquals(date, ((TextView) row.findViewById(R.id.caozuo_item_year)).getText().toString());
		assertImage(row.findViewById(R.id.caozuo_item_ima));
	}

	private void assertImage(View image) throws Exception {
		// A non-null drawable means the image loader has fetched the PNG from the server and shown
		// it.
		waitFor(() -> ((ImageView) image).getDrawable() != null);
	}

	@Test
	public void caozuoListShowsEachRowsIconTitleAndDate() throws Exception {
		// Row i gets the title 操作i and the date 12-0i; row 2, for example, shows "操作2" and
		// "12-02".
		server.putList("tj/tjjson", "tjlist", "{\"ico\":\"%2$s\",\"title\":\"操作%1$d\",\"date\":\"12-0%1$d\"}");
		ListView list = list(open(main, main.findViewById(R.id.button1), caozuo.class), R.id.caozuo_listview);
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			assertRow(list.getChildAt(i), "操作" + i, "12-0" + i);
		}
	}

	@Test
	public void caozuoRowShowsTheImagesOfItsContent() throws Exception {
		server.putList("tj/tjjson", "tjlist", "{\"ico\":\"%2$s\",\"title\":\"操作%1$d\",\"date\":\"\"}");
		String a = server.image("/img/a.png"), b = server.image("/img/b.png");
		// Content holds comma-separated image URLs. Row 1 lists a and b, so its detail screen
		// should show two images.
		server.put("tj/tjrjson", "{\"tjrlist\":[{\"Content\":\"" + a + "\"},{\"Content\":\"" + a + "," + b
				+ "\"},{\"Content\":\"" + b + "\"}]}");
		caozuo screen = open(main, main.findViewById(R.id.button1), caozuo.class);
		View row = list(screen, R.id.caozuo_listview).getChildAt(1);
		CaoZuoItmActivity detail = open(screen, row, CaoZuoItmActivity.class);
		ListView images = list(detail, R.id.caozuo_item_listview);
		assertEquals(2, images.getCount());
		for (int i = 0; i < images.getChildCount(); i++) {
			assertImage(images.getChildAt(i).findViewById(R.id.image_ima));
		}
	}

	@Test
	public void gonglueListShowsTitlesAndOpensTheRowsPage() throws Exception {
		server.putList("glmj/gljson", "gllist", "{\"title\":\"攻略%1$d\",\"medium\":\"http://127.0.0.1/gl/%1$d\"}");
		GongLue screen = open(main, main.findViewById(R.id.button2), GongLue.class);
		ListView list = list(screen, R.id.listView1);
		for (int i = 0; i < list.getChildCount(); i++) {
			assertEquals("攻略" + i, ((TextView) list.getChildAt(i)).getText().toString());
		}
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://127.0.0.1/gl/2", intent.getDataString());
	}

	@Test
	public void vidoListShowsRowsAndOpensTheRowsLink() throws Exception {
		server.putList("sp/spjson", "splist", "{\"ico\":\"%2$s\",\"title\":\"视频%1$d\",\"date\":\"d%1$d\",\"Link\":\"http://127.0.0.1/v/%1$d.mp4\"}");
		Vido screen = open(main, main.findViewById(R.id.button5), Vido.class);
		ListView list = list(screen, R.id.caozuo_listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			assertRow(list.getChildAt(i), "视频" + i, "d" + i);
		}
		// The row's Link becomes the player's url extra.
		VidoActivity player = open(screen, list.getChildAt(1), VidoActivity.class);
		assertEquals("http://127.0.0.1/v/1.mp4", player.getIntent().getStringExtra("url"));
	}

	@Test
	public void vidoActivityPlaysTheUrl() throws Exception {
		Intent intent = new Intent(main, VidoActivity.class).putExtra("url", "http://127.0.0.1/v/1.mp4");
		VidoActivity player = Robolectric.buildActivity(VidoActivity.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
		assertEquals("http://127.0.0.1/v/1.mp4", video.getVideoURIString());
		// START shows that the activity called start() after setting the URI.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void listsStayEmptyWhenTheirKeyIsMissing() throws Exception {
		for (String path : new String[] { "tj/tjjson", "tj/tjrjson", "glmj/gljson", "sp/spjson" }) {
			// Valid JSON that lacks the list key each screen reads.
			server.put(path, "{}");
		}
		Activity[] screens = { open(main, main.findViewById(R.id.button1), caozuo.class),
				open(main, main.findViewById(R.id.button2), GongLue.class),
				open(main, main.findViewById(R.id.button5), Vido.class),
				Robolectric.buildActivity(CaoZuoItmActivity.class).setup().get() };
		for (String path : new String[] { "tj/tjjson", "tj/tjrjson", "glmj/gljson", "sp/spjson" }) {
			// Waiting for every path to be served and handled makes the null checks below
			// meaningful rather than merely early.
			server.waitServed("/apk/youxi/libao/" + path);
		}
		int[] lists = { R.id.caozuo_listview, R.id.listView1, R.id.caozuo_listview, R.id.caozuo_item_listview };
		for (int i = 0; i < screens.length; i++) {
			// A null adapter means the screen left its list without rows when the key was missing.
			assertNull(((ListView) screens[i].findViewById(lists[i])).getAdapter());
		}
	}
}
