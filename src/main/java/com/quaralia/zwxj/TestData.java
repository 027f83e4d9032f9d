/*
 * Builds fixed sample lists of article and subject models in memory, with no I/O, for screens to
 * fill before real data is loaded. Each static method stands alone: every call allocates a fresh
 * ArrayList and fresh model objects, so a caller may sort or edit the result without affecting
 * later calls. Article entries set only title and date, or title and image path for the
 * focus-image list, and leave other fields unset here; subject entries set id and name. No state
 * is shared and no call order is needed.
 */
package com.quaralia.zwxj;

import com.quaralia.zwxj.model.ZWXJArticleListModel;
import com.quaralia.zwxj.model.ZWXJSubjectModel;

import java.util.ArrayList;
import java.util.List;

public class TestData {

	/**
	 * Returns ten articles with dates written newest first; nothing sorts them, so the order seen
	 * by callers is simply insertion order.
	 */
	public static List<ZWXJArticleListModel> initArticleListData() {
		List<ZWXJArticleListModel> articleListModels = new ArrayList<ZWXJArticleListModel>();
		// One variable is reused, and each model is added before the variable is reassigned, so
		// the list ends up holding ten distinct objects.
		ZWXJArticleListModel nm = new ZWXJArticleListModel();
		nm.articleTitle = "为实现社会稳定和长治久安提供道德滋养";
		nm.articleCreateDate = "2016-01-27";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "自治区“访惠聚”活动典型事迹报告会举行";
		nm.articleCreateDate = "2016-01-27";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "我区将广泛开展“脱贫攻坚青春建功行动” ";
		nm.articleCreateDate = "2016-01-27";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "雪克来提·扎克尔：坚定不移保障安全发展确保人民生命财产安全";
		nm.articleCreateDate = "2016-01-19";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "自治区第十二届人民代表大会第四次会议侧记 为十二五点赞 为十三五鼓掌";
		nm.articleCreateDate = "2016-01-12";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "新疆维吾尔自治区第十二届人民代表大会第四次会议主席团和秘书长名单 ";
		nm.articleCreateDate = "2016-01-11";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "自治区政协副主席巨艾提·伊明同志作十一届三次会议以来提案工作情况的报告";
		nm.articleCreateDate = "2016-01-10";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "2015年自治区第四轮巡视完成进驻";
		nm.articleCreateDate = "2016-01-08";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "自治区政协十一届十二次常委会议决定10日召开自治区政协十一届四次会议";
		nm.articleCreateDate = "2016-01-06";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "自治区宣讲团在6地州市县宣讲两个会议精神 宣讲深入浅出鼓舞人心 ";
		nm.articleCreateDate = "2015-12-15";
		articleListModels.add(nm);
		return articleListModels;
	}

	/**
	 * Returns the five image entries wrapped for looping scroll: seven elements in all, with the
	 * last real entry copied to the front and the first real entry copied to the end.
	 */
	public static List<ZWXJArticleListModel> initFocuseImgData() {
		List<ZWXJArticleListModel> articleListModels = new ArrayList<ZWXJArticleListModel>();
		ZWXJArticleListModel lm = new ZWXJArticleListModel();
		lm.articleTitle = "自治区党委南疆工作会议举行";
		lm.articleImagePath = "http://www.xinjiang.gov.cn/webpub/articleimgs/2016_1/50138/20160125104804369_s.jpg";
		articleListModels.add(lm);
		lm = new ZWXJArticleListModel();
		lm.articleTitle = "自治区党委南疆工作会议举行2";
		lm.articleImagePath = "https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png";
		articleListModels.add(lm);
		lm = new ZWXJArticleListModel();
		lm.articleTitle = "自治区党委南疆工作会议举行3";
		lm.articleImagePath = "http://www.xinjiang.gov.cn/webpub/articleimgs/2016_1/49983/20160120104604361_s.jpg";
		articleListModels.add(lm);
		lm = new ZWXJArticleListModel();
		lm.articleTitle = "自治区党委南疆工作会议举行4";
		lm.articleImagePath = "http://www.xinjiang.gov.cn/webpub/articleimgs/2015_11/48358/20151104095854532.jpg";
		articleListModels.add(lm);
		lm = new ZWXJArticleListModel();
		lm.articleTitle = "自治区党委南疆工作会议举行5";
		lm.articleImagePath = "http://ww1.sinaimg.cn/bmiddle/702260ffgw1f0b241vyi3j20j60csq4o.jpg";
		articleListModels.add(lm);

		// 图片滚动处理
		articleListModels.add(0, articleListModels.get(articleListModels.size() - 1));
		// After the front insert the list is [e5,e1,e2,e3,e4,e5] with size 6, so index 1 now holds
		// e1, which is appended to give [e5,e1,e2,e3,e4,e5,e1]. The order of these two steps
		// matters, because get(1) reads the index as shifted by the insert. The copies are the
		// same object references, so a change to one wrap entry also shows at its twin. An empty
		// list would fail on get(-1).
		articleListModels.add(articleListModels.size(), articleListModels.get(1));

		// Real images sit at indexes 1 through size-2; a caller counting pages or dots should
		// leave out the two wrap entries.
		return articleListModels;
	}

	/**
	 * Returns three headline entries, each with title and date only, in a list separate from the
	 * one built by the longer article method.
	 */
	public static List<ZWXJArticleListModel> getMainArticle() {
		List<ZWXJArticleListModel> ls = new ArrayList<ZWXJArticleListModel>();
		ZWXJArticleListModel nm = new ZWXJArticleListModel();
		nm.articleTitle = "自治区召开政府秘书长和办公厅（室）主任会议";
		nm.articleCreateDate = "2016-01-25";
		ls.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "十三冬开幕式亮点提前看";
		nm.articleCreateDate = "2016-01-20";
		ls.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "雪克来提·扎克尔：坚定不移保障安全发展确保人民生命财产安全";
		nm.articleCreateDate = "2016-01-19";
		ls.add(nm);
		return ls;
	}

	/**
	 * Returns twelve subject entries; every one gets subjectId "1", so the id cannot tell them
	 * apart and only subjectName differs.
	 */
	public static List<ZWXJSubjectModel> getWSBSGR() {
		List<ZWXJSubjectModel> list = new ArrayList<ZWXJSubjectModel>();
		ZWXJSubjectModel m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "婚育收养";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "户籍身份";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "教育培训";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "劳动就业";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "交通出行";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "社会保障";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "医疗卫生";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "租房住房";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "出境入境";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "文体旅游";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "民族宗教";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "其他服务";
		list.add(m);
		return list;
	}

	/**
	 * Returns eight subject entries built the same way as the list above, again all sharing
	 * subjectId "1".
	 */
	public static List<ZWXJSubjectModel> getWSBSQY() {
		List<ZWXJSubjectModel> list = new ArrayList<ZWXJSubjectModel>();
		ZWXJSubjectModel m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "企业开办";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "行业准赢";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "缴费缴纳";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "劳动保障";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "企业经营";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "资质认定";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "环境保护";
		list.add(m);
		m = new ZWXJSubjectModel();
		m.subjectId = "1";
		m.subjectName = "安全防护";
		list.add(m);
		return list;
	}

	/**
	 * 初始化列表测试数据
	 */
	public static List<ZWXJArticleListModel> initXinXiangData() {
		// Builds ten entries with title and date only; the image path is not set.
		List<ZWXJArticleListModel> articleListModels = new ArrayList<ZWXJArticleListModel>();
		ZWXJArticleListModel nm = new ZWXJArticleListModel();
		nm.articleTitle = "本小区暖气长期不热";
		nm.articleCreateDate = "2016-01-27";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "身份证补办";
		nm.articleCreateDate = "2016-01-27";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "关于“和静县锦绣花苑天然气”问题县、州无法处理";
		nm.articleCreateDate = "2016-01-27";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "2015年十一放假通知";
		nm.articleCreateDate = "2016-01-19";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "古尔邦节、中秋节放假安排";
		nm.articleCreateDate = "2016-01-12";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "关于事业单位中的管理人员是否能享受基层公务员待遇";
		nm.articleCreateDate = "2016-01-11";
		articleListModels.add(nm);

		// From here the third through sixth entries are repeated as new objects with the same
		// titles and dates, filling the list to ten, so matching by title finds two entries for
		// each of those four.
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "关于“和静县锦绣花苑天然气”问题县、州无法处理";
		nm.articleCreateDate = "2016-01-27";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "2015年十一放假通知";
		nm.articleCreateDate = "2016-01-19";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "古尔邦节、中秋节放假安排";
		nm.articleCreateDate = "2016-01-12";
		articleListModels.add(nm);
		nm = new ZWXJArticleListModel();
		nm.articleTitle = "关于事业单位中的管理人员是否能享受基层公务员待遇";
		nm.articleCreateDate = "2016-01-11";
		articleListModels.add(nm);
		// Because the repeated block starts again at a newer date, the returned list is not in
		// date order.
		return articleListModels;
	}
}
