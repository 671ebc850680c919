/*
 * Shows one supply listing whose id arrives as the "newsId" intent extra. SupplyInfo fetches the
 * listing on a worker thread, copies its JSON fields into the activity's String fields, and then
 * sends code 1001 to the handler. The handler runs on the main thread, closes the progress dialog
 * and calls setTextContent. That method puts the strings into the TextViews and loads the
 * description into the WebView. Each outcome, success or failure, sends exactly one message, so
 * the dialog is always closed by the handler.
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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyx.http.HttpUrlGetData;
import com.cyx.http.MyThreadFactory;

import org.json.JSONObject;

/**供应信息详情
 * 
 */
public class SupplyInfoActivity extends Activity{
	private Button returnBtn;
	private TextView titleName,date,pType,totalNum,minNum,pPrice,pStandard,pXinghao,pSadmode,area,valid;//标题,发布日期,交易方式,数量,单位,单价,规格,型号,标准品牌,产地,有效期
	private WebView des;//一般描述
	ProgressDialog  progressDialog = null;
	String newsId;//信息ID
	
	String title,pubdate,type,total,min,price,standard,xinghao,sadmode,diqu,description,youxiaoqi,imageSrc,sadid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.supply_info);
		// If the extra is absent this is null, and string concatenation in SupplyInfo then builds
		// the query "pid=null".
		newsId=getIntent().getStringExtra("newsId");
		 
		 titleName=(TextView)findViewById(R.id.title);//标题
		 date=(TextView)findViewById(R.id.pubdate);//发布日期
		 pType=(TextView)findViewById(R.id.type);//交易方式
		 totalNum=(TextView)findViewById(R.id.total);//数量
		 minNum=(TextView)findViewById(R.id.min);//单位
		 pPrice=(TextView)findViewById(R.id.price);//单价
		 pStandard=(TextView)findViewById(R.id.standard);//规格
		 pXinghao=(TextView)findViewById(R.id.xinghao);//型号
		 pSadmode=(TextView)findViewById(R.id.sadmode);//标准品牌
		 area=(TextView)findViewById(R.id.area);//产地
		 valid=(TextView)findViewById(R.id.valid);//有效期
		 des=(WebView)findViewById(R.id.des);//一般说明
		 
		 returnBtn=(Button)findViewById(R.id.returnBtn);//返回按钮；
		 returnBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 
		 SupplyInfo();
	}
	
	/**供应信息
	 * 
	 */
	public void SupplyInfo(){
		// Closed only in handleMessage, which every branch of the worker below reaches through one
		// message.
		progressDialog= ProgressDialog.show(SupplyInfoActivity.this, null, "请稍后...");
		progressDialog.setCancelable(true);
		MyThreadFactory.getInstance().execute(new Runnable() {
			public void run() {
				String actionUrl="product/getProductContent.aspx?pid="+newsId;
				String trueURL= HttpUrlGetData.conntection.httpURL(actionUrl);
				String httpResult=HttpUrlGetData.conntection.PostDataByUrl(trueURL, null);
				Log.e("httpResult===", httpResult+"");
				// An empty response means a network failure (1004). A result of 2 means no content
				// (1002). A result of 1, any other value or a parse error all mean a content
				// failure (1003).
				if (!"".equals(httpResult)) {
					try {
						JSONObject jsonObject=new JSONObject(httpResult);
						int resultId=jsonObject.getInt("result");
						if (resultId==0) {//返回数据 
							// getString throws if any key is absent. The catch then tells a
							// failure (1003) and no field is shown.
							title=jsonObject.getString("title");//标题
							pubdate=jsonObject.getString("pubdate");//发布时间
							diqu=jsonObject.getString("diqu");//产地
							price=jsonObject.getString("price");//价格
							type=jsonObject.getString("type");//交易方式
							total=jsonObject.getString("total");//数量
							min=jsonObject.getString("min");//最小单位
							youxiaoqi=jsonObject.getString("youxiaoqi");//有效期
							standard=jsonObject.getString("standard");//规格
							xinghao=jsonObject.getString("xinghao");//型号
							
							description=jsonObject.getString("description");//简介
							sadmode=jsonObject.getString("sadmode");//购买模式
							imageSrc=jsonObject.getString("imageSrc");//图片地址
							// Sent only after every field is assigned, so setTextContent on the
							// main thread reads the values this worker stored.
							handler.sendEmptyMessage(1001);
						}else if (resultId==1) {//内容获取失败 
							handler.sendEmptyMessage(1003);
						}else if (resultId==2) {//结果为空 
							handler.sendEmptyMessage(1002);
						}else {
							handler.sendEmptyMessage(1003);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1003);
					}
				}else{//网络异常
					handler.sendEmptyMessage(1004);
				}
			}
		});

	}
	
	/**
	 * 分别获取到控件并显示内容
	 */
	public void setTextContent(){
		// Called only from the handler on code 1001, on the main thread, which the views require.
		titleName.setText(title);
		date.setText(pubdate);
		pType.setText(type);
		totalNum.setText(total);
		minNum.setText(min);
		pPrice.setText(price);
		pStandard.setText(standard);
		pXinghao.setText(xinghao);
		pSadmode.setText(sadmode);
		area.setText(diqu);
		valid.setText(youxiaoqi);
		// JavaScript is switched on before loadUrl so the loaded page can run its scripts; the
		// "description" string from the server is used as the address.
		des.getSettings().setJavaScriptEnabled(true);
		des.loadUrl(description);
	}
	
	/**
	 * Created during field initialisation on the main thread; codes are 1001 show details, 1002 no
	 * content, 1003 content failure and 1004 network failure.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog!=null) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1001://详细信息加载
				setTextContent();
				break;
			case 1002://无相关内容
				Toast.makeText(SupplyInfoActivity.this, "无相关内容", Toast.LENGTH_SHORT).show();
				break;
			case 1003://内容获取失败
				Toast.makeText(SupplyInfoActivity.this, "内容获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 1004://网络异常
				Toast.makeText(SupplyInfoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
