/*
 * Holds one news item as server strings; OneAdapter reads the title, content, pubdate and click
 * getters to fill a row, while imageSrc can only be set.
 */
package com.cyx.eneity;

/**
 * 资讯
 */
public class NewsInfo {
	/**
	 * click is a String, so a count shows exactly as the server sent it, with no parsing.
	 */
	private String newsId, imageSrc, pubdate, click, content, title;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setImageSrc(String imageSrc) {
		this.imageSrc = imageSrc;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
