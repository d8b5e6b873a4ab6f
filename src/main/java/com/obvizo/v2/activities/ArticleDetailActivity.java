package com.obvizo.v2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.articles.ArticleContentDetailBannerFragment;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.views.GBNavbar;

/**
 * Shows the article of the intent ("article", a GBArticle) of the section "sectionId", under a
 * navbar with the text-size control.
 */
public class ArticleDetailActivity extends FragmentActivity {

	/** The text size step of the control, in pixels. */
	static final int TEXT_SIZE_STEP = 2;

	private String mSectionId;
	private GBNavbar mNavbar;
	private ArticleContentDetailBannerFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSectionId = getIntent().getStringExtra("sectionId");
		RelativeLayout root = new RelativeLayout(this);
		FrameLayout content = new FrameLayout(this);
		content.setId(HomeRootActivity.CONTENT_ID);
		root.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mNavbar = new GBNavbar(this);
		mNavbar.setNavbarEffect(Settings.getGbsettingsSectionsNavbarEffect(mSectionId), mSectionId);
		addTextSizeButton("A-", -TEXT_SIZE_STEP);
		addTextSizeButton("A+", TEXT_SIZE_STEP);
		root.addView(mNavbar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.navbar_height)));
		setContentView(root);

		if (savedInstanceState == null) {
			GBArticle article = getIntent().getParcelableExtra("article");
			mFragment = new ArticleContentDetailBannerFragment(mSectionId, article, getmArticleTextSize(), 0, false);
			getSupportFragmentManager().beginTransaction().add(HomeRootActivity.CONTENT_ID, mFragment).commit();
		} else {
			mFragment = (ArticleContentDetailBannerFragment) getSupportFragmentManager().findFragmentById(HomeRootActivity.CONTENT_ID);
		}
	}

	private void addTextSizeButton(String label, final int step) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTextSize(step);
			}
		});
		mNavbar.addView(button);
	}

	/** Stores the text size, the stored one or the section's changed by step, and shows it. */
	private void changeTextSize(int step) {
		int size = getSharedPreferences("GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE).getInt("textSize", getmArticleTextSize()) + step;
		getSharedPreferences("GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE).edit().putInt("textSize", size).apply();
		mFragment.updateFontSize(size);
	}

	/** The section's text size for articles. */
	public int getmArticleTextSize() {
		return Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
	}

	/** With the HIDE effect the navbar is out of sight while the reader scrolls down. */
	public void onScroll(int oldY, int newY) {
		if (mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.HIDE) {
			mNavbar.setVisibility(newY > oldY && newY > 0 ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/** Hands the results of the activities that the fragment started, such as the video player's, on to it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HomeRootActivity.handResultOn(this, requestCode, resultCode, data);
	}
}
