/*
 * Shows a splash screen for two seconds, then opens MainActivity and closes itself. When a network
 * is available, it also loads the home-page scroll-image list into the shared
 * Constant.imageInfoList on a worker thread during that delay. The worker only tells handler1
 * about failures, which the main thread shows as toasts. The two-second delay does not wait for
 * the request, so the shared list may still be empty or filling when MainActivity starts.
 */
package com.prisatix.shqichepeijian.cyx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.cyx.baidumap.BaseInfoActivity;
import com.cyx.eneity.ImageInfo;
import com.cyx.http.HttpUrlGetData;
import com.cyx.http.MyThreadFactory;
import com.cyx.pub.Constant;
import com.cyx.pub.NewWork;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActcity extends BaseInfoActivity{
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.start);
		if (NewWork.isNetworkAvailable(StartActcity.this)) {
			// Emptied before each load because ZeroImage only appends, so starting this screen
			// again would otherwise repeat every image entry.
			Constant.imageInfoList.clear();
			ZeroImage();
		}else {
			Toast.makeText(this, "请打开网络", Toast.LENGTH_SHORT).show();
		}
		// Made on the main thread in onCreate, so splashhandler runs there two seconds later; it
		// is posted even when the network check fails, so the app always moves on.
		Handler delayHandler = new Handler();
		delayHandler.postDelayed(new splashhandler(), 2000);
	}
	class splashhandler implements Runnable {
		public void run() {
			Intent intent = new Intent(StartActcity.this, MainActivity.class);
			StartActcity.this.startActivity(intent);
			StartActcity.this.finish();
		}
	}
	
	/**
	 * 获取首页滚动图集合
	 */
	public void ZeroImage(){
		// On success the images go straight into Constant.imageInfoList from this worker thread
		// and no message is sent; only the failure cases reach handler1.
		MyThreadFactory.getInstance().execute(new Runnable() {
			public void run() {
				String actionUrl="guanggao/getguanggaolist.aspx?type=index";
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
								for (int i = 0; i < jsonArray_length; i++) {
									JSONObject jsonObject1=jsonArray.getJSONObject(i);
									ImageInfo imageInfo=new ImageInfo();
									imageInfo.setGg_id(jsonObject1.getString("gg_id"));//广告ID
									imageInfo.setGg_img(jsonObject1.getString("gg_img"));//广告原图URL地址
									imageInfo.setGg_s_img(jsonObject1.getString("gg_s_img"));//广告缩略图URL地址
									imageInfo.setGg_tip(jsonObject1.getString("gg_tip"));//广告文字说明
									imageInfo.setGg_url(jsonObject1.getString("gg_url"));//广告内容URL地址
									Constant.imageInfoList.add(imageInfo);
								}
							}else {
								// An answer with result 0 but an empty elements array counts as no
								// content.
								handler1.sendEmptyMessage(1002);
							}
						}else {//内容获取失败 
							handler1.sendEmptyMessage(1003);
						}
					} catch (Exception e) {
						// Any parse error, such as a reply that isn't JSON or a missing key, is
						// reported as a content failure, the same as a non-zero result.
						handler1.sendEmptyMessage(1003);
					}
				}else{//网络异常
					handler1.sendEmptyMessage(1004);
				}
			}
		});
	}
	
	/**
	 * Created during field initialisation on the main thread, so its toasts run there; the codes
	 * are 1002 no content, 1003 content failure and 1004 network failure.
	 */
	Handler handler1=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog!=null) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1002://无相关内容
				Toast.makeText(StartActcity.this, "无相关内容", Toast.LENGTH_SHORT).show();
				break;
			case 1003://内容获取失败
				Toast.makeText(StartActcity.this, "内容获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 1004://网络异常
				Toast.makeText(StartActcity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
}
