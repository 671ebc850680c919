/*
 * Carries one advertisement's id, two image addresses, tip and link as strings; of these, only
 * gg_img and gg_url can be read back.
 */
package com.cyx.eneity;

/**
 * 广告
 */
public class ImageInfo {
	private String gg_id, gg_img, gg_s_img, gg_tip, gg_url;

	public void setGg_id(String gg_id) {
		this.gg_id = gg_id;
	}

	public String getGg_img() {
		return gg_img;
	}

	public void setGg_img(String gg_img) {
		this.gg_img = gg_img;
	}

	public void setGg_s_img(String gg_s_img) {
		this.gg_s_img = gg_s_img;
	}

	public void setGg_tip(String gg_tip) {
		this.gg_tip = gg_tip;
	}

	public String getGg_url() {
		return gg_url;
	}

	public void setGg_url(String gg_url) {
		this.gg_url = gg_url;
	}
}
