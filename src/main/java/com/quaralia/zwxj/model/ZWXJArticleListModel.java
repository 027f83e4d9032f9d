package com.quaralia.zwxj.model;

/**
 * <p>
 * Description:政务微检 推荐 文章列表实体类 
 */
public class ZWXJArticleListModel {
	public String articleSource;//文章来源
	public String articleImageNarrate;
	public String articleCreateDate;//文章创建时间
	public String articleImagePath;//文章图片资源
	public String articleAuthor;//文章作者  
	public String articleTitle;//文章标题
	public String articleId;//文章ID
	public String articleType;//文章栏目类型  
	public String articleUrl;//文章URL链接
	public String zhaiYao;//文章摘要
	public String articleCorrelative;
	public String articleLink;
	/**
	 * The weibo grid opens this field as a URI when an item is tapped.
	 */
	public String articleResource;
}
