package com.cyx.pub;

import com.cyx.eneity.ImageInfo;

import java.util.ArrayList;

public class Constant {
	/** 首页广告, filled by StartActcity */
	public static ArrayList<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();
	/** the same list, read by One1Activity's carousel */
	public static ArrayList<ImageInfo> newimageInfoList = imageInfoList;
	/** set before opening a screen that shows its title bar */
	public static boolean activityTitle = false;
	/** 是否登录 */
	public static boolean IFLOGIN = false;
}
