/*
 * Runs the category, join, sub-category, city-picker and hall-detail screens under Robolectric and
 * checks the rows each shows, the screen and typeId a tapped row opens, the city a picker returns
 * and the toasts for unknown ids. Waiting helpers inherited from the base test class let
 * background requests and handler messages land before each check.
 */
package com.prisatix.shqichepeijian.cyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyx.eneity.CityInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CategoryTest extends StandInTest {

	@Test
	public void classifyShowsCategoriesAndAreasAndOpensTheListing() throws Exception {
		ClassifyActivity classify = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
		ListView list = classify.findViewById(R.id.publicList);
		waitForRows(list, 3);
		assertEquals("发动机系统", name(list, 0));

		// The area button switches the same ListView to five area rows.
		classify.findViewById(R.id.areaBtn).performClick();
		waitForRows(list, 5);
		assertEquals("浦东新区", name(list, 1));
		list.performItemClick(null, 4, 0);// an area row opens nothing
		assertNull(shadowOf(classify).getNextStartedActivity());

		classify.findViewById(R.id.classifyBtn).performClick();
		// The row count is taken after handler's 1004 answer is queued, so it reflects the reply
		// to the switch back.
		waitForAnswerQueued(classify.handler, 1004, list);
		waitForRows(list, 3);
		// A second tap on categories must still give three rows, so a repeated reply replaces the
		// rows instead of appending to them.
		classify.findViewById(R.id.classifyBtn).performClick();
		waitForRows(list, 3);
		list.performItemClick(null, 1, 0);
		// Row 1 is the second category, whose typeId 22 must reach NewProductActivity.
		assertEquals("22", started(classify, NewProductActivity.class).getStringExtra("typeId"));

		classify.findViewById(R.id.returnBtn).performClick();
		assertTrue(classify.isFinishing());
	}

	@Test
	public void joinListOpensTheSubCategories() throws Exception {
		ShangJia1Activity join = Robolectric.buildActivity(ShangJia1Activity.class).setup().get();
		ListView list = join.findViewById(R.id.publicList);
		waitForRows(list, 3);
		// Tapping the first join row must start TwoTypeActivity with typeId 11; that intent is
		// reused below.
		list.performItemClick(null, 0, 0);
		Intent intent = started(join, TwoTypeActivity.class);
		assertEquals("11", intent.getStringExtra("typeId"));

		join.findViewById(R.id.areaBtn).performClick();
		// On this screen the area answer is code 1001 and the category answer 1004.
		waitForAnswerQueued(join.handler, 1001, list);
		waitForRows(list, 5);
		list.performItemClick(null, 4, 0);
		assertNull(shadowOf(join).getNextStartedActivity());
		join.findViewById(R.id.classifyBtn).performClick();
		waitForAnswerQueued(join.handler, 1004, list);
		waitForRows(list, 3);

		// Starting TwoTypeActivity with the captured intent checks the join screen's titleName and
		// typeId extras end to end.
		TwoTypeActivity two = Robolectric.buildActivity(TwoTypeActivity.class, intent).setup().get();
		assertEquals("名企加盟", ((TextView) two.findViewById(R.id.titleName)).getText().toString());
		ListView subs = two.findViewById(R.id.publicList);
		waitForRows(subs, 2);
		assertEquals("曲轴", name(subs, 1));
		// Row 1 is the second sub-category, 曲轴, so its typeId 112 must be passed on.
		subs.performItemClick(null, 1, 0);
		assertEquals("112", started(two, NewProductActivity.class).getStringExtra("typeId"));
	}

	@Test
	public void cityPickerReturnsTheChosenCity() throws Exception {
		Intent intent = new Intent().putExtra("provinceId", "32");
		// Only create runs first, so the test can wait for the city reply's 1001 before start,
		// resume and visible bring the list on screen.
		ActivityController<CityActivity> controller = Robolectric.buildActivity(CityActivity.class, intent).create();
		CityActivity picker = controller.get();
		ListView list = picker.findViewById(R.id.cityList);
		waitForAnswerQueued(picker.handler, 1001, list);
		controller.start().resume().visible();
		waitForRows(list, 2);
		// Choosing the second city must set RESULT_OK, return it as a Serializable CityInfo extra
		// and finish the picker.
		list.performItemClick(null, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		CityInfo city = (CityInfo) shadowOf(picker).getResultIntent().getSerializableExtra("cityInfo");
		assertEquals("苏州", city.getCity_name());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void cityPickerTellsAnUnknownProvince() throws Exception {
		// An unknown province id must end in the failure toast.
		Robolectric.buildActivity(CityActivity.class, new Intent().putExtra("provinceId", "99")).setup();
		waitForToast("获取失败");
	}

	@Test
	public void hallDetailShowsTheHall() throws Exception {
		ExHallInfoActivity hall = Robolectric.buildActivity(ExHallInfoActivity.class,
				new Intent().putExtra("newsId", "2")).setup().get();
		TextView techData = hall.findViewById(R.id.techData);
		// Only techData is waited on, so the remaining checks assume every view is filled together
		// with it.
		waitFor(() -> techData.getText().length() > 0);
		assertEquals("层高八米，地面承重每平方米两吨", techData.getText().toString());
		assertEquals("浦东汽配会展中心", ((TextView) hall.findViewById(R.id.hallName)).getText().toString());
		assertEquals("上海市浦东新区龙阳路", ((TextView) hall.findViewById(R.id.hallAddr)).getText().toString());
		assertEquals("地铁2号线龙阳路站", ((TextView) hall.findViewById(R.id.route)).getText().toString());
		assertEquals("56", ((TextView) hall.findViewById(R.id.click)).getText().toString());
		assertEquals("浦东汽配行业展会场馆", ((TextView) hall.findViewById(R.id.hallIntro)).getText().toString());
		assertEquals("展厅面积八千平方米", ((TextView) hall.findViewById(R.id.hallScale)).getText().toString());
	}

	@Test
	public void hallDetailTellsAnUnknownHall() throws Exception {
		// An unknown hall id must produce the no-content toast rather than filled views.
		Robolectric.buildActivity(ExHallInfoActivity.class, new Intent().putExtra("newsId", "9")).setup();
		waitForToast("无相关内容");
	}
}
