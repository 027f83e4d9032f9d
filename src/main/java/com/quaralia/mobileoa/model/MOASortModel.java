/*
 * Entry for the pinyin-sorted contact list: a name, a combined department-and-title line and a
 * sort letter, plus photo, Guid and the raw user map.
 */
package com.quaralia.mobileoa.model;

import java.util.HashMap;

/**
 * 按拼音排序的通讯录人员实体
 */
public class MOASortModel {

	private String name;

	/**
	 * 部门与职务，如"办公室 科员"
	 */
	private String title;

	/**
	 * 拼音首字母（A-Z或#）
	 */
	private String sortLetters;

	public String photoUrl;

	public String UserGuid;

	public HashMap<String, Object> userMap;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Joins the two parts with one space and trims, so a blank part leaves no stray space: ("办公室",
	 * "") gives "办公室"; a null part is concatenated as "null".
	 */
	public void setTitle(String ouName, String title) {
		this.title = (ouName + " " + title).trim();
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
