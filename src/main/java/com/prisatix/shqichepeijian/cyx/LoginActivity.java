/*
 * Logs a user in: the button rejects empty fields, then Login sends both values on the shared pool
 * and turns the JSON result into a code for handler. On the main thread handler closes the dialog,
 * and on success sets Constant.IFLOGIN and finishes the screen; otherwise it shows a toast.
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
import android.widget.EditText;
import android.widget.Toast;

import com.cyx.http.HttpUrlGetData;
import com.cyx.http.MyThreadFactory;
import com.cyx.pub.Constant;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends Activity {
	private EditText username, password;
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = username.getText().toString();
				String pwd = password.getText().toString();
				// Only fully empty fields are refused; a name made of spaces still goes to the
				// server.
				if ("".equals(name) || "".equals(pwd)) {
					Toast.makeText(LoginActivity.this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
				} else {
					Login(name, pwd);
				}
			}
		});
	}

	public void Login(final String name, final String pwd) {
		progressDialog = ProgressDialog.show(this, null, "请稍后...");
		progressDialog.setCancelable(true);
		MyThreadFactory.getInstance().execute(new Runnable() {
			public void run() {
				// Both values are URL-encoded into the query string with the default charset, so
				// for example a password a b&c travels as a+b%26c.
				String trueURL = HttpUrlGetData.conntection.httpURL("user/login.aspx?username="
						+ URLEncoder.encode(name) + "&password=" + URLEncoder.encode(pwd));
				String httpResult = HttpUrlGetData.conntection.PostDataByUrl(trueURL, null);
				Log.e("httpResult===", httpResult + "");
				if (!"".equals(httpResult)) {
					try {
						// Result 0 sends 1001, 1 sends 1002 (wrong name or password); any other
						// value, bad JSON or an empty reply all show as a network error (1004).
						int resultId = new JSONObject(httpResult).getInt("result");
						if (resultId == 0) {//登录成功
							handler.sendEmptyMessage(1001);
						} else if (resultId == 1) {//用户名或密码错误
							handler.sendEmptyMessage(1002);
						} else {
							handler.sendEmptyMessage(1004);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1004);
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
			case 1001:
				// The flag is set before finish so the screen returned to can read the new login
				// state.
				Constant.IFLOGIN = true;
				Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1002:
				Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
				break;
			case 1004:
				Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
