/*
 * Holds one supply or demand listing as server strings; ThreeAdapter shows title, area, price,
 * type and pubdate, sadId and sadType are readable for other code, and imageSrc can only be set.
 */
package com.cyx.eneity;

/**
 * 供求信息
 */
public class SupAnddemInfo {
	/**
	 * price and pubdate stay unparsed strings, so any format the server returns reaches the row
	 * unchanged.
	 */
	private String imageSrc, title, area, price, type, pubdate, sadId, sadType;

	public void setImageSrc(String imageSrc) {
		this.imageSrc = imageSrc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getSadId() {
		return sadId;
	}

	public void setSadId(String sadId) {
		this.sadId = sadId;
	}

	public String getSadType() {
		return sadType;
	}

	public void setSadType(String sadType) {
		this.sadType = sadType;
	}
}
