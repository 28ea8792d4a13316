/*
 * Lets Robolectric tests feed the app with content. The constructor starts a local HTTP server on
 * a free port and sets gamelibao.server so that HttpUtil's fetches land here. put, putList and
 * image fill the path-to-bytes map it serves, and waitFor and waitServed step the main looper
 * until the app's background loads have landed. stop must run after each test so the property
 * doesn't leak into the next one.
 */
package com.example;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The tests' content server on 127.0.0.1: serves what a test puts in it and points the app's server setting here. */
public class ContentServer {
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	public final Set<String> requested = ConcurrentHashMap.newKeySet();
	public final String base;
	private final HttpServer server;

	public ContentServer() throws IOException {
		// Port 0 lets the system pick a free port; base below reads back the real one.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = files.get(path);
			if (body == null) {
				// A length of -1 sends the 404 with no body.
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
			// Recorded only after the response is closed, so a path in requested means the app
			// already has its whole answer.
			requested.add(path);
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("gamelibao.server", base);
	}

	/** A document at the app's path, such as "lbt/lbjson". */
	public void put(String path, String json) {
		files.put("/apk/youxi/libao/" + path, json.getBytes(StandardCharsets.UTF_8));
	}

	/** A document at path whose list key holds three rows, each the format of its index, its image's URL and base. */
	public void putList(String path, String key, String row) throws IOException {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			// The format arguments are 1$ the index, 2$ the image URL and 3$ base. For row 1 the
			// PNG is stored at /img/1.png, and its URL is base + "/img/1.png".
			rows.append(i == 0 ? "" : ",").append(String.format(row, i, image("/img/" + i + ".png"), base));
		}
		put(path, "{\"" + key + "\":[" + rows + "]}");
	}

	/** A small PNG at path, whose URL it returns. */
	public String image(String path) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
		files.put(path, out.toByteArray());
		return base + path;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("gamelibao.server");
	}

	/** Runs the main looper until the condition holds, while the app's threads load. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 20 ms, about ten seconds, before failing.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Waits until path was served, then lets the app handle the answer. */
	public void waitServed(String path) throws InterruptedException {
		waitFor(() -> requested.contains(path));
		// A served request doesn't mean the app has parsed the answer yet. The pause gives its
		// background thread time to post the result, which the idle then runs.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
