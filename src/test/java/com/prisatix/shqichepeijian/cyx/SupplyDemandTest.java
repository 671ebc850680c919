package com.prisatix.shqichepeijian.cyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyx.http.HttpUrlGetData;
import com.cyx.pub.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SupplyDemandTest extends StandInTest {

	static NewProductActivity listing() {
		return Robolectric.buildActivity(NewProductActivity.class, new Intent().putExtra("typeId", "21")).setup().get();
	}

	/** The text a row of the list shows in the view id. */
	static String shown(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void listingPagesToTheEndAndRefreshes() throws Exception {
		NewProductActivity screen = listing();
		ListView list = screen.findViewById(R.id.listThree);
		waitForRows(list, 10);
		assertEquals("供应活塞环1号", shown(list, 1, R.id.title));
		assertEquals("江苏", shown(list, 1, R.id.area));
		assertFalse("the header takes no taps", list.getAdapter().isEnabled(0));
		assertFalse("the loading footer takes no taps", list.getAdapter().isEnabled(list.getCount() - 1));
		scrollToEnd(list, screen);
		waitForRows(list, 20);
		scrollToEnd(list, screen);
		waitForRows(list, 25);
		waitForToast("已加载完!");
		assertEquals(0, list.getFooterViewsCount());
		pullDown(list);
		waitForRows(list, 10);
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void listingCanBeRefreshedAfterANetworkFault() throws Exception {
		HttpUrlGetData.baseUrl = nothingListening();
		NewProductActivity screen = listing();
		waitForToast("网络异常");
		ListView list = screen.findViewById(R.id.listThree);
		assertEquals("the refresh has ended", "下拉刷新", name(list, 0));
		HttpUrlGetData.baseUrl = server.baseUrl();
		pullDown(list);
		waitForRows(list, 10);
	}

	@Test
	public void listingTellsAnEmptyOrBrokenAnswer() throws Exception {
		HttpUrlGetData.baseUrl = serving(path -> "{\"result\":3,\"count\":0}");
		NewProductActivity screen = listing();
		waitForToast("内容获取失败");
		ListView list = screen.findViewById(R.id.listThree);
		HttpUrlGetData.baseUrl = serving(path -> "{\"result\":0,\"count\":0,\"elements\":[]}");
		pullDown(list);
		waitForToast("无相关内容");
		HttpUrlGetData.baseUrl = serving(path -> "{\"result\":0,\"count\":1,\"elements\":[{\"title\":\"活塞环\"}]}");
		pullDown(list);
		waitForToast("内容获取失败");
		assertEquals("下拉刷新", name(list, 0));
	}

	@Test
	public void filtersShowSupplyOrDemandRowsOnly() throws Exception {
		NewProductActivity screen = listing();
		ListView list = screen.findViewById(R.id.listThree);
		waitForRows(list, 10);
		screen.findViewById(R.id.supplyBtn).performClick();
		waitForRows(list, 10);
		scrollToEnd(list, screen);
		waitForRows(list, 13);
		for (int row = 1; row <= 13; row++) {
			assertTrue(shown(list, row, R.id.title).startsWith("供应"));
		}
		screen.findViewById(R.id.demandBtn).performClick();
		waitForRows(list, 10);
		for (int row = 1; row <= 10; row++) {
			assertTrue(shown(list, row, R.id.title).startsWith("求购"));
		}
		screen.findViewById(R.id.allBtn).performClick();
		waitForRows(list, 10);
		assertEquals("求购气缸垫2号", shown(list, 2, R.id.title));
	}

	@Test
	public void rowTapOpensLoginOrTheDetail() throws Exception {
		NewProductActivity screen = listing();
		ListView list = screen.findViewById(R.id.listThree);
		waitForRows(list, 10);
		list.performItemClick(null, 1, 0);
		started(screen, LoginActivity.class);

		Constant.IFLOGIN = true;
		list.performItemClick(null, 1, 0);
		assertEquals("1", started(screen, SupplyInfoActivity.class).getStringExtra("newsId"));
		list.performItemClick(null, 4, 0);
		assertEquals("4", started(screen, BuyInfoActivity.class).getStringExtra("newsId"));
	}

	static LoginActivity login(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
		return login;
	}

	@Test
	public void loginWithTheRightPasswordLogsIn() throws Exception {
		LoginActivity login = login("shqp", "123456");
		waitFor(login::isFinishing);
		assertTrue(Constant.IFLOGIN);
	}

	@Test
	public void loginWithAWrongPasswordIsRefused() throws Exception {
		LoginActivity login = login("shqp", "654321");
		waitForToast("用户名或密码错误");
		assertFalse(Constant.IFLOGIN);
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginWithAnEmptyFieldSendsNothing() throws Exception {
		login("shqp", "");
		waitForToast("请输入用户名和密码");
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void supplyDetailShowsEveryField() throws Exception {
		SupplyInfoActivity detail = Robolectric.buildActivity(SupplyInfoActivity.class,
				new Intent().putExtra("newsId", "3")).setup().get();
		WebView des = detail.findViewById(R.id.des);
		waitFor(() -> shadowOf(des).getLastLoadedUrl() != null);
		assertEquals(server.baseUrl() + "page/p3", shadowOf(des).getLastLoadedUrl());
		int[] ids = {R.id.title, R.id.pubdate, R.id.type, R.id.total, R.id.min, R.id.price, R.id.standard,
				R.id.xinghao, R.id.sadmode, R.id.area, R.id.valid};
		String[] texts = {"供应机油泵3号", "2026-11-03", "批发", "300", "件", "29.00", "规格3", "型号X3", "原厂", "广东", "2027-06-30"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(texts[i], ((TextView) detail.findViewById(ids[i])).getText().toString());
		}
	}

	@Test
	public void demandDetailShowsTheDemand() throws Exception {
		BuyInfoActivity detail = Robolectric.buildActivity(BuyInfoActivity.class,
				new Intent().putExtra("newsId", "2")).setup().get();
		TextView title = detail.findViewById(R.id.title);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("求购气缸垫2号", title.getText().toString());
		assertEquals(server.baseUrl() + "page/p2", shadowOf((WebView) detail.findViewById(R.id.des)).getLastLoadedUrl());
	}

	@Test
	public void detailTellsAnUnknownId() throws Exception {
		Robolectric.buildActivity(SupplyInfoActivity.class, new Intent().putExtra("newsId", "99")).setup();
		waitForToast("无相关内容");
	}
}
