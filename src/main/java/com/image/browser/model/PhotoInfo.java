/*
 * Plain mutable record for one photo: where it is (path, thumbnail URL), its text (label, name,
 * tag), layout values (width, height, x, y) and list numbers (index, count, rank, total). It holds
 * no logic beyond getters and setters, and every setter stores its argument as given, with no
 * check for null or range, so callers own any consistency between fields, such as index against
 * total.
 */
package com.image.browser.model;

public class PhotoInfo {
	private String path;
	private String label;
	private String thumbUrl;
	private String name;
	private String tag;
	private int width;
	private int height;
	private int x, y;
	private int index;
	private int count;
	private int rank;
	private int total;
	
	public String getPath() { return path; }
	public String getThumbUrl() { return thumbUrl; }
	public int getY() { return y; }
	public String getLabel() { return label; }
	public int getCount() { return count; }
	public String getTag() { return tag; }
	public void setX(int x) { this.x = x; }
	public void setY(int y) { this.y = y; }
	public void setLabel(String label) { this.label = label; }
	public void setWidth(int width) { this.width = width; }
	public void setHeight(int height) { this.height = height; }
	public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
	public void setPath(String path) { this.path = path; }
	public void setIndex(int value) { index = value; }
	public void setName(String name) { this.name = name; }
	public void setTag(String tag) { this.tag = tag; }
	public void setCount(int count) { this.count = count; }
	public int getRank() { return rank; }
	public void setRank(int rank) { this.rank = rank; }
	public void setTotal(int total) {
		this.total = total;
	}
}
