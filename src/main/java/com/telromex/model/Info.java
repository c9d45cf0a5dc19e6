/*
 * Holds one post, filled through setters: ids, texts, image, counts, dates, category and
 * publisher. favoriteid, fileType, supportCount and userid have setters but no getters in this
 * class, yet they are serialized with the other fields. Fields that were never set stay 0 or null.
 */
package com.telromex.model;

import java.io.Serializable;

/**
 * One post as the lists read it from the server. Serializable, because a whole list of them
 * travels to InfoDetail as an intent extra.
 */
public class Info implements Serializable {

	/**
	 * Fixed at 1, so serialized posts keep reading back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The post's own id, separate from favoriteid, which only favorites rows carry.
	 */
	private int id;

	/** Id of the favorite record; set only for rows of the favorites list. */
	private int favoriteid;

	private String title;

	private String content;

	private int fileType;

	/** Image file name; null when the post has no image. */
	private String fileName;

	private int commentCount;

	private int favoriteCount;

	private int supportCount;

	private int shareCount;

	/** Day of publication, "yyyy-MM-dd". */
	private String publishdate;

	/** When a pending post was submitted. */
	private String createdate;

	private int categoryid;

	/** 1 for a post by a user, who is then named by publisher and userid. */
	private int type;

	private String publisher;

	private int userid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setFavoriteid(int favoriteid) {
		this.favoriteid = favoriteid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public void setSupportCount(int supportCount) {
		this.supportCount = supportCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

}
