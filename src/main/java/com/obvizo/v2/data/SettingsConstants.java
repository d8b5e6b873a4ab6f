package com.obvizo.v2.data;

/**
 * The enumerated values of the settings file. A setting holds the value's name in lower case,
 * e.g. "circleband" for CategoryTemplate.CIRCLEBAND.
 */
public class SettingsConstants {

	public enum SeparatorType { NONE, PLAIN, DOTTED }

	public enum VerticalAlign { TOP, CENTER, BOTTOM }

	public enum HorizontalAlign { LEFT, CENTER, RIGHT }

	public enum CategoryTemplate { NONE, CIRCLEBAND, PAGER }

	public enum ThumbFormat { SQUARE, RECTANGLE }

	public enum ThumbPosition { LEFT, RIGHT }

	public enum NavbarEffect { NONE, TRANSPARENT, HIDE }

	/** One value for each section template that HomeRootActivity routes. */
	public enum TemplateType {
		NODE_LIST_CLASSIC, NODE_LIST_GRID, NODE_LIST_UNE_GRID, NODE_LIST_VISUELS,
		ABOUT_LIST, ABOUT_LIST_BANNER_TITLE,
		EVENT_LIST_CLASSIC, EVENT_LIST_EXPANDABLE,
		SOUNDCLOUD_LIST_CLASSIC, TWITTER_LIST_BANNER, LIVEPLUS_NEW_CLASSIC
	}
}
