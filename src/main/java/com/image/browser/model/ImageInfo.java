package com.image.browser.model;

/**
 * One album of the start screen's list: its banner image url, its title (the path of the album's
 * page, which MainScreen loads) and its subtitle (the banner caption).
 */
public class ImageInfo {
	private String url;
	private String title;
	private String subtitle;

	public String getUrl() { return url; }
	public String getTitle() { return title; }
	public String getSubtitle() { return subtitle; }
	public void setUrl(String url) { this.url = url; }
	public void setTitle(String title) { this.title = title; }
	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
}
