package com.teffy.viewpager.bean;

/**
 * 轮播图: the image's address and the page it opens
 */
public class ImageAndUrl {
	private String imageurl, url;

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
