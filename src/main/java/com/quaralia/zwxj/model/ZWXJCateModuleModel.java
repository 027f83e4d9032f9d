package com.quaralia.zwxj.model;

/**
 * <p>
 * Description:政务微检 首页子级 模块栏目实体类
 */
public class ZWXJCateModuleModel {
	/**
	 * Each constructor sets only its own fields. The rest keep Java defaults: null for references
	 * and 0 for icon.
	 */
	public int icon; // 图标资源
	public String title;
	public String newcount; //新信息数量
	public String totalcount; //总信息数量
	public String subjectId;	//主题id
	public String url; //链接

	/**
	 * 
	 * @param icon
	 *            图标 资源 如： R.drawable.qq_green_2
	 * @param title
	 *            名称
	 * @param subjectId
	 *            主题id
	 * @param newcount
	 * 			                 信息数量
	 * @param totalcount
	 * 			                 总信息数量
	 */
	public ZWXJCateModuleModel(int icon , String title , String subjectId, String newcount, String totalcount){
		// Counts are kept as strings, as received, and are never parsed here.
		this.icon = icon;
		this.title = title;
		this.newcount = newcount;
		this.totalcount = totalcount;
		this.subjectId = subjectId;
	}
	/**
	 * This form carries a link in place of counts.
	 */
	public ZWXJCateModuleModel(int icon , String title , String subjectId, String url){
		this.icon = icon;
		this.title = title;
		this.subjectId = subjectId;
		this.url = url;
	}
	public ZWXJCateModuleModel(int icon , String title , String subjectId){
		this.icon = icon;
		this.title = title;
		this.subjectId = subjectId;
	}
	
	/**
	 * This form names a target class to open in place of a url.
	 */
	public ZWXJCateModuleModel(int icon , String title , String subjectId, Class<?> cls){
		this.subjectId = subjectId;
		this.icon = icon;
		this.title = title;
		this.cls = cls;
	}
	public Class<?> cls;
}
