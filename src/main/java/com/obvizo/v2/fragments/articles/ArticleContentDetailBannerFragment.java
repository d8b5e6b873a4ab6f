/*
 * Builds a styled HTML page for one article and shows it in a scroll-tracking WebView, with the
 * article's first inline image pulled out and drawn as a native header image that shrinks as the
 * text scrolls over it. onCreate reads the arguments and section settings, and formatHtml fills
 * the placeholders of a raw HTML template, removing the header image tag and the article's photo
 * URLs. onCreateView sizes the header from the URL formatHtml found, and onStart installs the
 * WebView clients and loads the page. When the page finishes, photos are requested once per start;
 * each retrieved photo is faded in through JavaScript, followed by a delayed rerun of the iframe
 * overlay script. Link taps go to internal link handling first, then to the YouTube standalone
 * player for marked links or to an external viewer, with the saved URL used as a fallback when the
 * player reports failure.
 */
package com.obvizo.v2.fragments.articles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.activities.ArticleDetailActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.GBLinksManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.models.GBItemPhoto;
import com.obvizo.v2.utils.CustomWebChromeClient;
import com.obvizo.v2.utils.CustomWebViewClient;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.IntentUtils;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.views.ObservableWebView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment embedding a webview.
 * It will be used to show articles content, with the first image of the article as header.
 *
 */
public class ArticleContentDetailBannerFragment extends Fragment implements GBLinksManager.DeepLinkListener,  IDataManager.ImageListener, ObservableWebView.OnScrollChangedCallback{

	final static String TAG = ArticleContentDetailBannerFragment.class.getSimpleName();
	
	private ObservableWebView mWebView;
	private GBArticle mArticle;
	/**
	 * Zero means no size known yet; onPageFinished only pushes the size into the page when it is
	 * non-zero, and recoverBundle fills it from shared preferences or from the activity.
	 */
	private int mTextFontSize = 0;
	private String mSectionId;
	/**
	 * Header height in pixels, read in onCreate; it is the header's starting layout height, the
	 * scroll offset at which onScroll hides the header, and, divided by the density, the CSS top
	 * padding that leaves room for the header.
	 */
	private float imageHeight = 1;
	/**
	 * Cleared by formatHtml only when the template holds no "<img" at all; that hides the header
	 * and sets the top padding to zero.
	 */
	private boolean isImage = true;
	private ImageView imageHeader;
	
	/**
	 * Pixel sizes read from dimensions in onCreate and summed into the top padding in onStart.
	 */
	private int navbarHeight,adviewHeight;
	private float screenDensity;
	
	private int mPaddingLeft = 8;
    private int mPaddingRight = 8;
    /**
     * Starts at zero; formatHtml adds the extra bottom padding, converted to dp, and writes the
     * result as [PADDINGBOTTOM].
     */
    private int mPaddingBottom = 0;
    private int mAditionnalPaddingBottom = 0;
    private int mMarginTop = 0;
    private boolean mIsRtl = false;
    /**
     * Set by formatHtml to the first image's src; onCreate runs before onCreateView, so the header
     * sees it, and a null or empty value hides the header.
     */
    private String mHeaderImageUrl = null;

    /**
     * Fade duration handed to the page's fadeIn function for each retrieved photo.
     */
    private static int FADE_IN_TIME = 100;
    private static int BORDER_WIDTH = 1;
    /**
     * Used to post the delayed iframe script after each retrieved image.
     */
    private Handler mHandler = new Handler();
    
    private boolean mHasAdView; //used to add the adview height to the top padding
    private String urlYoutubeVideoToRecover; // youtube url opened in an external viewer if the youtube player fails
    
	/**
	 * Full page built once in onCreate and loaded by loadWV on every onStart.
	 */
	private String htmlContent;
	/**
	 * Stops onPageFinished from requesting the photos again; onStop clears it so the next start
	 * requests them after the page reloads.
	 */
	private boolean imagesRequested;
	
	@SuppressWarnings("unused")
	public ArticleContentDetailBannerFragment(){
    	recoverBundle(getArguments());
    }
    
    /**
     * The keys written here are the ones recoverBundle reads back in onCreate, so a fragment
     * recreated by the framework with the same arguments gets the same state.
     */
    public ArticleContentDetailBannerFragment(String sectionId, GBArticle article, int fontSize, int padding, boolean hasAdView){
    	Bundle b = new Bundle();
    	b.putBoolean("hasAdView", hasAdView);
		b.putString("section_id", sectionId); 
		b.putParcelable("article", article); 
		b.putInt("text_size", fontSize);
		b.putInt("padding_bottom", padding);
		setArguments(b);
    }
    
    /**
     * Get arguments from bundle (if we kill and recreate fragment for example)
     * @param bundle
     */
    private void recoverBundle(Bundle bundle){
    	// A null bundle leaves every field at its declared default.
    	if (bundle != null){
    		mHasAdView = bundle.getBoolean("hasAdView", false);
    		mSectionId = bundle.getString("section_id");
    		mArticle = bundle.getParcelable("article"); 
    		mAditionnalPaddingBottom = bundle.getInt("padding_bottom");
    		
    		// Written into the same arguments bundle by startYoutubeStandAlonePlayer, so the
    		// fallback URL survives recreation of the fragment.
    		urlYoutubeVideoToRecover = bundle.getString("youtubeUrlRecover");
    		
    		// Check if the article text size has been changed
    		mTextFontSize = getActivity().getSharedPreferences("GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE).getInt("textSize", -1);
    		// -1 is the default returned when no size was ever stored; the cast requires the
    		// hosting activity to be an ArticleDetailActivity.
    		if(mTextFontSize == -1) {
    			mTextFontSize = ((ArticleDetailActivity)getActivity()).getmArticleTextSize(); 
    		}
    	}
    }
    
	// Updates the font size.
	public void updateFontSize(int fontSize)
	{
		// Stored even before the WebView exists so that onPageFinished can apply it once the page
		// and its setFontSize function are loaded.
		mTextFontSize = fontSize;

		// The page's own setFontSize function receives the bare number, for example 16 gives
		// "javascript:setFontSize(16);".
		if(mWebView != null) {
			// Using the JavaScript function to change the font size.
			mWebView.loadUrl("javascript:setFontSize(" + fontSize + ");");
		}
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Arguments must be read first because mSectionId keys every settings lookup below.
		recoverBundle(getArguments());
		
        // Top margin in CSS pixels; formatHtml writes it as is and onStart multiplies it by the
        // density.
        this.mMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
        // When true, formatHtml forces right alignment for title, subtitle and text.
        this.mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
        
        Resources res = getResources();
        navbarHeight = res.getDimensionPixelSize(R.dimen.navbar_statuspanel_height);
        adviewHeight = res.getDimensionPixelSize(R.dimen.adview_max_height);
        
        screenDensity = getResources().getDisplayMetrics().density;
        // Only a density of 0 is replaced by 1, which keeps the division by screenDensity away
        // from zero; a density such as 0.75 is kept.
        screenDensity = screenDensity == 0 ? 1 : screenDensity;
        
        // getDimension returns the size already converted to pixels.
        imageHeight = getResources().getDimension(R.dimen.detail_article_theme2_height);
        // formatHtml must run after the article, section, font size, header height and density are
        // set, because it reads all of them; it also sets mHeaderImageUrl and isImage, which
        // onCreateView relies on.
        htmlContent = formatHtml();
        
        GBLog.bigString(TAG, new StringBuilder(htmlContent));
	}
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        GBLog.i(TAG, "onCreateView: ");

        View v = inflater.inflate(R.layout.article_detail_webview_banner, container, false);
        mWebView = (ObservableWebView) v.findViewById(R.id.article_webview);
        // Set the global listener for scroll detection.
        // The callback will be called in the onScroll method.
        mWebView.setOnScrollChangedCallback(this);
        // Consuming the long press, together with setLongClickable(false), keeps the WebView from
        // starting text selection or a context menu.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		mWebView.setLongClickable(false);
		
		// Disable the bounce at the bottom of the webview.
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        imageHeader = (ImageView) v.findViewById(R.id.fragment_detail_auto_imageview);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageHeader.getLayoutParams();
		imageHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// The header starts flush with its parent at full height; onScroll later only changes the
		// height.
		params.setMargins(0, 0, 0, 0);
		params.height = (int) imageHeight;
		imageHeader.setLayoutParams(params);
		
		// The section's default thumbnail bitmap is passed along with the header URL.
		if (this.mHeaderImageUrl != null && mHeaderImageUrl.length() != 0) {
			DataManager.instance().loadItemImage(this.mHeaderImageUrl, imageHeader, 
					DataManager.instance().
							getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));
				
		}else {
			imageHeader.setVisibility(View.GONE);
		}
		
	    // Hidden even if a URL was found, when formatHtml saw no image tag at all.
	    if (!isImage) {
	        imageHeader.setVisibility(View.GONE);
	    }
	    
        return v;
    }
	
    @SuppressLint("NewApi")
	@Override
    public void onStart() {
    	
        // The screen width in pixels is the width requested for each article photo.
        Point screenSizePixels = UiUtils.getScreenDimensions(GBApplication.getAppContext());
        
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        
        //set custom webviewclient to handle links, i-frames and images
        mWebView.setWebViewClient(new CustomWebViewClient() {
        	
        	@Override
            public void onPageFinished(WebView view, String url) {                
        		
        		List<GBItemPhoto> photos = mArticle.getImages();
        		
        		// Applied here because the page's setFontSize function exists only once the page
        		// has loaded.
        		if(mTextFontSize != 0) updateFontSize(mTextFontSize);
        		
        		//check i-frames to display empty buttons
        		handleIframes(mWebView); 
        		
        		// Each photo is requested once per start; the fragment itself receives the result
        		// in imageRetrieved.
        		if(photos != null && !imagesRequested) {
            		for(GBItemPhoto p : photos) {
            			// Pattern.quote makes the URL match literally, so characters such as "."
            			// or "?" in it are not read as regex syntax.
            			htmlContent = htmlContent.replaceAll(Pattern.quote(p.getUrl()), "");
            			DataManager.instance().getItemPhoto(p.getId(), p.getUrl(), ArticleContentDetailBannerFragment.this, screenSizePixels.x, 10);
            		}

            		imagesRequested = true;
            	}
        		
                super.onPageFinished(view, url);
            }
        	
        	@Override
        	public void onLoadResource(WebView webview, String url) {
        	    super.onLoadResource(webview, url);
        	    GBLog.d(TAG, " loading resource : " + url);
        	}
        	
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		// Every URL returns true, so the WebView never navigates by itself; null or empty
        		// URLs are simply ignored.
        		if (url != null && url.length() > 0) {
        			
        			// launchInternalLinkChecking returns false when it does not handle the URL,
        			// which falls through to the YouTube check; any exception is caught and logged
        			// so a bad link cannot crash the fragment.
        			try {
        				// Handle "goodbarberlink" links
        				if(!GBLinksManager.instance().launchInternalLinkChecking(getActivity(), ArticleContentDetailBannerFragment.this, url, mSectionId, false)) {
        					
        					//"goodbarberyoutube=XXXX" links are opened in the YouTube player,
        					//other links are opened in an external viewer.
        					
        					String youtubeId = getYoutubeUrl(url);
        					// Links carrying the YouTube marker open the player, keeping the full
        					// URL as fallback; all others open externally.
        					if (youtubeId != null)
        						startYoutubeStandAlonePlayer(youtubeId, url);
        					else
        						IntentUtils.doActionView(getActivity(), url);
        				} 
        			} catch (Exception e) {
        				GBLog.w(TAG, e.getMessage());
        			}
        		}
        		return true;
        	}
        });
        
        // JavaScript is required for setFontSize, fadeIn and the iframe overlay script.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        
        int paddingTop = 0;
        
        // For example navbar 56 px, ad view 50 px and a margin of 10 at density 2 give 56 + 50 +
        // 20 = 126.
        if (mHasAdView) {
        	paddingTop = navbarHeight + adviewHeight + (int)(mMarginTop * screenDensity);
        } else {
        	paddingTop = navbarHeight + (int)(mMarginTop * screenDensity);
        }
        
        loadWV(paddingTop);
        
        // From API 11 the WebView is drawn in a software layer.
        if(Utils.hasHoneycomb_API11()){
        	mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
        super.onStart();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	// Cleared so the next onStart requests the photos again after the page reloads.
    	imagesRequested = false;
    }
     
    /**
     * Loads the webview html inside
     * @param paddintTop paddingTop (unused)
     */
    private void loadWV(int paddintTop){
    	// The page is loaded from the string with a null base URL, as UTF-8 HTML.
    	mWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
    }
    
    /**
     * Formate the article html content depending on the app global settings :
     * - Text style  (font, size,color)
     * - Text align , etc ... 
     * - Wrap Html article around article html content  
     * @return HTML content string
     */
    private String formatHtml() {
    	
    	GBLog.i(TAG, "formatHtml ");
        
        // marginBottom is common for all pages
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, false);
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, false);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, false);
        
        // The extra padding arrives in pixels and is converted to dp before being added, for
        // example 96 px at density 2 adds 48.
        mPaddingBottom = (int) (mPaddingBottom + UiUtils.convertPixelsToDp(mAditionnalPaddingBottom, getActivity()));
        
        // The section template is filled with the article's values before any image handling.
        String contentHtml = Settings.getGbsettingsSectionDetailHtmltemplate(mSectionId);
        contentHtml = mArticle.replaceTagsInString(contentHtml);
        // Only tags written with one space after the tag name get the width and height attributes.
        contentHtml = contentHtml.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
        contentHtml = contentHtml.replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ");
        
        
        // get first image src to display it as header image 
        if(contentHtml.contains("<img")) {
            // Group 1 is the first double-quoted src, group 0 the whole tag, for example <img
            // max-width="100%" height=auto src="a.jpg"> gives "a.jpg"; String.replace then removes
            // every identical copy of that tag.
            Pattern p = Pattern.compile("<img[^>]*src=\"([^\"]+)\"[^>]*>");
            Matcher m = p.matcher(contentHtml);// get a matcher object
            if (m.find()) {
            	// Use this src as header image
                mHeaderImageUrl = m.group(1);

                // remove this image from html content !
                contentHtml = contentHtml.replace(m.group(0), "");
                
                GBLog.d(TAG, "src found = " + m.group(1));
            } else {
                GBLog.d(TAG, "src not found");
            }
        } else {
            // If "<img" is present but no double-quoted src matches, isImage stays true and the
            // header URL stays null.
            isImage = false;
        }

        // Main page template from the raw resources; its placeholders are filled below.
        String mainHtml = DataManager.instance().getStringFromResources(R.raw.html_webview_main);
        
        // Add the custom CSS.
        String customCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);
        if(customCss != null) {
        	// String.replace acts on every "</style>", so the custom CSS follows each closing
        	// style tag.
        	mainHtml = mainHtml.replace("</style>", "</style><style type=\"text/css\">" + customCss + "</style>");
        }
        
        // Define the viewport properties.
        mainHtml = mainHtml.replace("[VIEWPORT]",
        		String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));
        
        // Each placeholder is quoted so its brackets match literally, and every copy in the
        // template is replaced.
        mainHtml = mainHtml.replaceAll(Pattern.quote("[MARGINLEFT]"), marginLeft + "px");
        mainHtml = mainHtml.replaceAll(Pattern.quote("[MARGINRIGHT]"), marginRight + "px");
        mainHtml = mainHtml.replaceAll(Pattern.quote("[MARGINTOP]"), mMarginTop + "px");
        mainHtml = mainHtml.replaceAll(Pattern.quote("[MARGINBOTTOM]"), marginBottom + "px");
        mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGLEFT]"), mPaddingLeft + "px");
        mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGRIGHT]"), mPaddingRight + "px");
        
		float padding = 0;
        if(isImage) {
        	// Converts the header's pixel height to CSS pixels, for example 400 px at density 2
        	// gives the string "200.0px".
        	padding = imageHeight / screenDensity;
        } 
        
        mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGTOP]"), padding + "px");
        mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), mPaddingBottom + "px");
        
        // TITLE
        String titleFontName = Settings.getGbsettingsSectionDetailTitlefontFonttype(mSectionId);
        int titleFontSize = Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId);
        int titleFontColor = Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId);
        String titleAlign; 
	        // Right-to-left sections always use right alignment, whatever the setting says.
	        if (mIsRtl) {
				titleAlign = "right";
			} else {
				titleAlign = Settings.getGbsettingsSectionDetailTitlefontAlign(mSectionId);
			}
        
        String titleCssFont = Utils.fontCss(titleFontName, titleFontSize, titleFontColor, titleAlign);  
        String titleFontFaceCss = Utils.fontFaceCss(titleFontName, 
        		DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));
        
        // SUB TITLE
        String subtitleFontName = Settings.getGbsettingsSectionDetailSubtitlefontFonttype(mSectionId);
        int subtitleFontSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
        int subtitleFontColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        String subtitleAlign;
			if (mIsRtl) {
				subtitleAlign = "right";
			} else {
				subtitleAlign = Settings.getGbsettingsSectionDetailSubtitlefontAlign(mSectionId);
			}
        String subtitleCssFont = Utils.fontCss(subtitleFontName, subtitleFontSize, subtitleFontColor, subtitleAlign);
        String subtitleFontFaceCss = Utils.fontFaceCss(subtitleFontName, 
        		DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId)));
        
        // TEXT
        String textFontName = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);
        int textFontColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);
        String textAlign; 
			if (mIsRtl) {
				textAlign = "right";
			} else {
				textAlign = Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId);
			}
        // The text uses mTextFontSize rather than a section setting, so a size chosen by the user
        // applies.
        String textCssFont = Utils.fontCss(textFontName, mTextFontSize, textFontColor, textAlign);  
        String textFontFaceCss = Utils.fontFaceCss(textFontName, 
        		DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId)));
        
        // The three font-face rules are joined with newlines into the single [FONT-FACE] slot.
        String fontFaceCss = String.format("%s\n%s\n%s\n", titleFontFaceCss, subtitleFontFaceCss, textFontFaceCss);
        mainHtml = mainHtml.replace("[FONT-FACE]", fontFaceCss);

        mainHtml = mainHtml.replaceAll(Pattern.quote("[TITLEFONT]"), titleCssFont);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleCssFont);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[TEXTFONT]"), textCssFont);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[FONTSIZE]"), mTextFontSize + "px");

        // Define the link color.
        int linkColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
        // Zero means no link color was set, so links take the subtitle color.
        if(linkColor == 0) {
        	linkColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        }

        mainHtml = mainHtml.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));
        
        // Define the background color properties.
        int backgroundColor = Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId);
        float backgroundOpacity = Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId);
        // The list opacity is folded into the background color before it is written as CSS.
        backgroundColor = UiUtils.addOpacity(backgroundColor, backgroundOpacity);

        mainHtml = mainHtml.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(backgroundColor));
        
        // Border color.
        int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(borderColor));
        mainHtml = mainHtml.replaceAll(Pattern.quote("[BORDER_WIDTH]"), BORDER_WIDTH + "px");
        
     	// Separator
        int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));
      
        String separatorStyle = UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(mSectionId));
        mainHtml = mainHtml.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorStyle);
        
        // Article content.
        mainHtml = mainHtml.replace("[CONTENT]", contentHtml);
        
        // Remove the photo urls, the images are loaded once retrieved
        List<GBItemPhoto> photos = mArticle.getImages();
		// Photo URLs are stripped from the whole page, leaving for example src="", so the WebView
		// does not fetch them itself; imageRetrieved later fades each one in from a local file.
		if (photos != null) {
			for(GBItemPhoto p : photos) {
    			mainHtml = mainHtml.replaceAll(Pattern.quote(p.getUrl()), "");
    		}
		}
        
        return mainHtml;
    }
    
	/*
	 * Hides the previous overlays, then covers each iframe with a transparent link
	 * to its source so that taps on it go through shouldOverrideUrlLoading.
	 */
	private void handleIframes(WebView webV) {
		// The first loop hides overlays from an earlier run, so repeated calls from onPageFinished
		// and the delayed runs leave one live overlay per iframe.
		String javascript = "javascript:";
		javascript += "var listLaBonnette = document.getElementsByClassName('labonnette');";
		javascript += "for (var i = 0, l = listLaBonnette.length; i < l; i++) {";
		    javascript += "   var labonnette = listLaBonnette[i];";
		    javascript += "   labonnette.style.display = 'none';";
		javascript += "}";
		javascript += "var iframes = document.getElementsByTagName('iframe');";
		javascript += "for (var i = 0, l = iframes.length; i < l; i++) {";
		    javascript += "   var iframe = iframes[i],";
		    javascript += "   a = document.createElement('a');";
		    javascript += "   a.setAttribute('href', iframe.src);";
		    javascript += "   a.setAttribute('class', 'labonnette');";
		    javascript += "   d = document.createElement('div');";
		    // Each overlay copies the iframe's offset box as measured now; layout shifts from
		    // images fading in are caught by the delayed rerun in imageRetrieved.
		    javascript += "   d.style.width = iframe.offsetWidth + 'px';";
		    javascript += "   d.style.height = iframe.offsetHeight + 'px';";
		    javascript += "   d.style.top = iframe.offsetTop + 'px';";
		    javascript += "   d.style.left = iframe.offsetLeft + 'px';";
		    javascript += "   d.style.position = 'absolute';";
		    javascript += "   d.style.opacity = '0';";
		    javascript += "   d.style.filter = 'alpha(opacity=0)';";
		    javascript += "   d.style.background = 'black';";
		    javascript += "   a.appendChild(d);";
		    // Appending to the iframe's offsetParent makes the absolute position relative to the
		    // same box that offsetTop and offsetLeft are measured from.
		    javascript += "   iframe.offsetParent.appendChild(a);";
		javascript += "}";
		// A javascript: URL runs the script inside the page already loaded.
		webV.loadUrl(javascript);
	}

	@Override
	public void imageRetrieved(String photoId, String absoluteUrl) {
		
		GBLog.i(TAG, "Image retrieved " + absoluteUrl);
		
		if (mWebView != null) {
			String jsCommand = String.format(Locale.getDefault(), 
					"javascript:fadeIn('%s', '%s', %d, %d);", photoId, "file://"+absoluteUrl, FADE_IN_TIME,-1);
			GBLog.d(TAG, "Load image in Webview : " + jsCommand);
			mWebView.loadUrl(jsCommand);
		}
		
		// Each retrieved image schedules its own run one second later, so several images lead to
		// several overlay passes.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				//check i-frames to display empty buttons
        		handleIframes(mWebView); 
				
			}
		},1000);
		
	}  
	
	/**
	 * Start youtube player with intent 
	 * @param videoId youtube video id
	 */
	private void startYoutubeStandAlonePlayer(String videoId,String url){

		// A null or empty id starts nothing.
		if (videoId == null || videoId.length() == 0)
			return;


		// The player intent is built with the API key from the string resources.
		Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), getActivity().getString(R.string.youtube_api_key), videoId);

		if (intent != null) {
			//save retrieved url so we can open it elsewhere if the player fails
			urlYoutubeVideoToRecover = url;
			// Stored in the arguments too, so recoverBundle can restore it after recreation.
			getArguments().putString("youtubeUrlRecover", urlYoutubeVideoToRecover);


			// canResolveIntent checks that some installed activity can handle the player intent.
			if (canResolveIntent(intent)) {
				// Other media playback is stopped before the video starts.
				Utils.stopMediaPlayer();
				// Request code 101 is the one onActivityResult checks.
				getActivity().startActivityForResult(intent, 101); 
			} else {
				// Could not resolve the intent - must need to install or update the YouTube API service.
				YouTubeInitializationResult
				.SERVICE_MISSING
				.getErrorDialog(this.getActivity(), 102).show();
			}
		}
	}

	/**
	 * True only when the package manager lists at least one activity for the intent.
	 */
	private boolean canResolveIntent(Intent intent) {
		List<ResolveInfo> resolveInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);
		return resolveInfo != null && !resolveInfo.isEmpty();
	}

	/**
	 * Returns the marker value up to the next "?" or "&", for example a link ending in the marker
	 * followed by "=abc&t=5" gives "abc"; no match returns null.
	 */
	private String getYoutubeUrl(String url){
		// extracts the id from links like goodbarberyoutube=XXXX
		Pattern p = Pattern.compile("goodbarberyoutube=([^?&]+)");	

		String youtubeId = null;
		Matcher m = p.matcher(url);
		if (m.find()) {
			youtubeId = m.group(1);
		}

		return youtubeId;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only results for the player request code 101 are handled here.
		if (requestCode == 101 ) {
			if (resultCode != Activity.RESULT_OK) {
				// The user will most likely have
				//been prompted to install or update the YouTube app, so
				// they can play the video when they return.
				YouTubeInitializationResult errorReason = YouTubeStandalonePlayer.getReturnedInitializationResult(data);
				
				// A recoverable error shows the library's dialog, any other is only logged; either
				// way the saved URL is then opened externally.
				if (errorReason.isUserRecoverableError()) {
					errorReason.getErrorDialog(this.getActivity(), 0).show();
				} else {
					String errorMessage =
					String.format("Error initializing the YouTubePlayer (%1$s)", errorReason.toString());
					GBLog.w(TAG, errorMessage);
				}
				//open the video link in an external viewer instead
				if (urlYoutubeVideoToRecover != null){
					IntentUtils.doActionView(getActivity(), this.urlYoutubeVideoToRecover);
				} 
			}
			
		}
		// Every result, handled or not, is passed on to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Called when the webview is scrolled: forwards the scroll to the activity
	// and shrinks the header image as the content scrolls over it
	@Override
	public void onScroll(int oldY, int newY) {
		
		((ArticleDetailActivity) getActivity()).onScroll(oldY, newY);
		
		// The activity is notified first, then the header follows the scroll.
		GBLog.i(TAG, "oldY " + oldY + " newY " + newY);
		
		// The header shrinks by exactly the scrolled distance, for example height 400 and newY 150
		// give 250; from 400 on it turns invisible, which keeps its layout space.
		if (newY >= imageHeight) {
			imageHeader.setVisibility(View.INVISIBLE);
		} else {
			imageHeader.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageHeader
					.getLayoutParams();
			params.height = (int) (imageHeight - newY);
			imageHeader.setLayoutParams(params);
		}
	}

	/**
	 * Called back by the link manager when it was handed this fragment as listener in
	 * shouldOverrideUrlLoading.
	 */
	@Override
	public void onDeepLinkingFailed(String url) {
		// We were not able to handle the deeplink, the url is just an external one
		IntentUtils.doActionView(getActivity(), url);
	}
}
