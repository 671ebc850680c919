/*
 * Lists the sub-categories of the typeId extra under the titleName extra. onCreate wires the
 * adapter to tradeInfoList and, if the network is up, calls TypeClassify, which fetches the
 * categories on the shared pool into a separate list. That list reaches handler as the 1004
 * message's object, and only handler, on the main thread, adds it to tradeInfoList and refreshes
 * the view. Tapping a row opens NewProductActivity with that row's typeId.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyx.adapter.TradeAdapter;
import com.cyx.eneity.TradeInfo;
import com.cyx.http.HttpUrlGetData;
import com.cyx.http.MyThreadFactory;
import com.cyx.pub.NewWork;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二级分类: the sub-categories of the typeId extra, under the titleName extra
 */
public class TwoTypeActivity extends Activity implements AdapterView.OnItemClickListener {
	ProgressDialog progressDialog = null;
	/**
	 * The adapter reads this same list object, so it is changed only on the main thread, in
	 * handler's 1004 case.
	 */
	ArrayList<TradeInfo> tradeInfoList = new ArrayList<TradeInfo>();//行业数据列表
	TradeAdapter tradeAdapter;
	String typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.two_type);
		typeId = getIntent().getStringExtra("typeId");
		((TextView) findViewById(R.id.titleName)).setText(getIntent().getStringExtra("titleName"));
		findViewById(R.id.returnBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ListView publicList = (ListView) findViewById(R.id.publicList);
		tradeAdapter = new TradeAdapter(this, tradeInfoList);
		publicList.setAdapter(tradeAdapter);
		publicList.setOnItemClickListener(this);
		// Without a network no request is made and the list stays empty.
		if (NewWork.isNetworkAvailable(this)) {
			TypeClassify();
		} else {
			Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, NewProductActivity.class);
		// The list has no header rows, so position indexes tradeInfoList directly: tapping the
		// second row (position 1) sends the second category's typeId.
		it.putExtra("typeId", tradeInfoList.get(position).getTypeId());
		startActivity(it);
	}

	/**行业列表
	 * 
	 */
	public void TypeClassify() {
		progressDialog = ProgressDialog.show(this, null, "请稍等...");
		progressDialog.setCancelable(true);
		MyThreadFactory.getInstance().execute(new Runnable() {
			public void run() {
				// typeId is appended as is; a missing extra makes the query type_id=null.
				String trueURL = HttpUrlGetData.conntection.httpURL("center/producttype/getProductType.aspx?type_id=" + typeId);
				String httpResult = HttpUrlGetData.conntection.PostDataByUrl(trueURL, null);
				Log.e("httpResult===", httpResult + "");
				if (!"".equals(httpResult)) {
					try {
						JSONObject jsonObject = new JSONObject(httpResult);
						int resultId = jsonObject.getInt("result");
						if (resultId == 0) {//返回数据
							JSONArray jsonArray = jsonObject.getJSONArray("elements");
							// Rows are collected in a local list so the worker never touches the
							// adapter's list while it may be drawn.
							ArrayList<TradeInfo> rows = new ArrayList<TradeInfo>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								TradeInfo tradeInfo = new TradeInfo();
								tradeInfo.setTypeId(json.getString("type_id"));
								tradeInfo.setTypeName(json.getString("type_name"));
								rows.add(tradeInfo);
							}
							// Here 1004 carries the data, unlike MainActivity and LoginActivity,
							// where 1004 means a network error.
							handler.obtainMessage(1004, rows).sendToTarget();
						} else if (resultId == 1) {//获取失败
							// Result 1, unknown values and parse errors give 1002, result 2 gives
							// 1005, and an empty reply gives 1003.
							handler.sendEmptyMessage(1002);
						} else if (resultId == 2) {//无相关内容
							handler.sendEmptyMessage(1005);
						} else {
							handler.sendEmptyMessage(1002);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1002);
					}
				} else {//网络异常
					handler.sendEmptyMessage(1003);
				}
			}
		});
	}

	/**
	 * The codes of ShangJia1Activity: 1002 failure, 1003 network, 1004 categories (their rows go into
	 * the adapter's list here, on the main thread), 1005 no content.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1002:
				Toast.makeText(TwoTypeActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 1003:
				Toast.makeText(TwoTypeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case 1004:
				// The cast holds because only the 1004 message carries an object, the rows list;
				// addAll appends, and TypeClassify runs once per onCreate.
				tradeInfoList.addAll((ArrayList<TradeInfo>) msg.obj);
				tradeAdapter.notifyDataSetChanged();
				break;
			case 1005:
				Toast.makeText(TwoTypeActivity.this, "无相关内容", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
