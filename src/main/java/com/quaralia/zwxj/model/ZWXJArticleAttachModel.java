package com.quaralia.zwxj.model;

/**
 * <p>
 * Description:政务微检 推荐 文章内容的 附件信息实体类 
 */
public class ZWXJArticleAttachModel {
	/**
	 * Link and display name of one article attachment.
	 */
	public String fileUrl;
	public String fileName;
}
