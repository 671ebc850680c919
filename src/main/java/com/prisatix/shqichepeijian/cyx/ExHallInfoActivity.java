/*
 * Loads and shows the details of one hall, whose id arrives in the intent as "newsId". onCreate
 * finds the text views and calls ExHallInfo at once, with no network check, unlike the list
 * screens. ExHallInfo shows a progress dialog and fetches the JSON on a MyThreadFactory worker.
 * The worker copies seven string fields into this activity's fields and then sends 1001 to
 * handler. On the main thread, handler closes the dialog and, for 1001, setTextContent moves those
 * fields into the views; every other code shows a toast instead.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyx.http.HttpUrlGetData;
import com.cyx.http.MyThreadFactory;

import org.json.JSONObject;

/**
 * 展会详情
 */
public class ExHallInfoActivity extends Activity{

	private TextView hallName;
	private TextView hallAddr;
	private TextView route;
	private TextView click;
	private TextView hallIntro;
	private TextView hallScale;
	private TextView techData;
	private Button returnBtn;
	
	String newsId;
	/**
	 * Shared between threads: the worker writes them before it sends 1001, and setTextContent
	 * reads them only after that message arrives.
	 */
	String id, ShowExpoIcon, lblHallName,
	ContactName, ContactAddress, ContactZipcode, contactphone, contactmobile, ContactWebsite, ContactFax,
	ContactEmail, pHallIntro, pHallScale, pMeetingRomm, lblRoute, lblAddress, pTechData, lblClick;
	
	ProgressDialog progressDialog = null;
	/**
	 * Bound to the main thread. 1001 fills the views, 1002 is result 2 (no content), 1003 is
	 * result 1, an unknown result or an unreadable reply (fetch failed), and 1004 is an empty body. These codes differ from those on the
	 * list screens.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cancelled for every code, so neither a failure nor an empty body leaves the dialog
			// open.
			if(progressDialog != null){
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1001:
				setTextContent();
				break;
			case 1002:
				Toast.makeText(ExHallInfoActivity.this, "无相关内容", Toast.LENGTH_SHORT).show();
				break;
			case 1003:
				Toast.makeText(ExHallInfoActivity.this, "内容获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 1004:
				Toast.makeText(ExHallInfoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exhallinfo);
		
		// 获取前级传递的内容新闻Id
    	newsId = getIntent().getStringExtra("newsId");
		hallName = (TextView)findViewById(R.id.hallName);
		hallAddr = (TextView)findViewById(R.id.hallAddr);
		route = (TextView)findViewById(R.id.route);
		click = (TextView)findViewById(R.id.click);
		hallIntro = (TextView)findViewById(R.id.hallIntro);
		hallScale = (TextView)findViewById(R.id.hallScale);
		techData = (TextView)findViewById(R.id.techData);
		returnBtn = (Button)findViewById(R.id.returnBtn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ExHallInfo();
	}
	
	//展台接口
	public void ExHallInfo(){
		// Cancelable, so the back key can close the dialog while the request goes on; the handler
		// cancels it again when the reply comes.
		this.progressDialog = ProgressDialog.show(ExHallInfoActivity.this, null, "请稍后...");
    	this.progressDialog.setCancelable(true);
    	MyThreadFactory.getInstance().execute(new Runnable() {
			public void run() {
				// newsId is sent as the hallid query parameter.
				String url = HttpUrlGetData.conntection.httpURL("hall/gethallcontent.aspx?hallid=" + newsId);
				String httpResult = HttpUrlGetData.conntection.PostDataByUrl(url, null);
				Log.e("httpResult===", "" + httpResult);
				// An empty body counts as a network failure and is reported with 1004, not with
				// 1003.
				if("".equals(httpResult)){
					handler.sendEmptyMessage(1004);
				}else{
					try {
						JSONObject jsonObject = new JSONObject(httpResult);
						// Only a result of 0 fills the fields. A result of 2 means no content
						// (1002), and 1 or any other value means failure (1003).
						int isOk = jsonObject.getInt("result");
						if(isOk == 0){
							// All fields are set on the worker before 1001 is sent, so
							// setTextContent reads complete values. A missing key makes getString
							// throw, which is told as a failure (1003).
							lblHallName = jsonObject.getString("lblHallName");
							pHallIntro = jsonObject.getString("pHallIntro");
							pHallScale = jsonObject.getString("pHallScale");
							lblRoute = jsonObject.getString("lblRoute");
							lblAddress = jsonObject.getString("lblAddress");
							pTechData = jsonObject.getString("pTechData");
							lblClick = jsonObject.getString("lblClick");
							handler.sendEmptyMessage(1001);
						}else if(isOk == 1){
							handler.sendEmptyMessage(1003);
						}else if(isOk == 2){
							handler.sendEmptyMessage(1002);
						}else{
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
	
	//添加内容
	public void setTextContent(){
		// Runs only on message 1001, on the main thread. Each view takes the field read from its
		// key, for example hallAddr takes "lblAddress" and click takes "lblClick".
		hallName.setText(lblHallName);
		hallAddr.setText(lblAddress);
		route.setText(lblRoute);
		click.setText(lblClick);
		hallIntro.setText(pHallIntro);
		hallScale.setText(pHallScale);
		techData.setText(pTechData);
	}
}
