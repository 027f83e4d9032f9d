/*
 * Plain data holder for one article's content: string fields plus lists of ZWXJArticleImageModel
 * and ZWXJArticleAttachModel entries, with no behaviour of its own.
 */
package com.quaralia.zwxj.model;

import java.util.List;

/**
 * <p>
 * Description:政务微检 推荐 文章内容实体类 
 */
public class ZWXJArticleContentModel {

	public String articleAuthor;
	public String articleSource;
	public String imgPath;
	public String articleCreateDate;
	public String articleUrl;
	public String articleId;
	public String articleTitle;
	public String zhaiYao;
	public List<ZWXJArticleImageModel> imgUrls;
	public List<ZWXJArticleAttachModel> attUrls;
	public String htmlContent;
}
