package com.quaralia.zwxj.model;

/**
 * <p>
 * Description:政务微检 推荐 文章内容的 图片信息实体类 
 */
public class ZWXJArticleImageModel {
	/**
	 * Address of one image belonging to an article.
	 */
	public String imgUrl;
}
