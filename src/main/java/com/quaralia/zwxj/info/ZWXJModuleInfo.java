/*
 * A fixed catalogue of the app's menu entries and the ids behind them. Each getter builds a new
 * list on every call, so a caller that changes its list does not affect the lists other callers
 * get. Each entry pairs a drawable with a Chinese label and, depending on the constructor used, a
 * category id string, a target activity class or a full web address. The order of the add calls is
 * the order in which callers receive the entries. Shared string constants hold ids that other code
 * refers to, and MailToGroup is reused inside getZXHDModule.
 */
package com.quaralia.zwxj.info;

import com.quaralia.zwxj.R;
import com.quaralia.zwxj.main.ZWXJArticleListActivity;
import com.quaralia.zwxj.main.ZWXJCateModuleActivity;
import com.quaralia.zwxj.main.ZWXJInvestAndTravelActivity;
import com.quaralia.zwxj.main.ZWXJMailActivity;
import com.quaralia.zwxj.main.ZWXJOnlineDoActivity;
import com.quaralia.zwxj.main.ZWXJOnlineDoSubCateActivity;
import com.quaralia.zwxj.model.ZWXJCateModuleModel;
import com.quaralia.zwxj.model.ZWXJModuleModel;

import java.util.ArrayList;
import java.util.List;

public class ZWXJModuleInfo {
	public static String InvestSubjectId = "48";// 投资新疆专题ID
	public static String TravelSubjectId = "47";// 大美新疆专题ID

	public static String OnlineDoGR = "11554";
	public static String OnlineDoQY = "11740";

	public static String MailToGroup = "6293";// 领导信箱

	/**
	 * These four entries are built once, when the class loads, and shared by everyone. YGZW has no
	 * target activity (null), while the others name the screen to open.
	 */
	public static ZWXJModuleModel YGZW = new ZWXJModuleModel(R.drawable.zwxj_main_wsbs, "阳光政务", null);
	public static ZWXJModuleModel WSBS = new ZWXJModuleModel(R.drawable.zwxj_main_wsbs, "网上办事", ZWXJOnlineDoActivity.class);
	/**
	 * The four-argument form takes a leading id string; "214" and "101" are the ids handed on to
	 * the target screen's category.
	 */
	public static ZWXJModuleModel ZWFW = new ZWXJModuleModel("214", R.drawable.zwxj_main_wsbs, "便民服务", ZWXJOnlineDoSubCateActivity.class);
	public static ZWXJModuleModel SJXJ = new ZWXJModuleModel("101", R.drawable.zwxj_main_wsbs, "数据新疆", ZWXJArticleListActivity.class);

	/**
	 * Three entries carry an id ("100", "159") or open the article list directly. The two entries
	 * without an id both open ZWXJCateModuleActivity and differ only by label and icon.
	 */
	public static List<ZWXJModuleModel> getMainModuleInfo() {
		List<ZWXJModuleModel> Modules = new ArrayList<ZWXJModuleModel>();
		Modules.add(new ZWXJModuleModel("100", R.drawable.zwxj_main_tzgg, "通知公告", ZWXJArticleListActivity.class));
		Modules.add(new ZWXJModuleModel(R.drawable.zwxj_main_zfxx, "政府信息", ZWXJCateModuleActivity.class));
		Modules.add(new ZWXJModuleModel(R.drawable.zwxj_main_zxjy, "咨询建议", ZWXJCateModuleActivity.class));
		Modules.add(new ZWXJModuleModel("159", R.drawable.zwxj_main_yjff, "应急服务", ZWXJArticleListActivity.class));
		Modules.add(new ZWXJModuleModel(R.drawable.zwxj_main_lyxx, "大美新疆", ZWXJInvestAndTravelActivity.class));
		return Modules;
	}

	/**
	 * There are two constructor forms here. Entries with a real id take three arguments. The two
	 * with an empty id instead carry a full web address as a fourth argument.
	 */
	public static List<ZWXJCateModuleModel> getZWYWModule() {
		List<ZWXJCateModuleModel> Modules = new ArrayList<ZWXJCateModuleModel>();
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_zwyw_zyyw, "中央要闻", "", "http://www.gov.cn/pushinfo/v150203/index.htm"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_zwyw_zwyw, "政务要闻", "107"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_zwyw_bmyw, "部门要闻", "108"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_zwyw_gdyw, "各地要闻", "109"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_zwyw_rdzt, "热点专题", "", "http://www.xinjiang.gov.cn/xxgk/rdzt/index.html"));
		return Modules;
	}

	public static List<ZWXJCateModuleModel> getZWGKModule() {
		List<ZWXJCateModuleModel> Modules = new ArrayList<ZWXJCateModuleModel>();
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_zwgk_zwgw, "政府公文", "119"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_zwgk_rsrm, "人事任免", "102"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_zwgk_zfyjs, "财政信息", "103"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_zwgk_zfjg, "政府机构", "58"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_zwgk_ndbg, "年度报告", "118"));
		return Modules;
	}

	/**
	 * Icon 0 is not a valid Android resource id, so these four entries carry no icon. Only their
	 * label and id tell them apart.
	 */
	public static List<ZWXJCateModuleModel> getWBDTModule() {
		List<ZWXJCateModuleModel> Modules = new ArrayList<ZWXJCateModuleModel>();
		Modules.add(new ZWXJCateModuleModel(0, "新疆自治区政务微博", "11190"));
		Modules.add(new ZWXJCateModuleModel(0, "新疆党政领导微博", "11191"));
		Modules.add(new ZWXJCateModuleModel(0, "新疆各地州市政务微博", "11192"));
		Modules.add(new ZWXJCateModuleModel(0, "新疆各县市区政务微博", "11193"));
		return Modules;
	}

	/**
	 * Both entries have an empty id, so they are told apart only by label and icon.
	 */
	public static List<ZWXJCateModuleModel> getXinXiangModule() {
		List<ZWXJCateModuleModel> Modules = new ArrayList<ZWXJCateModuleModel>();
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_zxxx_write, "我要写信", ""));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_zxxx_watch, "查看信件", ""));
		return Modules;
	}

	/**
	 * The ids do not follow display order; for example, the third entry has id "2" while the
	 * second has "12".
	 */
	public static List<ZWXJCateModuleModel> getWSBSGRModule() {
		List<ZWXJCateModuleModel> Modules = new ArrayList<ZWXJCateModuleModel>();
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_hysy, "婚育收养", "1"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_hjsf, "户籍身份", "12"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_jypx, "教育培训", "2"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_ldjy, "劳动就业", "13"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_jtcx, "交通出行", "5"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_shbz, "社会保障", "15"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_ylws, "医疗卫生", "4"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_zfzf, "租房住房", "14"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_cjrj, "出境入境", "6"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_wtly, "文体旅游", "16"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_mzzj, "民族宗教", "19"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_qtff, "其他服务", "22"));
		return Modules;
	}

	public static List<ZWXJCateModuleModel> getWSBSQYModule() {
		List<ZWXJCateModuleModel> Modules = new ArrayList<ZWXJCateModuleModel>();
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_qykb, "企业开办", "23"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_hyzy, "行业准赢", "24"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_sfjn, "税费缴纳", "25"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_ldbz, "劳动保障", "26"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_qyjj, "企业经营", "27"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_zzrd, "资质认定", "28"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_hjbh, "环境保护", "29"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_aqfh, "安全防护", "30"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_csjs, "城市建设", "31"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_zsyz, "招商引资", "32"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_kjcx, "科技创新", "32"));
		Modules.add(new ZWXJCateModuleModel(R.drawable.zwxj_wsbs_pczx, "破产注销", "33"));
		return Modules;
	}

	/**
	 * This is the only getter that attaches a target activity. Its id is MailToGroup, so changing
	 * that constant changes this entry too.
	 */
	public static List<ZWXJCateModuleModel> getZXHDModule() {
		List<ZWXJCateModuleModel> Modules = new ArrayList<ZWXJCateModuleModel>();
		Modules.add(new ZWXJCateModuleModel(0, "领导信箱", MailToGroup, ZWXJMailActivity.class));
		return Modules;
	}
}
