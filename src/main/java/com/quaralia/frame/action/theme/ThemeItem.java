/*
 * Plain data holder for one theme, keyed by themeId; its public fields are set directly.
 */
package com.quaralia.frame.action.theme;

/**
 * 主题项：各图片字段为drawable资源名，topbarFilterColor为color资源名
 */
public class ThemeItem {

	public String themeId;

	public String showImage;

	public String topbarImage;

	public String topbarBackImage;

	public String leftMenuImage;

	public String topbarFilterColor;
}
