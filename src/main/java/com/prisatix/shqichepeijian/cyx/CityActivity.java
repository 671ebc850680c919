/*
 * Shows the cities of one province, whose id arrives in the intent, and hands the tapped city back
 * to the caller as a result. onCreate binds a CityAdapter over cityInfoList and, when a network is
 * present, calls CityInter. CityInter shows a progress dialog and fetches and parses the JSON on a
 * MyThreadFactory worker, then posts the rows or an error code to handler. On the main thread,
 * handler closes the dialog and either appends the rows and refreshes the adapter or shows a
 * toast. onItemClick returns the chosen CityInfo under "cityInfo" with RESULT_OK and closes the
 * screen.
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
import android.widget.Toast;

import com.cyx.adapter.CityAdapter;
import com.cyx.eneity.CityInfo;
import com.cyx.http.HttpUrlGetData;
import com.cyx.http.MyThreadFactory;
import com.cyx.pub.NewWork;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityActivity extends Activity implements AdapterView.OnItemClickListener{

	private Button returnBtn;
	ProgressDialog progressDialog = null;
	ArrayList<CityInfo> cityInfoList = new ArrayList<CityInfo>();
	CityAdapter cityAdapter;
	String provinceId;
	ListView cityList;
	/**
	 * Created while the activity is built on the main thread, so its messages are handled there;
	 * the worker never touches cityInfoList or the views itself.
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
			// 1001 brings the cities, which fill the list here, 1002 means the server result was
			// not 0, no city or an unreadable reply, and 1003 means the response body was empty.
			case 1001:
				// Appends rather than replaces; CityInter runs only once, from onCreate, so the
				// list starts empty.
				cityInfoList.addAll((ArrayList<CityInfo>) msg.obj);
				if(cityAdapter != null){
					cityAdapter.notifyDataSetChanged();
				}
				break;
			case 1002:
				Toast.makeText(CityActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 1003:
				Toast.makeText(CityActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.city);
		// 获取上级传递的省ID
		provinceId = getIntent().getStringExtra("provinceId");
		returnBtn = (Button)findViewById(R.id.returnBtn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cityList = (ListView)findViewById(R.id.cityList);
		cityAdapter = new CityAdapter(this, cityInfoList);
		cityList.setAdapter(cityAdapter);
		cityList.setOnItemClickListener(this);
		// 若有网络即调用接口
		if(NewWork.isNetworkAvailable(this)){
			CityInter();
		}else{
			Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
		}
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes cityInfoList directly, the same list the adapter shows.
		CityInfo cityInfo = cityInfoList.get(position);
		// 新建Intent对象
        Intent it = new Intent();
        // 新建Bundle对象
        Bundle bunData = new Bundle();
        // 向Bundle中存入一个给别Activity信息
        bunData.putSerializable("cityInfo", cityInfo);
        // 把Bundle对象存入到Intent中
        it.putExtras(bunData);
        // 设定该Activity的返回值(返回值为RESULT_OK)，设定返回值附加的Itent（it）
        setResult(Activity.RESULT_OK,it);
        // The result set above reaches the caller's onActivityResult only when this screen was
        // started for a result.
        this.finish();
	}
	
	//城市接口
	public void CityInter(){
		// Cancelable, so the back key can close the dialog while the worker keeps running; the
		// handler cancels it again when the reply comes.
		this.progressDialog = ProgressDialog.show(CityActivity.this, null, "请稍等...");
    	this.progressDialog.setCancelable(true);
    	MyThreadFactory.getInstance().execute(new Runnable() {
			public void run() {
				String url = HttpUrlGetData.conntection.httpURL("center/area/getCityContent.aspx?province_id=" + provinceId);
				String httpResult = HttpUrlGetData.conntection.PostDataByUrl(url, null);
				Log.e("httpResult===", "" + httpResult);
				// An empty string from PostDataByUrl counts as a network failure; any other text
				// must be a JSON object with an int "result".
				if("".equals(httpResult)){
					handler.sendEmptyMessage(1003);
				}else{
					try {
						JSONObject jsonObject = new JSONObject(httpResult);
						int isOk = jsonObject.getInt("result");
						if(isOk == 0){
							JSONArray jsonArray = jsonObject.getJSONArray("elements");
							int len = jsonArray.length();
							// A zero-length "elements" array is reported as a failure (1002), the
							// same as a nonzero result.
							if(len > 0){
								ArrayList<CityInfo> rows = new ArrayList<CityInfo>();
								for(int i = 0; i < len; i++){
									JSONObject json = jsonArray.getJSONObject(i);
									CityInfo cityInfo = new CityInfo();
									cityInfo.setCity_id(json.getString("city_id"));
									cityInfo.setCity_name(json.getString("city_name"));
									rows.add(cityInfo);
								}
								// rows is built whole on the worker and handed over in msg.obj, so
								// cityInfoList changes only on the main thread.
								handler.obtainMessage(1001, rows).sendToTarget();
							}else{
								handler.sendEmptyMessage(1002);
							}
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
