/*
 * Reads the app's settings file from the assets once, keeps the parsed tree in a static field, and
 * answers typed lookups into it. Each public getter builds a key path and hands it to read, either
 * from the root or through section (and detail for a section's detail object). The raw node is
 * then turned into the wanted type by the small converters str, num, flt, bool, count, color or
 * enumOf. The first getter call loads the file, so the application context must be ready by then;
 * later calls share the cached tree.
 */
package com.obvizo.v2.data;

import android.graphics.Color;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.data.SettingsConstants.CategoryTemplate;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.SettingsConstants.NavbarEffect;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.v2.data.SettingsConstants.TemplateType;
import com.obvizo.v2.data.SettingsConstants.ThumbFormat;
import com.obvizo.v2.data.SettingsConstants.ThumbPosition;
import com.obvizo.v2.data.SettingsConstants.VerticalAlign;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

/**
 * The app's settings, read from the JSON file {@value #FILE} shipped in the assets. Each getter
 * reads the key path named by its words: getGbsettingsSectionsTitlefontUrl(id) reads
 * sections.id.titlefont.url, getGbsettingsSectionDetail... reads sections.id.detail...
 * Colours are "#rrggbb" or "#aarrggbb" texts; a missing value reads as null, 0 or false.
 */
public class Settings {

	/**
	 * The asset name, opened through the application context's AssetManager; it also appears in
	 * the message of a failed load.
	 */
	static final String FILE = "settings.json";

	/** The settings read; tests may edit or drop them. */
	static JSONObject sSettings;

	/**
	 * Loads the file on first use and returns the cached tree afterwards. It is synchronized so
	 * that two threads calling at once parse the file only once and see the same object. Setting
	 * sSettings to null makes the next call read the asset again.
	 */
	static synchronized JSONObject settings() {
		if (sSettings == null) {
			// try-with-resources closes the asset stream whether or not the parse succeeds.
			try (InputStream in = GBApplication.getAppContext().getAssets().open(FILE)) {
				// The \\A delimiter matches only at the start of input, so next() returns the
				// whole stream as one token. An empty file leaves no token, and next() throws
				// NoSuchElementException, which the catch below does not wrap.
				sSettings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} catch (IOException | JSONException e) {
				// A missing or malformed file becomes an unchecked exception, so a getter either
				// works from a full tree or fails at once; nothing here falls back to defaults.
				throw new IllegalStateException("Unreadable settings file " + FILE, e);
			}
		}
		return sSettings;
	}

	/** Walks the keys from node, an int key indexing an array; null where one is missing. */
	private static Object read(Object node, Object... path) {
		// Each key moves one level down, and the kind of node decides how the key is used. A
		// String key is needed wherever the node is an object, since it is cast; an Integer key is
		// needed for an array.
		for (Object key : path) {
			if (node instanceof JSONObject) {
				node = ((JSONObject) node).opt((String) key);
			} else if (node instanceof JSONArray && key instanceof Integer) {
				// opt gives null for an index out of range, so an index past the array's end
				// counts as missing. For example, nodes then 5 on a three-element array gives
				// null, and the next key returns null.
				node = ((JSONArray) node).opt((Integer) key);
			} else {
				// Also reached once node is null from an earlier missing key, so every later key
				// stops the walk. An array reached with a non-Integer key also ends here.
				return null;
			}
		}
		// An explicit JSON null is reported the same as a missing key, so the converters never see
		// JSONObject.NULL. With an empty path the starting node itself is returned.
		return node == JSONObject.NULL ? null : node;
	}

	/**
	 * Starts every section lookup at sections.<sectionId>. An unknown sectionId makes the inner
	 * read return null, and the outer read then yields null for any non-empty path.
	 */
	private static Object section(String sectionId, Object... path) {
		return read(read(settings(), "sections", sectionId), path);
	}

	/**
	 * The same chaining one level deeper, at sections.<sectionId>.detail, used by the
	 * getGbsettingsSectionDetail getters.
	 */
	private static Object detail(String sectionId, Object... path) {
		return read(section(sectionId, "detail"), path);
	}

	/**
	 * Any non-null node becomes text: a number 12 reads "12", and a nested object reads as its
	 * JSON text.
	 */
	private static String str(Object value) { return value == null ? null : value.toString(); }

	/**
	 * Only JSON numbers count. A fraction is truncated, so 12.7 gives 12, while a quoted "12" or a
	 * missing key gives 0.
	 */
	private static int num(Object value) { return value instanceof Number ? ((Number) value).intValue() : 0; }

	/**
	 * Same rule as num but without truncation: 0.5 stays 0.5f, and anything that is not a number
	 * reads 0f.
	 */
	private static float flt(Object value) { return value instanceof Number ? ((Number) value).floatValue() : 0f; }

	/**
	 * Only a JSON true gives true; the text "true", the number 1 and a missing key all give false.
	 */
	private static boolean bool(Object value) { return Boolean.TRUE.equals(value); }

	/**
	 * Array length, used by the ...Count getters. A missing key or any non-array node gives 0, so
	 * loops over the indexes run no times.
	 */
	private static int count(Object value) { return value instanceof JSONArray ? ((JSONArray) value).length() : 0; }

	/**
	 * Color.parseColor turns "#ff0000" into 0xFFFF0000 with full alpha, or reads alpha from
	 * "#aarrggbb". A missing value gives 0, which is fully transparent black. Text that parseColor
	 * cannot read makes it throw IllegalArgumentException.
	 */
	private static int color(Object value) { return value == null ? 0 : Color.parseColor(value.toString()); }

	/**
	 * Upper-cases the stored name with Locale.US so the device locale's casing rules cannot change
	 * letters; "circleband" becomes CIRCLEBAND. A name matching no constant makes Enum.valueOf
	 * throw IllegalArgumentException; only a missing value gives null.
	 */
	private static <E extends Enum<E>> E enumOf(Class<E> type, Object value) {
		return value == null ? null : Enum.valueOf(type, value.toString().toUpperCase(Locale.US));
	}

	/**
	 * Returns root.targets as strings, one per array element, in the file's order.
	 */
	public static String[] getGbsettingsRootTargets() {
		// The cast is checked at run time: a root.targets that exists but is not an array makes it
		// throw ClassCastException.
		JSONArray targets = (JSONArray) read(settings(), "root", "targets");
		// When targets is null, count gives 0, so the array is empty and the loop below never
		// touches targets.
		String[] result = new String[count(targets)];
		for (int i = 0; i < result.length; i++) {
			// optString gives each element's text, so a number element 3 becomes "3".
			result[i] = targets.optString(i);
		}
		return result;
	}

	/**
	 * Read from root rather than from a section, so it is one value for the whole app; missing
	 * gives 0.
	 */
	public static int getGbsettingsRootHomemenunbitems() { return num(read(settings(), "root", "homemenunbitems")); }

	/**
	 * A four-key path, root.slate.textfont.size; a missing level anywhere gives 0.
	 */
	public static int getGbsettingsRootSlateTextfontSize() { return num(read(settings(), "root", "slate", "textfont", "size")); }

	/**
	 * From here on, each path is relative to sections.<sectionId>, with sectionId used as the key
	 * of that section object.
	 */
	public static String getGbsettingsSectionsTitle(String sectionId) { return str(section(sectionId, "title")); }
	/**
	 * A missing template gives null rather than any default constant, so callers must handle null.
	 */
	public static TemplateType getGbsettingsSectionsTemplate(String sectionId) { return enumOf(TemplateType.class, section(sectionId, "template")); }
	public static String getGbsettingsSectionsSlateTextfontUrl(String sectionId) { return str(section(sectionId, "slate", "textfont", "url")); }
	public static int getGbsettingsSectionsSlateTextfontColor(String sectionId) { return color(section(sectionId, "slate", "textfont", "color")); }
	/**
	 * Read by SimpleNavbarFragment.onCreateView and passed on to the navbar.
	 */
	public static NavbarEffect getGbsettingsSectionsNavbarEffect(String sectionId) { return enumOf(NavbarEffect.class, section(sectionId, "navbar", "effect")); }
	public static int getGbsettingsSectionsNavbarTitlefontColor(String sectionId) { return color(section(sectionId, "navbar", "titlefont", "color")); }
	public static boolean getGbsettingsSectionsColormode(String sectionId) { return bool(section(sectionId, "colormode")); }
	public static boolean getGbsettingsSectionsShowicon(String sectionId) { return bool(section(sectionId, "showicon")); }
	public static boolean getGbsettingsSectionsShowtitle(String sectionId) { return bool(section(sectionId, "showtitle")); }
	public static VerticalAlign getGbsettingsSectionsVerticalalign(String sectionId) { return enumOf(VerticalAlign.class, section(sectionId, "verticalalign")); }
	public static HorizontalAlign getGbsettingsSectionsHorizontalalign(String sectionId) { return enumOf(HorizontalAlign.class, section(sectionId, "horizontalalign")); }
	public static int getGbsettingsSectionsCellspacing(String sectionId) { return num(section(sectionId, "cellspacing")); }
	/**
	 * Length of sections.<id>.nodes; valid indexes for the Nodes getters below run from 0 to this
	 * value minus one.
	 */
	public static int getGbsettingsSectionsNodesCount(String sectionId) { return count(section(sectionId, "nodes")); }
	/**
	 * The Integer in the path indexes the nodes array. Index 2 reads
	 * sections.<id>.nodes[2].target, and an index past the end reads as null.
	 */
	public static String getGbsettingsSectionsNodesTarget(String sectionId, int index) { return str(section(sectionId, "nodes", index, "target")); }
	public static int getGbsettingsSectionsNodesTitlefontColor(String sectionId, int index) { return color(section(sectionId, "nodes", index, "titlefont", "color")); }
	public static int getGbsettingsSectionsNodesBackgroundcolor(String sectionId, int index) { return color(section(sectionId, "nodes", index, "backgroundcolor")); }
	/**
	 * Opacity is kept as a float apart from the colour, such as 0.5; a missing value gives 0f.
	 */
	public static float getGbsettingsSectionsNodesBackgroundopacity(String sectionId, int index) { return flt(section(sectionId, "nodes", index, "backgroundopacity")); }
	public static String getGbsettingsSectionsNodesIconUrl(String sectionId, int index) { return str(section(sectionId, "nodes", index, "icon", "url")); }
	public static String getGbsettingsSectionsNodesIconpersoUrl(String sectionId, int index) { return str(section(sectionId, "nodes", index, "iconperso", "url")); }
	public static int getGbsettingsSectionsNodesIconcolor(String sectionId, int index) { return color(section(sectionId, "nodes", index, "iconcolor")); }
	public static String getGbsettingsSectionsNodesIcontextureUrl(String sectionId, int index) { return str(section(sectionId, "nodes", index, "icontexture", "url")); }
	public static String getGbsettingsSectionsTitlefontUrl(String sectionId) { return str(section(sectionId, "titlefont", "url")); }
	public static int getGbsettingsSectionsTitlefontSize(String sectionId) { return num(section(sectionId, "titlefont", "size")); }
	public static int getGbsettingsSectionsTitlefontColor(String sectionId) { return color(section(sectionId, "titlefont", "color")); }
	public static String getGbsettingsSectionsTitlefontFonttype(String sectionId) { return str(section(sectionId, "titlefont", "fonttype")); }
	public static String getGbsettingsSectionsSubtitlefontUrl(String sectionId) { return str(section(sectionId, "subtitlefont", "url")); }
	public static int getGbsettingsSectionsSubtitlefontSize(String sectionId) { return num(section(sectionId, "subtitlefont", "size")); }
	public static int getGbsettingsSectionsSubtitlefontColor(String sectionId) { return color(section(sectionId, "subtitlefont", "color")); }
	public static String getGbsettingsSectionsSubtitlefontFonttype(String sectionId) { return str(section(sectionId, "subtitlefont", "fonttype")); }
	public static String getGbsettingsSectionsTextfontUrl(String sectionId) { return str(section(sectionId, "textfont", "url")); }
	public static int getGbsettingsSectionsTextfontSize(String sectionId) { return num(section(sectionId, "textfont", "size")); }
	public static int getGbsettingsSectionsTextfontColor(String sectionId) { return color(section(sectionId, "textfont", "color")); }
	public static String getGbsettingsSectionsTextfontFonttype(String sectionId) { return str(section(sectionId, "textfont", "fonttype")); }
	public static boolean getGbsettingsSectionsShowinfos(String sectionId) { return bool(section(sectionId, "showinfos")); }
	public static boolean getGbsettingsSectionsShowsummary(String sectionId) { return bool(section(sectionId, "showsummary")); }
	public static boolean getGbsettingsSectionsShowthumb(String sectionId) { return bool(section(sectionId, "showthumb")); }
	/**
	 * SimpleNavbarFragment also paints the band under the navbar with this colour.
	 */
	public static int getGbsettingsSectionsListbackgroundcolor(String sectionId) { return color(section(sectionId, "listbackgroundcolor")); }
	public static float getGbsettingsSectionsListbackgroundopacity(String sectionId) { return flt(section(sectionId, "listbackgroundopacity")); }
	public static ThumbFormat getGbsettingsSectionsThumbformat(String sectionId) { return enumOf(ThumbFormat.class, section(sectionId, "thumbformat")); }
	public static ThumbPosition getGbsettingsSectionsThumbposition(String sectionId) { return enumOf(ThumbPosition.class, section(sectionId, "thumbposition")); }
	public static String getGbsettingsSectionsDefaultthumbImageUrl(String sectionId) { return str(section(sectionId, "defaultthumb", "image", "url")); }
	/**
	 * An integer setting, so a fractional value in the file is truncated by num.
	 */
	public static int getGbsettingsSectionsCesuresummary(String sectionId) { return num(section(sectionId, "cesuresummary")); }
	public static int getGbsettingsSectionsBordercolor(String sectionId) { return color(section(sectionId, "bordercolor")); }
	public static SeparatorType getGbsettingsSectionsSeparatortype(String sectionId) { return enumOf(SeparatorType.class, section(sectionId, "separatortype")); }
	public static int getGbsettingsSectionsSeparatorcolor(String sectionId) { return color(section(sectionId, "separatorcolor")); }
	public static int getGbsettingsSectionsTimelinebackgroundcolor(String sectionId) { return color(section(sectionId, "timelinebackgroundcolor")); }
	public static String getGbsettingsSectionsTimelinebackgroundimageImageurl(String sectionId) { return str(section(sectionId, "timelinebackgroundimage", "imageurl")); }
	public static String getGbsettingsSectionsTimelinefontFonturl(String sectionId) { return str(section(sectionId, "timelinefont", "fonturl")); }
	public static int getGbsettingsSectionsTimelinefontSize(String sectionId) { return num(section(sectionId, "timelinefont", "size")); }
	public static int getGbsettingsSectionsTimelinefontColor(String sectionId) { return color(section(sectionId, "timelinefont", "color")); }
	public static int getGbsettingsSectionsTimelineoncolor(String sectionId) { return color(section(sectionId, "timelineoncolor")); }
	public static int getGbsettingsSectionsCellselectedcolor(String sectionId) { return color(section(sectionId, "cellselectedcolor")); }
	public static int getGbsettingsSectionsInfostimelineoncolor(String sectionId) { return color(section(sectionId, "infostimelineoncolor")); }
	public static int getGbsettingsSectionsInfostimelinefontColor(String sectionId) { return color(section(sectionId, "infostimelinefont", "color")); }
	public static String getGbsettingsSectionsInfostimelinefontUrl(String sectionId) { return str(section(sectionId, "infostimelinefont", "url")); }
	public static boolean getGbsettingsSectionsIsrtl(String sectionId) { return bool(section(sectionId, "isrtl")); }
	public static CategoryTemplate getGbsettingsSectionsCategoriesTemplate(String sectionId) { return enumOf(CategoryTemplate.class, section(sectionId, "categories", "template")); }
	public static boolean getGbsettingsSectionsSubsectionsEnabled(String sectionId) { return bool(section(sectionId, "subsections", "enabled")); }
	/**
	 * Unlike the ...Count getters that measure arrays, this reads a number stored in the file, so
	 * it need not match any array's length.
	 */
	public static int getGbsettingsSectionsSubsectionsCount(String sectionId) { return num(section(sectionId, "subsections", "count")); }
	public static float getGbsettingsSectionsCornerRadius(String sectionId) { return flt(section(sectionId, "corner", "radius")); }
	public static int getGbsettingsSectionsIsplayingiconbackgroundcolor(String sectionId) { return color(section(sectionId, "isplayingiconbackgroundcolor")); }
	public static int getGbsettingsSectionsPlayercolor(String sectionId) { return color(section(sectionId, "playercolor")); }
	public static int getGbsettingsSectionsIsplayingiconcolor(String sectionId) { return color(section(sectionId, "isplayingiconcolor")); }
	public static String getGbsettingsSectionsFeedUrl(String sectionId) { return str(section(sectionId, "feed", "url")); }
	public static String getGbsettingsSectionsArticleTitle(String sectionId) { return str(section(sectionId, "article", "title")); }
	public static String getGbsettingsSectionsArticleContent(String sectionId) { return str(section(sectionId, "article", "content")); }
	/**
	 * Length of article.images, which pairs by index with the Id and Imageurl getters below.
	 */
	public static int getGbsettingsSectionsArticleImagesCount(String sectionId) { return count(section(sectionId, "article", "images")); }
	public static String getGbsettingsSectionsArticleImagesId(String sectionId, int index) { return str(section(sectionId, "article", "images", index, "id")); }
	public static String getGbsettingsSectionsArticleImagesImageurl(String sectionId, int index) { return str(section(sectionId, "article", "images", index, "imageurl")); }
	public static String getGbsettingsSectionsCustomcss(String sectionId) { return str(section(sectionId, "customcss")); }
	public static int getGbsettingsSectionsLinkcolor(String sectionId) { return color(section(sectionId, "linkcolor")); }
	/** The section's margins in pixels; the file holds one set, for both orientations. */
	public static int getGbsettingsSectionsMarginTop(String sectionId, boolean landscape) { return num(section(sectionId, "margin", "top")); }
	public static int getGbsettingsSectionsMarginBottom(String sectionId, boolean landscape) { return num(section(sectionId, "margin", "bottom")); }
	public static int getGbsettingsSectionsMarginLeft(String sectionId, boolean landscape) { return num(section(sectionId, "margin", "left")); }
	public static int getGbsettingsSectionsMarginRight(String sectionId, boolean landscape) { return num(section(sectionId, "margin", "right")); }
	/**
	 * The detail getters mirror the section ones but read under sections.<id>.detail. A section
	 * without a detail object gives null, 0 or false for each of them.
	 */
	public static String getGbsettingsSectionDetailHtmltemplate(String sectionId) { return str(detail(sectionId, "htmltemplate")); }
	public static String getGbsettingsSectionDetailCustomcss(String sectionId) { return str(detail(sectionId, "customcss")); }
	public static int getGbsettingsSectionDetailLinkcolor(String sectionId) { return color(detail(sectionId, "linkcolor")); }
	public static int getGbsettingsSectionDetailListbackgroundcolor(String sectionId) { return color(detail(sectionId, "listbackgroundcolor")); }
	public static float getGbsettingsSectionDetailListbackgroundopacity(String sectionId) { return flt(detail(sectionId, "listbackgroundopacity")); }
	public static String getGbsettingsSectionDetailTitlefontUrl(String sectionId) { return str(detail(sectionId, "titlefont", "url")); }
	public static int getGbsettingsSectionDetailTitlefontSize(String sectionId) { return num(detail(sectionId, "titlefont", "size")); }
	public static int getGbsettingsSectionDetailTitlefontColor(String sectionId) { return color(detail(sectionId, "titlefont", "color")); }
	public static String getGbsettingsSectionDetailTitlefontFonttype(String sectionId) { return str(detail(sectionId, "titlefont", "fonttype")); }
	/**
	 * Alignment comes back as raw text, not as an enum, so any stored value passes through
	 * unchecked.
	 */
	public static String getGbsettingsSectionDetailTitlefontAlign(String sectionId) { return str(detail(sectionId, "titlefont", "align")); }
	public static String getGbsettingsSectionDetailSubtitlefontUrl(String sectionId) { return str(detail(sectionId, "subtitlefont", "url")); }
	public static int getGbsettingsSectionDetailSubtitlefontSize(String sectionId) { return num(detail(sectionId, "subtitlefont", "size")); }
	public static int getGbsettingsSectionDetailSubtitlefontColor(String sectionId) { return color(detail(sectionId, "subtitlefont", "color")); }
	public static String getGbsettingsSectionDetailSubtitlefontFonttype(String sectionId) { return str(detail(sectionId, "subtitlefont", "fonttype")); }
	public static String getGbsettingsSectionDetailSubtitlefontAlign(String sectionId) { return str(detail(sectionId, "subtitlefont", "align")); }
	public static String getGbsettingsSectionDetailTextfontUrl(String sectionId) { return str(detail(sectionId, "textfont", "url")); }
	public static int getGbsettingsSectionDetailTextfontSize(String sectionId) { return num(detail(sectionId, "textfont", "size")); }
	public static int getGbsettingsSectionDetailTextfontColor(String sectionId) { return color(detail(sectionId, "textfont", "color")); }
	public static String getGbsettingsSectionDetailTextfontFonttype(String sectionId) { return str(detail(sectionId, "textfont", "fonttype")); }
	public static String getGbsettingsSectionDetailTextfontAlign(String sectionId) { return str(detail(sectionId, "textfont", "align")); }
}
