/*
 * Defines the fixed set of selectable themes and keeps the chosen theme id in the config store,
 * under a key built for each user. initDefaultTheme stores the first theme's id when the stored
 * value is empty, setThemeConfig overwrites it, and isThemeSelected and getCurrentSelectedTheme
 * read it back. setDefaultViewConfig resolves the current theme's resource names through
 * ResManager and applies them to a navigation bar. The remaining methods return fixed network and
 * server status text and icons.
 */
package com.quaralia.frame.action.theme;

import android.app.Activity;

import com.quaralia.frame.core.app.BaseNavigationBar;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.res.ResManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题相关配置
 */
public class ThemeConfig {
	/** 主题安装默认的主题 */
	public static void initDefaultTheme() {
		// Only an empty stored value counts as unset, so an existing choice is kept even if it is
		// no longer in the list.
		if (FrmDBService.getConfigValue(getThemeKey()).equals("")) {
			// Index 0 is the default theme, so reordering getThemes changes what a new user gets.
			FrmDBService.setConfigValue(getThemeKey(), getThemes().get(0).themeId);
		}
	}

	/** 设置主题 */
	public static void setThemeConfig(String themeId) {
		FrmDBService.setConfigValue(getThemeKey(), themeId);
	}

	/** 获取可用主题列表 */
	public static List<ThemeItem> getThemes() {
		// Builds a new list and new items on each call. Images are given as drawable resource
		// names, and the filter color is a color resource name; ResManager resolves both later.
		List<ThemeItem> themes = new ArrayList<ThemeItem>();
		ThemeItem defaultItem = new ThemeItem();
		defaultItem.themeId = "theme_default_blue";
		defaultItem.showImage = "moa_nb_blue";
		defaultItem.topbarImage = "zwxj_nav_bg";
		defaultItem.topbarBackImage = "moa_nav_back_1";
		defaultItem.leftMenuImage = "zwxj_left_menu_bg";
		defaultItem.topbarFilterColor = "white";
		themes.add(defaultItem);

		ThemeItem blackItem = new ThemeItem();
		blackItem.themeId = "theme_black";
		blackItem.showImage = "img_navbar_black_bg";
		blackItem.topbarImage = "img_navbar_black_bg";
		blackItem.topbarBackImage = "ico_back_style_2";
		blackItem.leftMenuImage = "moa_menu_black_bg";
		blackItem.topbarFilterColor = "white";
		themes.add(blackItem);

		ThemeItem redItem = new ThemeItem();
		redItem.themeId = "theme_red";
		redItem.showImage = "nav_bar1";
		redItem.topbarImage = "nav_bar1";
		redItem.topbarBackImage = "ico_back_style_2";
		redItem.leftMenuImage = "theme_left_menu_1";
		redItem.topbarFilterColor = "white";
		themes.add(redItem);

		ThemeItem skyItem = new ThemeItem();
		skyItem.themeId = "theme_sky";
		skyItem.showImage = "nav_bar2";
		skyItem.topbarImage = "nav_bar2";
		skyItem.topbarBackImage = "ico_back_style_2";
		skyItem.leftMenuImage = "theme_left_menu_2";
		skyItem.topbarFilterColor = "white";
		themes.add(skyItem);

		ThemeItem waterItem = new ThemeItem();
		waterItem.themeId = "theme_water";
		waterItem.showImage = "nav_bar3";
		waterItem.topbarImage = "nav_bar3";
		waterItem.topbarBackImage = "ico_back_style_2";
		waterItem.leftMenuImage = "theme_left_menu_3";
		waterItem.topbarFilterColor = "white";
		themes.add(waterItem);

		ThemeItem mountItem = new ThemeItem();
		mountItem.themeId = "theme_mount";
		mountItem.showImage = "nav_bar4";
		mountItem.topbarImage = "nav_bar4";
		mountItem.topbarBackImage = "ico_back_style_2";
		mountItem.leftMenuImage = "theme_left_menu_4";
		mountItem.topbarFilterColor = "white";
		themes.add(mountItem);

		return themes;
	}

	/**
	 * The key ends with the current user's guid from secure storage, so each user keeps a separate
	 * theme; for example, guid "abc" gives "FrmConfigKeys_ThemeId:abc".
	 */
	public static String getThemeKey() {
		return "FrmConfigKeys_ThemeId:"
				+ FrmDBService.getSecurityValue("MOAConfigKeys_UserGuid");
	}

	/** 获取当前是否选中了当前主题 */
	public static boolean isThemeSelected(String themeId) {
		// Null or empty ids are rejected before the lookup, so they never match a stored value.
		if (themeId == null || themeId.equals("")) {
			return false;
		}
		return FrmDBService.getConfigValue(getThemeKey()).equals(themeId);
	}

	/**
	 * Looks up the stored id among the entries of getThemes. A stored "theme_sky" returns the sky
	 * item, while an empty or unknown id falls back to the first (default blue) item.
	 */
	public static ThemeItem getCurrentSelectedTheme() {
		String themeId = FrmDBService.getConfigValue(getThemeKey());
		ThemeItem cuTheme = getThemes().get(0);
		for (ThemeItem theme : getThemes()) {
			if (theme.themeId.equals(themeId)) {
				cuTheme = theme;
			}
		}
		return cuTheme;
	}

	/**
	 * ************************* 设置统一的导航栏按钮以及样式 *************************
	 * ***********
	 */
	public static void setDefaultViewConfig(BaseNavigationBar nbBar, Activity activity) {
		// The back icon and the bar background come from the current theme's resource names. The
		// color name (for example "white") is resolved to a color resource id and then to a color
		// value through the activity's resources.
		nbBar.nbBack.setImageResource(ResManager.getDrawableInt(ThemeConfig.getCurrentSelectedTheme().topbarBackImage));
		nbBar.setNBBackground(ResManager.getDrawableInt(ThemeConfig.getCurrentSelectedTheme().topbarImage));
		int topFilterColor = activity.getResources().getColor(
				ResManager.getColorInt(ThemeConfig.getCurrentSelectedTheme().topbarFilterColor));
		// One color is applied to the right icon, the back icon, the right text and the title.
		nbBar.nbRight.setColorFilter(topFilterColor);
		nbBar.nbBack.setColorFilter(topFilterColor);
		nbBar.nbRightText.setTextColor(topFilterColor);
		nbBar.nbTitle.setTextColor(topFilterColor);
	}

	/**
	 * 
	 * ***********************************************网络相关配置
	 * ************************** 获取网络状态提示文本
	 */
	public static String getNetStatusInfo() {
		return "网络不给力啊";
	}

	/** 获取网络状态提示图标资源 */
	public static int getNetStatusIcon() {
		return ResManager.getDrawableInt("ico_wifi_round");
	}

	/** 获取服务器状态提示图标资源 */
	public static int getServerStatusIcon() {
		return ResManager.getDrawableInt("ico_server");
	}
	

}
