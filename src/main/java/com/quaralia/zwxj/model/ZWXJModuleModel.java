package com.quaralia.zwxj.model;

/**
 * <p>
 * Description:政务微检 首页子级 模块栏目实体类
 */
public class ZWXJModuleModel {

	/**
	 * Set only by the four-argument constructor. It is null otherwise.
	 */
	public String catenum;//栏目id
	public int icon; // 图标资源
	public String name;
	/**
	 * The class to open for this entry.
	 */
	public Class<?> cls;

	/**
	 * 
	 * @param icon
	 *            图标 资源 如： R.drawable.qq_green_2
	 * @param name
	 *            名称
	 */
	public ZWXJModuleModel(int icon , String name , Class<?> cls){
		this.icon = icon;
		this.name = name;
		this.cls = cls;
	}
	
	/**
	 * Use this form when the entry maps to a column id.
	 */
	public ZWXJModuleModel(String catenum, int icon , String name , Class<?> cls){
		this.catenum = catenum;
		this.icon = icon;
		this.name = name;
		this.cls = cls;
	}	
}
