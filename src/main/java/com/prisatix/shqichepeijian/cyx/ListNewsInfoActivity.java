/*
 * Shows one news item in full: onCreate reads the newsId extra and calls NewsInfo, which shows a
 * cancelable progress dialog and fetches the item on the shared pool. The worker parses the JSON
 * reply, stores title, pubdate, click and content in fields and sends a code to handler; handler
 * runs on the main thread, closes the dialog and either fills the four views or shows a toast.
 */
package com.prisatix.shqichepeijian.cyx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.cyx.http.HttpUrlGetData;
import com.cyx.http.MyThreadFactory;

import org.json.JSONObject;

/**
 * 资讯详情
 */
public class ListNewsInfoActivity extends Activity {
	String newsId;
	String title, pubdate, click, content;
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_info);
		// A missing extra leaves newsId null, which the request URL then carries as the text null.
		newsId = getIntent().getStringExtra("newsId");
		findViewById(R.id.returnBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		NewsInfo();
	}

	//资讯内容接口
	public void NewsInfo() {
		progressDialog = ProgressDialog.show(this, null, "请稍后...");
		progressDialog.setCancelable(true);
		MyThreadFactory.getInstance().execute(new Runnable() {
			public void run() {
				String url = HttpUrlGetData.conntection.httpURL("info/getNewsContent.aspx?newsId=" + newsId);
				String httpResult = HttpUrlGetData.conntection.PostDataByUrl(url, null);
				Log.e("httpResult===", "" + httpResult);
				// PostDataByUrl returns an empty string for every failure, including a non-200
				// reply, so that alone is reported as a network error (1004).
				if ("".equals(httpResult)) {
					handler.sendEmptyMessage(1004);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(httpResult);
						// Result 0 sends 1001, 2 sends 1002 (no content), and 1 or any other value
						// sends 1003; a missing key or bad JSON also ends in 1003 through the
						// catch.
						int isOk = jsonObject.getInt("result");
						if (isOk == 0) {
							title = jsonObject.getString("title");
							pubdate = jsonObject.getString("pubdate");
							click = jsonObject.getString("click");
							content = jsonObject.getString("content");
							// The fields are written before this send, and the message queue hands
							// them to the main thread complete.
							handler.sendEmptyMessage(1001);
						} else if (isOk == 1) {
							handler.sendEmptyMessage(1003);
						} else if (isOk == 2) {
							handler.sendEmptyMessage(1002);
						} else {
							handler.sendEmptyMessage(1003);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1003);
					}
				}
			}
		});
	}

	/**
	 * The codes of ExHallInfoActivity: 1001 fills the views, 1002 no content, 1003 fetch failed,
	 * 1004 network.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1001:
				((TextView) findViewById(R.id.title)).setText(title);
				((TextView) findViewById(R.id.pubdate)).setText(pubdate);
				((TextView) findViewById(R.id.click)).setText(click);
				((TextView) findViewById(R.id.content)).setText(content);
				break;
			case 1002:
				Toast.makeText(ListNewsInfoActivity.this, "无相关内容", Toast.LENGTH_SHORT).show();
				break;
			case 1003:
				Toast.makeText(ListNewsInfoActivity.this, "内容获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 1004:
				Toast.makeText(ListNewsInfoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
