/*
 * Holds a category's name and id with two per-user counts, set and read through bean accessors.
 * Nothing is checked: the counts start at 0, the name starts as null, and any value is accepted.
 */
package com.telromex.model;

/**
 * A category of "my resources" with the user's post and favorite counts in it.
 */
public class CategoryResource {

	private String category;

	private int categoryid;

	private int publishCount;

	private int favoriteCount;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public int getPublishCount() {
		return publishCount;
	}

	public void setPublishCount(int publishCount) {
		this.publishCount = publishCount;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

}
