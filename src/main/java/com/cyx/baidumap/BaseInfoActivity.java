package com.cyx.baidumap;

import android.app.Activity;

/**
 * 启动页的基类
 */
public class BaseInfoActivity extends Activity {
}
