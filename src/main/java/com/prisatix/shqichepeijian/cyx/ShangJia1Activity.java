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

/**
 * 名企加盟
 */
public class ShangJia1Activity extends Activity implements android.view.View.OnClickListener,AdapterView.OnItemClickListener{
	private RelativeLayout title;
	private Button returnBtn,areaBtn,classifyBtn,brandBtn;//areaBtn:地区
	private ListView publicList;//公共的listView列表
	ProgressDialog  progressDialog = null;
	CityAdapter cityAdapter;
	TradeAdapter tradeAdapter;
	
	ArrayList<CityInfo> cityInfoList=new ArrayList<CityInfo>();//城市数据列表
	ArrayList<TradeInfo> tradeInfoList=new ArrayList<TradeInfo>();//行业数据列表
	
	/**
	 * The selected tab. onClick sets it, but the item click and the handler never read it.
	 */
	int btn=0;//0:区域；1:分类；2：品牌
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		 setContentView(R.layout.shangjia1);
		 title=(RelativeLayout)findViewById(R.id.title); 
		 // Constant.activityTitle is a one-shot flag: the title bar is shown for the first
		 // creation after something sets it, and it is then reset so later opens keep the layout's
		 // default visibility.
		 if (Constant.activityTitle) {
			 title.setVisibility(View.VISIBLE);
			 Constant.activityTitle=false;
		}
		 
		 returnBtn=(Button)findViewById(R.id.returnBtn);//返回
		 
		 areaBtn=(Button)findViewById(R.id.areaBtn);//地区
		 classifyBtn=(Button)findViewById(R.id.classifyBtn);//分类
		 brandBtn=(Button)findViewById(R.id.brandBtn);//品牌
		 
		 returnBtn.setOnClickListener(this);
		 
		 areaBtn.setOnClickListener(this);
		 classifyBtn.setOnClickListener(this);
		 brandBtn.setOnClickListener(this);
		 
		 publicList=(ListView)findViewById(R.id.publicList);
		 tradeAdapter=new TradeAdapter(ShangJia1Activity.this, tradeInfoList);//分类
		 publicList.setAdapter(tradeAdapter);
		 publicList.setOnItemClickListener(this);
		 
		 if (NewWork.isNetworkAvailable(ShangJia1Activity.this)) {
			 TypeClassify();
		 }else {
			Toast.makeText(ShangJia1Activity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}
  
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only a tap on the category list opens the next screen; the position is looked up in
		// tradeInfoList, the list behind TradeAdapter.
		if (parent.getAdapter() != tradeAdapter) {
			return;
		}
		String typeId=tradeInfoList.get(position).getTypeId();//分类ID
		String titleName="名企加盟";//标题名称
		Intent intent=new Intent(ShangJia1Activity.this, TwoTypeActivity.class);
		intent.putExtra("typeId", typeId);
		intent.putExtra("titleName", titleName);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnBtn:			
			finish();
			break;
		case R.id.areaBtn://城市	
			// Emptied at once; 1001 then puts in the latest answer's cities, so repeated taps don't
			// duplicate them.
			cityInfoList.clear();
			areaBtn.setBackgroundResource(R.drawable.gai_btn_blue);
			classifyBtn.setBackgroundResource(R.drawable.gai_btn);
			brandBtn.setBackgroundResource(R.drawable.gai_btn);
			btn=0;
			publicList=(ListView)findViewById(R.id.publicList);
			 // The adapter wraps the same list instance that 1001 fills on the main thread before
			 // notifyDataSetChanged shows the new rows.
			 cityAdapter=new CityAdapter(ShangJia1Activity.this, cityInfoList);//区域
			 publicList.setAdapter(cityAdapter);
			 publicList.setOnItemClickListener(this);
			 if (NewWork.isNetworkAvailable(ShangJia1Activity.this)) {
				 CityInter();
			 }else {
				Toast.makeText(ShangJia1Activity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
			break;	
		case R.id.classifyBtn://分类
			tradeInfoList.clear();
			areaBtn.setBackgroundResource(R.drawable.gai_btn);
			classifyBtn.setBackgroundResource(R.drawable.gai_btn_blue);
			brandBtn.setBackgroundResource(R.drawable.gai_btn);
			btn=1;
			publicList=(ListView)findViewById(R.id.publicList);
			tradeAdapter=new TradeAdapter(ShangJia1Activity.this, tradeInfoList);//分类
			publicList.setAdapter(tradeAdapter);
			publicList.setOnItemClickListener(this);
			if (NewWork.isNetworkAvailable(ShangJia1Activity.this)) {
				TypeClassify();
			}else {
				Toast.makeText(ShangJia1Activity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}
	
	/**地区列表
	 * 
	 */
	public void CityInter(){
		// Only the handler closes this dialog; every outcome sends it a message.
		progressDialog= ProgressDialog.show(ShangJia1Activity.this, null, "请稍等...");
		progressDialog.setCancelable(true);
		MyThreadFactory.getInstance().execute(new Runnable() {
			public void run() {
				String actionUrl="center/area/getCityList.aspx";
				String trueURL= HttpUrlGetData.conntection.httpURL(actionUrl);
				String httpResult=HttpUrlGetData.conntection.PostDataByUrl(trueURL, null);
				// Appending "" lets a null result be logged as "null".
				Log.e("httpResult===", httpResult+"");
				// An empty response is treated as a network failure (1003), a reply that isn't
				// JSON or an unknown result as a failure (1002).
				if (!"".equals(httpResult)) {
					try {
						JSONObject jsonObject=new JSONObject(httpResult);
						int resultId=jsonObject.getInt("result");
						if (resultId==0) {//返回数据 
							JSONArray jsonArray=jsonObject.getJSONArray("elements");
							int jsonArray_length=jsonArray.length();
							if (jsonArray_length>0) {//从服务器返回的数组数量是否大于0
								ArrayList<CityInfo> rows=new ArrayList<CityInfo>();
								for (int i = 0; i < jsonArray_length; i++) {
									JSONObject jsonObject1=jsonArray.getJSONObject(i);
									CityInfo cityInfo=new CityInfo();
									cityInfo.setCity_id(jsonObject1.getString("city_id"));//城市ID
									cityInfo.setCity_name(jsonObject1.getString("city_name"));//城市名称
									rows.add(cityInfo);
								}
								// The rows go to the main thread, which puts them in the adapter's
								// list and announces them.
								handler.obtainMessage(1001, rows).sendToTarget();
							}else {
								handler.sendEmptyMessage(1005);
							}
						}else if (resultId==1) {//获取失败 
							handler.sendEmptyMessage(1002);
						}else if (resultId==2) {//无相关内容 
							handler.sendEmptyMessage(1005);
						}else {
							handler.sendEmptyMessage(1002);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1002);
					}
				}else{//网络异常
					handler.sendEmptyMessage(1003);
				}
			}
		});

	}
	
	/**行业列表
	 * 
	 */
	public void TypeClassify(){
		progressDialog= ProgressDialog.show(ShangJia1Activity.this, null, "请稍等...");
		progressDialog.setCancelable(true);
		MyThreadFactory.getInstance().execute(new Runnable() {
			public void run() {
				// The category list is always requested with type_id=1.
				String actionUrl="center/producttype/getProductType.aspx?type_id=1";
				String trueURL= HttpUrlGetData.conntection.httpURL(actionUrl);
				String httpResult=HttpUrlGetData.conntection.PostDataByUrl(trueURL, null);
				Log.e("httpResult===", httpResult+"");
				
				if (!"".equals(httpResult)) {
					try {
						JSONObject jsonObject=new JSONObject(httpResult);
						int resultId=jsonObject.getInt("result");
						if (resultId==0) {//返回数据 
							JSONArray jsonArray=jsonObject.getJSONArray("elements");
							int jsonArray_length=jsonArray.length();
							if (jsonArray_length>0) {//从服务器返回的数组数量是否大于0
								ArrayList<TradeInfo> rows=new ArrayList<TradeInfo>();
								for (int i = 0; i < jsonArray_length; i++) {
									JSONObject jsonObject1=jsonArray.getJSONObject(i);
									TradeInfo tradeInfo=new TradeInfo();
									tradeInfo.setTypeId(jsonObject1.getString("type_id"));//行业ID
									tradeInfo.setTypeName(jsonObject1.getString("type_name"));//行业名称
									rows.add(tradeInfo);
								}
								handler.obtainMessage(1004, rows).sendToTarget();
							}else {
								handler.sendEmptyMessage(1005);
							}
						}else if (resultId==1) {//获取失败 
							handler.sendEmptyMessage(1002);
						}else if (resultId==2) {//无相关内容 
							handler.sendEmptyMessage(1005);
						}else {
							handler.sendEmptyMessage(1002);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1002);
					}
				}else{//网络异常
					handler.sendEmptyMessage(1003);
				}
			}
		});
	}
	
	/**
	 * The handler is created during field initialisation on the main thread, so handleMessage runs
	 * there. Toasts, the adapters' lists and notifyDataSetChanged need that thread. The codes are:
	 * 1001 cities, 1002 failure, 1003 network, 1004 categories, 1005 no content.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message ends the wait, so the dialog is closed before the specific outcome is
			// handled.
			if (progressDialog!=null) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1001://城市列表
				cityInfoList.clear();
				cityInfoList.addAll((ArrayList<CityInfo>) msg.obj);
				if (cityAdapter!=null) {
					cityAdapter.notifyDataSetChanged();
				}
				break;
			case 1002://获取失败
				Toast.makeText(ShangJia1Activity.this, "获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 1003://网络异常
				Toast.makeText(ShangJia1Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case 1004://行业分类
				tradeInfoList.clear();
				tradeInfoList.addAll((ArrayList<TradeInfo>) msg.obj);
				if (tradeAdapter!=null) {
					tradeAdapter.notifyDataSetChanged();
				}
				break;
			case 1005://无相关内容
				Toast.makeText(ShangJia1Activity.this, "无相关内容", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}
