/*
 * Lets the user browse product categories or, after tapping the area button, a list of cities, in
 * one shared ListView. onCreate binds a TradeAdapter over tradeInfoList and, when online, calls
 * TypeClassify. The area and category buttons empty the matching list, bind a new adapter over it
 * and call CityInter or TypeClassify. Both fetches run on MyThreadFactory workers, parse the JSON
 * into rows and post them to handler. On the main thread, handler replaces that list's content and
 * refreshes its adapter, or shows a toast for an error code. A tap on a category row opens
 * NewProductActivity.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyx.adapter.CityAdapter;
import com.cyx.adapter.TradeAdapter;
import com.cyx.eneity.CityInfo;
import com.cyx.eneity.TradeInfo;
import com.cyx.http.HttpUrlGetData;
import com.cyx.http.MyThreadFactory;
import com.cyx.pub.Constant;
import com.cyx.pub.NewWork;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassifyActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private RelativeLayout title;
	private Button returnBtn;
	private Button areaBtn;
	private Button classifyBtn;
	private Button brandBtn;
	private ListView publicList;
	
	ProgressDialog progressDialog = null;
	ArrayList<CityInfo> cityInfoList = new ArrayList<CityInfo>();
	ArrayList<TradeInfo> tradeInfoList = new ArrayList<TradeInfo>();
	CityAdapter cityAdapter;
	TradeAdapter tradeAdapter;
	
	/**
	 * Set to 0 by the area button and to 1 by the category button.
	 */
	int btn = 0;
	/**
	 * Bound to the main thread when the activity is constructed. 1001 and 1004 bring the rows of the
	 * area and category lists, which replace the old ones here. 1002 is result 1, an unknown result or
	 * an unreadable reply, 1005 is result 2 or no rows, and 1003 is an empty body.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cancelled for every code, so a failure does not leave the dialog on screen.
			if(progressDialog != null){
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1001:
				// Clearing before addAll makes each reply replace what an earlier one put in, even
				// when two taps send overlapping requests.
				cityInfoList.clear();
				cityInfoList.addAll((ArrayList<CityInfo>) msg.obj);
				if(cityAdapter != null){
					cityAdapter.notifyDataSetChanged();
				}
				break;
			case 1002:
				Toast.makeText(ClassifyActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 1003:
				Toast.makeText(ClassifyActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case 1004:
				// Replaced the same way as the cities, so repeated category taps never stack
				// copies of the rows.
				tradeInfoList.clear();
				tradeInfoList.addAll((ArrayList<TradeInfo>) msg.obj);
				if(tradeAdapter != null){
					tradeAdapter.notifyDataSetChanged();
				}
				break;
			case 1005:
				Toast.makeText(ClassifyActivity.this, "无相关内容", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
		
	};
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classify);
		
		title = (RelativeLayout)findViewById(R.id.title);
		// Constant.activityTitle is a shared static flag that is read and reset to false here. The
		// title bar is therefore shown only on the first ClassifyActivity created after the flag
		// was last set to true.
		if(Constant.activityTitle){
			title.setVisibility(View.VISIBLE);
			Constant.activityTitle = false;
		}
		returnBtn = (Button)findViewById(R.id.returnBtn);
		areaBtn = (Button)findViewById(R.id.areaBtn);
		classifyBtn = (Button)findViewById(R.id.classifyBtn);
		brandBtn = (Button)findViewById(R.id.brandBtn);
		returnBtn.setOnClickListener(this);
		areaBtn.setOnClickListener(this);
		classifyBtn.setOnClickListener(this);
		brandBtn.setOnClickListener(this);
		
		publicList = (ListView)findViewById(R.id.publicList);
		// Categories are the first view. tradeAdapter must be bound before the fetch so that the
		// notify from 1004 reaches the list on screen.
		tradeAdapter = new TradeAdapter(this, tradeInfoList);
		publicList.setAdapter(tradeAdapter);
		publicList.setOnItemClickListener(this);
		// 若有网络即调用接口
		if(NewWork.isNetworkAvailable(this)){
			TypeClassify();
		}else{
			Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
		}
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only a tap on the category list opens the next screen: position indexes tradeInfoList,
		// and the chosen type id is passed to NewProductActivity as "typeId".
		if (parent.getAdapter() != tradeAdapter) {
			return;
		}
		TradeInfo typeInfo = tradeInfoList.get(position);
		String typeId = typeInfo.getTypeId();
		Intent it = new Intent(this, NewProductActivity.class);
		it.putExtra("typeId", typeId);
		startActivity(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnBtn:
			finish();
			break;
		case R.id.areaBtn:
			// The list is emptied at once; 1001 then puts in the latest answer's cities, one copy only.
			cityInfoList.clear();
			// Highlights the chosen tab and resets the others, so only one button looks selected.
			areaBtn.setBackgroundResource(R.drawable.gai_btn_blue);
			classifyBtn.setBackgroundResource(R.drawable.gai_btn);
			brandBtn.setBackgroundResource(R.drawable.gai_btn);
			btn = 0;
			// findViewById returns the same ListView that onCreate found, so both tabs share one
			// list.
			publicList = (ListView)findViewById(R.id.publicList);
			// A new adapter is bound over the same list, which 1001 fills on the main thread before
			// it calls notifyDataSetChanged.
			cityAdapter = new CityAdapter(this, cityInfoList);
			publicList.setAdapter(cityAdapter);
			publicList.setOnItemClickListener(this);
			// 若有网络即调用接口
			if(NewWork.isNetworkAvailable(this)){
				CityInter();
			}else{
				Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.classifyBtn:
			// Clearing here empties the shown rows at once instead of only after the reply
			// arrives.
			tradeInfoList.clear();
			areaBtn.setBackgroundResource(R.drawable.gai_btn);
			classifyBtn.setBackgroundResource(R.drawable.gai_btn_blue);
			brandBtn.setBackgroundResource(R.drawable.gai_btn);
			btn = 1;
			publicList = (ListView)findViewById(R.id.publicList);
			// A new adapter is made on each tap. Handler code 1004 notifies whichever adapter the
			// field holds, which is now this one.
			tradeAdapter = new TradeAdapter(this, tradeInfoList);
			publicList.setAdapter(tradeAdapter);
			publicList.setOnItemClickListener(this);
			// 若有网络即调用接口
			if(NewWork.isNetworkAvailable(this)){
				TypeClassify();
			}else{
				Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	//城市接口
	public void CityInter(){
		// Each call stores its dialog in the field, and the handler cancels the one stored there
		// when a reply arrives.
		this.progressDialog = ProgressDialog.show(ClassifyActivity.this, null, "请稍等...");
    	this.progressDialog.setCancelable(true);
    	MyThreadFactory.getInstance().execute(new Runnable() {
			public void run() {
				// Takes no parameter, so it lists every city the server returns, unlike the
				// per-province request in CityActivity.
				String url = HttpUrlGetData.conntection.httpURL("center/area/getCityList.aspx");
				String httpResult = HttpUrlGetData.conntection.PostDataByUrl(url, null);
				Log.e("httpResult===", "" + httpResult);
				if("".equals(httpResult)){
					handler.sendEmptyMessage(1003);
				}else{
					try {
						JSONObject jsonObject = new JSONObject(httpResult);
						// For example, {"result":0,"elements":[]} gives len 0 and sends 1005, the
						// same message as {"result":2}, while {"result":7} sends 1002.
						int isOk = jsonObject.getInt("result");
						if(isOk == 0){
							JSONArray jsonArray = jsonObject.getJSONArray("elements");
							int len = jsonArray.length();
							if(len > 0){
								ArrayList<CityInfo> rows = new ArrayList<CityInfo>();
								for(int i = 0; i < len; i++){
									JSONObject json = jsonArray.getJSONObject(i);
									CityInfo cityInfo = new CityInfo();
									cityInfo.setCity_id(json.getString("city_id"));
									cityInfo.setCity_name(json.getString("city_name"));
									rows.add(cityInfo);
								}
								// rows is built whole on the worker, and cityInfoList is changed
								// only when handler gets it on the main thread.
								handler.obtainMessage(1001, rows).sendToTarget();
							}else{
								handler.sendEmptyMessage(1005);
							}
						}else if(isOk == 1){
							handler.sendEmptyMessage(1002);
						}else if(isOk == 2){
							handler.sendEmptyMessage(1005);
						}else{
							handler.sendEmptyMessage(1002);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1002);
					}
				}
			}
		});
	}
	
	// 类型分类接口
	public void TypeClassify(){
		this.progressDialog = ProgressDialog.show(ClassifyActivity.this, null, "请稍等...");
    	this.progressDialog.setCancelable(true);
    	MyThreadFactory.getInstance().execute(new Runnable() {
			public void run() {
				String url = HttpUrlGetData.conntection.httpURL("center/producttype/getProductType.aspx?type_id=2");
				String httpResult = HttpUrlGetData.conntection.PostDataByUrl(url, null);
				Log.e("httpResult===", "" + httpResult);
				if("".equals(httpResult)){
					handler.sendEmptyMessage(1003);
				}else{
					try {
						JSONObject jsonObject = new JSONObject(httpResult);
						int isOk = jsonObject.getInt("result");
						if(isOk == 0){
							JSONArray jsonArray = jsonObject.getJSONArray("elements");
							int len = jsonArray.length();
							if(len > 0){
								ArrayList<TradeInfo> rows = new ArrayList<TradeInfo>();
								for(int i = 0; i < len; i++){
									JSONObject json = jsonArray.getJSONObject(i);
									TradeInfo typeInfo = new TradeInfo();
									// Each element needs both "type_id" and "type_name". If one is
									// missing, getString throws, the whole reply becomes 1002, and
									// nothing is shown.
									typeInfo.setTypeId(json.getString("type_id"));
									typeInfo.setTypeName(json.getString("type_name"));
									rows.add(typeInfo);
								}
								handler.obtainMessage(1004, rows).sendToTarget();
							}else{
								handler.sendEmptyMessage(1005);
							}
						}else if(isOk == 1){
							handler.sendEmptyMessage(1002);
						}else if(isOk == 2){
							handler.sendEmptyMessage(1005);
						}else{
							handler.sendEmptyMessage(1002);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1002);
					}
				}
			}
		});
	}
}
