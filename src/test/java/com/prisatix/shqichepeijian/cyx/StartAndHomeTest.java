package com.prisatix.shqichepeijian.cyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyx.eneity.AllNews;
import com.cyx.http.HttpUrlGetData;
import com.cyx.pub.Constant;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StandInServer;

public class StartAndHomeTest extends StandInTest {

	@Test
	public void launchLoadsTheAdsAndOpensTheHomeScreen() throws Exception {
		StartActcity start = Robolectric.buildActivity(StartActcity.class).setup().get();
		waitFor(() -> Constant.imageInfoList.size() == 3);
		assertEquals(server.baseUrl() + "page/ad1", Constant.imageInfoList.get(0).getGg_url());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		started(start, MainActivity.class);
		assertTrue(start.isFinishing());
	}

	@Test
	public void launchTellsAFailingServer() throws Exception {
		StandInServer failing = new StandInServer(Files.createTempDirectory("empty"), 0);
		HttpUrlGetData.baseUrl = failing.baseUrl();
		Robolectric.buildActivity(StartActcity.class).setup();
		waitForToast("内容获取失败");
		failing.stop();
	}

	@Test
	public void launchTellsANetworkFault() throws Exception {
		HttpUrlGetData.baseUrl = nothingListening();
		Robolectric.buildActivity(StartActcity.class).setup();
		waitForToast("网络异常");
	}

	@Test
	public void homeButtonsOpenTheirScreensWithTitleBars() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.classifyBtn).performClick();
		ClassifyActivity classify = Robolectric.buildActivity(ClassifyActivity.class, started(main, ClassifyActivity.class)).setup().get();
		assertEquals(View.VISIBLE, classify.findViewById(R.id.title).getVisibility());

		main.findViewById(R.id.shangjiaBtn).performClick();
		ShangJia1Activity join = Robolectric.buildActivity(ShangJia1Activity.class, started(main, ShangJia1Activity.class)).setup().get();
		assertEquals(View.VISIBLE, join.findViewById(R.id.title).getVisibility());

		main.findViewById(R.id.newsBtn).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = started(main, One1Activity.class);
		ArrayList<AllNews> boards = (ArrayList<AllNews>) intent.getSerializableExtra("allnewsList");
		assertEquals(3, boards.size());
		assertEquals("展会资讯", boards.get(1).getBoardName());
		One1Activity news = Robolectric.buildActivity(One1Activity.class, intent).setup().get();
		assertEquals(View.VISIBLE, news.findViewById(R.id.title).getVisibility());
	}
}
