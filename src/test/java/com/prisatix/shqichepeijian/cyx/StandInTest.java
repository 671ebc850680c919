package com.prisatix.shqichepeijian.cyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyx.http.HttpUrlGetData;
import com.cyx.http.MyThreadFactory;
import com.cyx.pub.Constant;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Function;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StandInServer;

/** Starts the stand-in server once, points the app at it, and waits for the app's worker threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	static StandInServer server;

	@Before
	public void pointAtStandIn() throws Exception {
		if (server == null) {
			server = new StandInServer(Paths.get("stubs/data"), 0);
		}
		HttpUrlGetData.baseUrl = server.baseUrl();
		Constant.imageInfoList.clear();
		Constant.activityTitle = false;
		Constant.IFLOGIN = false;
	}

	/** An address where nothing listens. */
	static String nothingListening() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/";
		}
	}

	/** Runs the main looper until the condition holds (the workers post their answers there). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/**
	 * Waits, without running the main looper, until a worker has queued its answer on the handler, and
	 * checks that the worker left the list's rows alone: they may change only on the main thread.
	 */
	static void waitForAnswerQueued(Handler handler, int what, ListView list) throws InterruptedException {
		for (int i = 0; i < 250 && !handler.hasMessages(what); i++) {
			Thread.sleep(20);
		}
		assertTrue("no answer " + what, handler.hasMessages(what));
		assertEquals("rows changed off the main thread", list.getCount(), list.getAdapter().getCount());
	}

	/** Waits until the app's workers are done and their answers are handled. */
	static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) MyThreadFactory.getInstance();
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
	}

	/** A server that gives each request the answer for its path and query. */
	static String serving(Function<String, String> answer) throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			byte[] bytes = answer.apply(exchange.getRequestURI().toString().substring(1)).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** The stand-in behind a slow network: each answer comes a third of a second late. */
	static String slowStandIn() throws Exception {
		return serving(path -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			return HttpUrlGetData.conntection.PostDataByUrl(server.baseUrl() + path, null);
		});
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The text the list shows in a row (the header's state in a pull-to-refresh list). */
	static String name(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	static void waitForRows(ListView list, int rows) throws InterruptedException {
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
	}

	/** Scrolls the list to its last row and lets it come to rest, as a fling does. */
	static void scrollToEnd(AbsListView list, AbsListView.OnScrollListener screen) {
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Scrolls the list back to its top, pulls it down and releases it. */
	static void pullDown(AbsListView list) {
		for (int i = 0; i < 20 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight());
			shadowOf(Looper.getMainLooper()).idle();
		}
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	static Intent started(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
