/*
 * Static helpers used when building views and the CSS of pages: changing a colour's alpha,
 * converting between dp and pixels with the display density, recolouring or texturing an icon's
 * shape, and turning colours and separator types into CSS values.
 */
package com.obvizo.v2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import com.obvizo.v2.data.SettingsConstants;

import java.util.Locale;

/** Colours, sizes and bitmaps for the views. */
public class UiUtils {

	/** Replaces the colour's alpha by the opacity, 0 to 1: 0.5 on opaque red gives 0x7fff0000. */
	public static int addOpacity(int color, float opacity) {
		// The opacity is clamped first, so 1.5 gives alpha 255 and -0.2 gives 0.
		int alpha = Math.round(Math.max(0f, Math.min(1f, opacity)) * 255);
		// The mask keeps the RGB bytes and drops the old alpha before the new alpha is shifted
		// into the top byte.
		return (color & 0x00ffffff) | (alpha << 24);
	}

	public static int convertDpToPixel(int dp, Context context) {
		// At density 1.5, 10 dp gives 15 px, and 3 dp gives 4.5, which rounds to 5.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static float convertPixelsToDp(int px, Context context) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	/** The bitmap's shape painted in one colour; null for a null bitmap. */
	public static Bitmap createColoredBitmap(Bitmap source, int color) {
		if (source == null) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// SRC_IN keeps the source's alpha but takes the filter colour, so the shape's outline
		// survives while every visible pixel gets the one colour.
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		return result;
	}

	/** The icon's shape filled with the texture where there is one, else painted in the colour. */
	public static Bitmap createTexturedOrColoredBitmap(Bitmap icon, Bitmap texture, int color) {
		if (icon == null || texture == null) {
			return createColoredBitmap(icon, color);
		}
		Bitmap result = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		// The tiled texture first covers the whole canvas; REPEAT tiles it when it is smaller than
		// the icon.
		canvas.drawRect(0, 0, icon.getWidth(), icon.getHeight(), paint);
		Paint mask = new Paint();
		// DST_IN then keeps the texture only where the icon has alpha, which cuts it to the icon's
		// shape.
		mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(icon, 0, 0, mask);
		return result;
	}

	/** A CSS colour, e.g. "rgba(255,0,0,0.50)" for 0x7fff0000. */
	public static String colorForCss(int color) {
		return String.format(Locale.US, "rgba(%d,%d,%d,%.2f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f);
	}

	public static String borderTypeForCss(SettingsConstants.SeparatorType type) {
		if (type == SettingsConstants.SeparatorType.PLAIN) {
			return "solid";
		}
		// Any other type, null included, gives "none".
		return type == SettingsConstants.SeparatorType.DOTTED ? "dotted" : "none";
	}

	public static Point getScreenDimensions(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}
}
