/*
 * Holds one related article's title, id, modified value and path.
 */
package com.quaralia.zwxj.main;

/**
 * 相关文章 Model
 */
public class ZWXJRelatedArticlesModel {
	public String title;
	public String articleId;
	public String modified;
	public String path;
}
