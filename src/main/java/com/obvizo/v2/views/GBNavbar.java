package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The navbar on top of a section: the section's title on the section's list background, or on
 * nothing with the TRANSPARENT effect. The title takes navbar.titlefont.color where the section
 * sets it, else the section's title colour. Its parent is a RelativeLayout.
 */
public class GBNavbar extends LinearLayout {

	public SettingsConstants.NavbarEffect mNavbarEffect;

	private final TextView mTitle;

	public GBNavbar(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		addView(mTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
	}

	public void setNavbarEffect(SettingsConstants.NavbarEffect effect, String sectionId) {
		mNavbarEffect = effect;
		mTitle.setText(Settings.getGbsettingsSectionsTitle(sectionId));
		int navbarTitleColor = Settings.getGbsettingsSectionsNavbarTitlefontColor(sectionId);
		mTitle.setTextColor(navbarTitleColor != 0 ? navbarTitleColor : Settings.getGbsettingsSectionsTitlefontColor(sectionId));
		mTitle.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId)));
		setBackgroundColor(effect == SettingsConstants.NavbarEffect.TRANSPARENT ? Color.TRANSPARENT
				: Settings.getGbsettingsSectionsListbackgroundcolor(sectionId));
	}

	/** Scales the bar's height from the top edge, from oldScaleY to newScaleY. */
	public void setAspectScaleAnim(float oldScaleY, float newScaleY) {
		ScaleAnimation anim = new ScaleAnimation(1f, 1f, oldScaleY, newScaleY, 0f, 0f);
		anim.setDuration(0);
		anim.setFillAfter(true);
		startAnimation(anim);
	}

	/** Hides the bar once its bottom edge, in pixels from the top, has left the screen. */
	public void checkNavBarLayout(int navbarBottom) {
		setVisibility(navbarBottom > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
