/*
 * Plain data holder for one online service item's detail: public string fields only, all null
 * until assigned, with no methods. A blank line splits the fields into two groups.
 */
package com.quaralia.zwxj.model;

/**
 * <p>
 * Description:政务微检 在线办事 具体项目内容实体类 
 */
public class ZWXJOnlineDoDetailModel {
	public String signPerson;
	public String dianHua;
	public String tsDianHua;
	public String power;
	public String diDian;
	public String zeRenZhuTi;
	public String zeRenChuShi;
	public String cnQixian;
	public String yiJu;

	public String id;
	public String projectName;
	public String signType;
	public String tiaoJian;
	public String caiLiao;
	public String shouFei;
	public String bianMa;
	public String liuCheng;
	public String fdQiXian;
	public String wenTi;
}
