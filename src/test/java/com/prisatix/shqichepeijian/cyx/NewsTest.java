package com.prisatix.shqichepeijian.cyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyx.http.HttpUrlGetData;
import com.cyx.pub.Constant;
import com.teffy.viewpager.tools.FileCache;

import java.nio.file.Paths;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stub.StandInServer;

public class NewsTest extends StandInTest {

	/** The news screen as the home screen's 资讯 button opens it. */
	static ActivityController<One1Activity> newsController() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.newsBtn).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(One1Activity.class, started(main, One1Activity.class)).setup();
	}

	static One1Activity newsScreen() throws Exception {
		return newsController().get();
	}

	static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void newsListPagesRefreshesAndFiltersByBoard() throws Exception {
		One1Activity news = newsScreen();
		LinearLayout boards = news.findViewById(R.id.linear);
		assertEquals(4, boards.getChildCount());
		assertEquals("全部", ((Button) boards.getChildAt(0)).getText().toString());
		assertEquals(Color.WHITE, ((Button) boards.getChildAt(1)).getCurrentTextColor());
		ListView list = news.findViewById(R.id.list);
		waitForRows(list, 10);
		assertEquals("汽配城年终促销启动", title(list, 1));
		assertFalse("the loading footer takes no taps", list.getAdapter().isEnabled(list.getCount() - 1));
		scrollToEnd(list, news);
		waitForRows(list, 12);
		waitForToast("已加载完!");
		pullDown(list);
		waitForRows(list, 10);

		boards.getChildAt(2).performClick();// 展会资讯
		waitForRows(list, 4);
		assertEquals("新能源配件需求上升", title(list, 1));
		HttpUrlGetData.baseUrl = slowStandIn();
		boards.getChildAt(2).performClick();// again, then 全部 before its answer lands
		boards.getChildAt(0).performClick();
		settle();
		assertEquals("only the last board's page", 12, list.getCount());
		assertEquals("汽配城年终促销启动", title(list, 1));
	}

	@Test
	public void newsRefreshEndsOnANetworkFault() throws Exception {
		ListView list = newsScreen().findViewById(R.id.list);
		waitForRows(list, 10);
		HttpUrlGetData.baseUrl = nothingListening();
		pullDown(list);
		waitForToast("网络异常");
		assertEquals("下拉刷新", name(list, 0));
	}

	@Test
	public void leavingTheNewsScreenStopsTheCarouselTimer() throws Exception {
		ActivityController<One1Activity> news = newsController();
		news.get().findViewById(R.id.returnBtn).performClick();
		news.pause().stop().destroy();
		assertTrue(((ScheduledExecutorService) ReflectionHelpers.getField(news.get(), "scheduledExecutorService")).isShutdown());
	}

	@Test
	public void newsRowOpensTheDetail() throws Exception {
		One1Activity news = newsScreen();
		ListView list = news.findViewById(R.id.list);
		waitForRows(list, 10);
		list.performItemClick(null, 2, 0);
		Intent intent = started(news, ListNewsInfoActivity.class);
		assertEquals("2", intent.getStringExtra("newsId"));

		ListNewsInfoActivity detail = Robolectric.buildActivity(ListNewsInfoActivity.class, intent).setup().get();
		TextView content = detail.findViewById(R.id.content);
		waitFor(() -> content.getText().length() > 0);
		assertEquals("新能源配件需求上升，详情请关注本站后续报道。", content.getText().toString());
		assertEquals("新能源配件需求上升", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("2026-12-02", ((TextView) detail.findViewById(R.id.pubdate)).getText().toString());
		assertEquals("20", ((TextView) detail.findViewById(R.id.click)).getText().toString());
	}

	@Test
	public void newsDetailTellsAnUnknownId() throws Exception {
		Robolectric.buildActivity(ListNewsInfoActivity.class, new Intent().putExtra("newsId", "99")).setup();
		waitForToast("无相关内容");
	}

	/** The bitmap that an ad's ImageView shows. */
	static Bitmap shown(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)// images are decoded for real: a missing file reads as null
	public void carouselShowsTheAdsAndKeepsTheirImages() throws Exception {
		StandInServer adServer = new StandInServer(Paths.get("stubs/data"), 0);
		HttpUrlGetData.baseUrl = adServer.baseUrl();
		Robolectric.buildActivity(StartActcity.class).setup();
		waitFor(() -> Constant.imageInfoList.size() == 3);
		HttpUrlGetData.baseUrl = server.baseUrl();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		ReflectionHelpers.setField(connectivity.getActiveNetworkInfo(), "mTypeName", "WIFI");// as a device names it
		Bitmap placeholder = BitmapFactory.decodeFile("stubs/data/placeholder.png");

		One1Activity news = newsScreen();
		ViewPager pager = news.findViewById(R.id.vp_guanggao);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) news.findViewById(R.id.ll_vp_point)).getChildCount());
		String image = adServer.baseUrl() + "img/ad1.png";
		ImageView ad = pager.findViewWithTag(image);
		waitFor(() -> placeholder.sameAs(shown(ad)));// downloaded and shown
		assertEquals(View.INVISIBLE, ((View) ad.getParent()).findViewById(R.id.loading).getVisibility());

		ad.performClick();
		Intent view = shadowOf(news).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(adServer.baseUrl() + "page/ad1", view.getDataString());

		Thread.sleep(2300);// the pages advance after 2 s
		waitFor(() -> pager.getCurrentItem() == 1);
		for (int i = 1; i <= 3; i++) {
			String each = adServer.baseUrl() + "img/ad" + i + ".png";
			waitFor(() -> placeholder.sameAs(shown(pager.findViewWithTag(each))));
			assertTrue(placeholder.sameAs(FileCache.getInstance().getBmp(each)));// saved
		}

		adServer.stop();// from now on the images can come from the file cache only
		One1Activity again = newsScreen();
		ImageView cached = ((ViewPager) again.findViewById(R.id.vp_guanggao)).findViewWithTag(image);
		assertTrue(placeholder.sameAs(shown(cached)));
		assertEquals(View.INVISIBLE, ((View) cached.getParent()).findViewById(R.id.loading).getVisibility());
	}
}
