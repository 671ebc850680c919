/*
 * Home screen with three buttons: categories and join open their screens at once after setting
 * Constant.activityTitle, while news first checks the network and calls BoardList. BoardList
 * fetches the board list on the shared pool, fills allnewsList there and sends a code to handler.
 * On 1001 handler opens One1Activity with the list as an extra; other codes show a toast.
 */
package com.prisatix.shqichepeijian.cyx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.cyx.eneity.AllNews;
import com.cyx.http.HttpUrlGetData;
import com.cyx.http.MyThreadFactory;
import com.cyx.pub.Constant;
import com.cyx.pub.NewWork;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页: 资讯, 产品分类, 名企加盟
 */
public class MainActivity extends Activity implements View.OnClickListener {
	ProgressDialog progressDialog = null;
	/**
	 * Emptied at the start of each BoardList call and refilled by its worker, then passed whole to
	 * the news screen.
	 */
	ArrayList<AllNews> allnewsList = new ArrayList<AllNews>();//资讯栏目

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		findViewById(R.id.newsBtn).setOnClickListener(this);
		findViewById(R.id.classifyBtn).setOnClickListener(this);
		findViewById(R.id.shangjiaBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newsBtn://资讯
			// Only the news button checks connectivity; the other two screens start without a
			// check.
			if (NewWork.isNetworkAvailable(this)) {
				BoardList();
			} else {
				Toast.makeText(this, "请打开网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.classifyBtn://产品分类
			Constant.activityTitle = true;
			startActivity(new Intent(this, ClassifyActivity.class));
			break;
		case R.id.shangjiaBtn://名企加盟
			Constant.activityTitle = true;
			startActivity(new Intent(this, ShangJia1Activity.class));
			break;
		}
	}

	/**资讯栏目
	 * 
	 */
	public void BoardList() {
		progressDialog = ProgressDialog.show(this, null, "请稍后...");
		progressDialog.setCancelable(true);
		// Cleared on the main thread before the task is queued, so a repeated tap does not stack a
		// second reply's boards onto the first.
		allnewsList.clear();
		MyThreadFactory.getInstance().execute(new Runnable() {
			public void run() {
				String trueURL = HttpUrlGetData.conntection.httpURL("info/getBoardList.aspx");
				String httpResult = HttpUrlGetData.conntection.PostDataByUrl(trueURL, null);
				Log.e("httpResult===", httpResult + "");
				if (!"".equals(httpResult)) {
					try {
						JSONObject jsonObject = new JSONObject(httpResult);
						int resultId = jsonObject.getInt("result");
						if (resultId == 0) {//返回数据
							JSONArray jsonArray = jsonObject.getJSONArray("elements");
							// Each element needs board_id and board_name; a missing one throws,
							// sends 1003, and leaves the boards added so far in the list until the
							// next clear.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								AllNews allNews = new AllNews();
								allNews.setBoardId(json.getString("board_id"));
								allNews.setBoardName(json.getString("board_name"));
								allnewsList.add(allNews);
							}
							handler.sendEmptyMessage(1001);
						} else if (resultId == 1) {//内容获取失败
							handler.sendEmptyMessage(1003);
						} else if (resultId == 2) {//无相关内容
							handler.sendEmptyMessage(1002);
						} else {
							handler.sendEmptyMessage(1003);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1003);
					}
				} else {//网络异常
					handler.sendEmptyMessage(1004);
				}
			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1001://打开资讯
				Constant.activityTitle = true;
				Intent intent = new Intent(MainActivity.this, One1Activity.class);
				// putExtra takes the list as a Serializable, which works because ArrayList and
				// AllNews both implement it.
				intent.putExtra("allnewsList", allnewsList);
				startActivity(intent);
				break;
			case 1002:
				Toast.makeText(MainActivity.this, "无相关内容", Toast.LENGTH_SHORT).show();
				break;
			case 1003:
				Toast.makeText(MainActivity.this, "内容获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 1004:
				Toast.makeText(MainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
