/*
 * Serializable subject node with id, name and totalnum strings, and a child list that starts empty
 * so subjects can nest as a tree.
 */
package com.quaralia.zwxj.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description:政务微检 栏目信息 subject 实体类
 */
public class ZWXJSubjectModel implements Serializable {

	public String subjectId;
	public String subjectName;
	public String totalnum;
	public List<ZWXJSubjectModel> child = new ArrayList<ZWXJSubjectModel>();
}
