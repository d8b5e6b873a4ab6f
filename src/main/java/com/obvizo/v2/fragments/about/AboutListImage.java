/*
 * Displays a section's article as a styled HTML page in a WebView, with a header image that
 * collapses as the user scrolls. onCreate calls formatHtml, which fills the placeholders of a raw
 * HTML template from the section settings, takes the first inline image out of the content as the
 * header image, and blanks the article photo URLs. onCreateView sizes and fills the header and
 * title. onStart installs the WebView clients and loads the page; once it finishes, article photos
 * are injected through a page-side fadeIn function and iframes get tappable overlays. Link taps go
 * to internal deep links, a standalone YouTube player or an external view, and onScroll moves the
 * navbar and shrinks the header.
 */
package com.obvizo.v2.fragments.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.GBLinksManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  This is a default template for a basic "web page" with text and images
 *  mainly used for "About us" sections
 *
 */
public class AboutListImage extends SimpleNavbarFragment implements GBLinksManager.DeepLinkListener,ObservableWebView.OnScrollChangedCallback
{
    static final String TAG = AboutListImage.class.getSimpleName();
    
    /**
     * Used for fading in pictures
     */
    private static int FADE_IN_TIME = 100;

    /**
     * The width of borders delimiting elements.
     */
    private static int BORDER_WIDTH = 1;
    
    /**
     * Header picture above the page, center-cropped; it is only loaded when formatHtml found an
     * inline image and the section has at least one article image.
     */
    private ImageView imageHeader;
    
    /**
     * Header height in pixels, read from resources in onCreate; onScroll uses it as the scroll
     * offset where the header is gone, and formatHtml uses it for the page's top padding.
     */
    private float imageHeight = 1f;
    
    /** Used to know if we need to hide the header images elements */
    private boolean hasImage = true;

    /**
     * The Html code to display
     */
    private String htmlContent;
    
    /** The padding left for text */
    private int mPaddingLeft = 8;
    
    /** The padding right for text */
    private int mPaddingRight = 8;

    /** The padding bottom to add at the end of the fragment, 0 by default */
    private int mPaddingBottom = 0;
    
    /** Used save the rtl info */
    private boolean mIsRtl = false;
    
    /** Url of the first image found in the content, displayed as header image */
    private String mHeaderImageUrl = null;
    
    /** The height of the navbar in pixels */
    private int mNavbarHeight;
    
    /** The density of the screen */
    private float screenDensity;
    
    /**
     * Gates the photo injection in onPageFinished; it is reset to false in onStop so the next
     * start can inject again.
     */
    private boolean imagesRequested;
    
    /**
     * Posts the delayed second iframe pass after the page has finished loading.
     */
    private Handler mHandler = new Handler();
    
    /**
     * Parent of the header image; onCreateView sets its height and top margin, and onScroll
     * shrinks it.
     */
    private RelativeLayout mHeaderContainer;
    
    /**
     * Reports scroll positions to onScroll through the callback registered in onCreateView.
     */
    private ObservableWebView mWebView;
    
    /** Url of a youtube video */
    private String urlYoutubeVideoToRecover;
        
    /**
     * Empty constructor that hands the current arguments bundle to recoverBundle.
     */
    public AboutListImage(){
    	recoverBundle(getArguments());
    }

    
    /**
     * Binds the fragment to a section id; every Settings lookup in this class is keyed by
     * mSectionId.
     */
    public AboutListImage(String sectionId) {
        super(sectionId, -1);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The RTL flag right-aligns the title view and switches all three CSS font alignments to
        // right.
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
        Resources res = getResources();
        
        // The navbar height is kept in pixels; it is divided by the density only when it is turned
        // into the CSS top padding.
        mNavbarHeight = res.getDimensionPixelSize(R.dimen.navbar_height);
        
        screenDensity = res.getDisplayMetrics().density;
        // Only a density of 0 is replaced by 1, so a density of 0.75 is kept and px-to-CSS
        // conversions never divide by zero.
        screenDensity = screenDensity == 0 ? 1 : screenDensity;
        
        // The header height is read before formatHtml runs, because the top padding computed there
        // depends on it.
        imageHeight = getResources().getDimension(R.dimen.aboutus_image); 
        
        // The HTML has to be built here, before onCreateView, because formatHtml sets
        // mHeaderImageUrl and can clear hasImage, and onCreateView reads both.
        htmlContent = formatHtml();

        GBLog.bigString(TAG, new StringBuilder(htmlContent));
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        
        // Adds the article layout (title, header container, WebView) into the content area
        // supplied by the parent fragment.
        inflater.inflate(R.layout.fg_othersections_article_bannertitle, getContentView(), true);

        mUnderNavbar.setVisibility(View.INVISIBLE);
        
        TextView title = (TextView) v.findViewById(R.id.article_title);
        View titleGradient = v.findViewById(R.id.gradient_cache_background);
        mHeaderContainer = (RelativeLayout) v.findViewById(R.id.imageViewAbout_container);
        mWebView = (ObservableWebView) v.findViewById(R.id.webView);
        mWebView.setOnScrollChangedCallback(this);
        // Returning true consumes every long press, so the WebView shows no selection or context
        // menu.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setLongClickable(false);

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        
        //Hide the navBar to be able to hide It later
        mUnderNavbar.setVisibility(View.INVISIBLE);
        
        imageHeader = (ImageView) v.findViewById(R.id.imageViewAbout);

        imageHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) mHeaderContainer.getLayoutParams();

        // With a transparent navbar the header starts at the very top, under the bar; otherwise it
        // starts just below the navbar.
        params.setMargins(0,  mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.TRANSPARENT?0:mNavbarHeight, 0, 0);
        
     
        params.height = (int) imageHeight;
        
        mHeaderContainer.setLayoutParams(params);
        
        // hasImage is recomputed here from the number of configured article images, overriding the
        // value formatHtml left behind.
        hasImage = Settings.getGbsettingsSectionsArticleImagesCount(mSectionId) >= 1;

        title.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));
        title.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(mSectionId));
        title.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));

        // The section's default thumbnail bitmap is passed along with the URL; the whole header is
        // removed from layout when there is no URL or no article image.
        if(mHeaderImageUrl != null && mHeaderImageUrl.length() != 0 && hasImage) {
            DataManager.instance().loadItemImage(mHeaderImageUrl,
                    imageHeader,
                    DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));
        }
        else {
            mHeaderContainer.setVisibility(View.GONE);
        }

        // The native title is visible only for the banner-title template; an empty title string
        // hides just the gradient and leaves the title view blank.
        if(Settings.getGbsettingsSectionsTemplate(mSectionId)!=SettingsConstants.TemplateType.ABOUT_LIST_BANNER_TITLE) {
            title.setVisibility(View.INVISIBLE);
            titleGradient.setVisibility(View.INVISIBLE);
        }
        else{
            String titleString = Settings.getGbsettingsSectionsArticleTitle(mSectionId);
            // Right gravity is applied only when a non-empty title is actually set.
            if(titleString!=null&&titleString.length()>0){
                if(mIsRtl){
                    title.setGravity(Gravity.RIGHT);
                }
                title.setText(titleString);
            }
            else{
                titleGradient.setVisibility(View.INVISIBLE);
            }
        }
        return v;
    }


    @SuppressLint("NewApi")
	@Override
    public void onStart()
    {
        // Both clients are replaced on every start, before the page is loaded again below.
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        
        mWebView.setWebViewClient(new CustomWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The photo list is rebuilt from settings in the same order as in formatHtml, so
                // ids and URLs match the ones blanked out of the page.
                int photosCount = Settings.getGbsettingsSectionsArticleImagesCount(mSectionId);
                ArrayList<GBItemPhoto> photos = new ArrayList<GBItemPhoto>(photosCount);
                for(int i=0; i<photosCount;i++) {
                    photos.add(new GBItemPhoto(Settings.getGbsettingsSectionsArticleImagesId(mSectionId, i),
                            Settings.getGbsettingsSectionsArticleImagesImageurl(mSectionId, i)));
                }
                // The first iframe pass runs at once; a second pass runs one second later and
                // hides the overlays made here before building new ones from the offsets at that
                // moment.
                handleIframes(mWebView);
                if(photos != null && !imagesRequested) {
                    for (GBItemPhoto p : photos)
                    {
                        if(mWebView != null) {
                            //Dynamically load images using their fading
                            String jsCommand = String.format(Locale.getDefault(), "javascript:fadeIn('%s', '%s', %d, %d);",
                                                             p.getId(),
                                                             "file://" + DataManager.instance().getItemsAbsoluteUrl(p.getUrl()),
                                                             FADE_IN_TIME,
                                    -1);
                            GBLog.d(TAG, "Load image in Webview : " + jsCommand);
                            mWebView.loadUrl(jsCommand);
                        }
                    }

                    //Refresh all the hidden iframes
                    mHandler.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            handleIframes(mWebView);
                            
                        }
                    }, 1000);
                }
                
                // The parent client's page-finished handling runs after the injection calls have
                // been queued.
                super.onPageFinished(view, url);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // An empty or null URL is ignored; because the method returns true in every case,
                // the WebView never navigates by itself.
                if(url != null && url.length() > 0) {
                    try {
                        // Internal link checking is tried first; only when it returns false is the
                        // URL checked for a YouTube id and otherwise opened with a view intent.
                        if (!GBLinksManager.instance()
                                           .launchInternalLinkChecking(getActivity(), AboutListImage.this, url, mSectionId, false))
                        {
                            // A non-null id sends the tap to the standalone player, which keeps
                            // the original URL as a fallback.
                            String youtubeId = getYoutubeUrl(url);
                            if (youtubeId != null)
                            {
                                startYoutubeStandAlonePlayer(youtubeId, url);

                            }else
                            {
                                IntentUtils.doActionView(getActivity(), url);
                            }
                        }
                    } catch (Exception e) {
                        GBLog.w(TAG, e.getMessage());
                    }
                }
                return true;
            }
        });

        // JavaScript must be enabled because photo injection and iframe overlays both run through
        // javascript: URLs.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        int backgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
        float backgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
        // The configured opacity is merged into the color so the native WebView background matches
        // the section list background; the page itself gets a transparent background from
        // formatHtml.
        backgroundColor = UiUtils.addOpacity(backgroundColor, backgroundOpacity);
        mWebView.setBackgroundColor(backgroundColor);
        
        loadWV(mNavbarHeight);
        //Disable hardware acceleration for the webview
        if(Utils.hasHoneycomb_API11()==true){
                    // On API 11 and above the WebView is drawn in a software layer.
                    mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

        
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Cleared so that the next onStart page load injects the photos again.
        imagesRequested = false;
    }


	private void loadWV(int paddintTop) {
        // load the content of webview
        mWebView.loadDataWithBaseURL(null, htmlContent, "text/html" , "UTF-8", null);
    }

    private String formatHtml() {
        
        
        
        GBLog.i(TAG, "formatHtml ");

		String contentHtml;
        // hasImage is still true at this point unless an earlier call cleared it, so the
        // banner-title template skips the HTML h1 and relies on the native title view.
        if(Settings.getGbsettingsSectionsTemplate(mSectionId)==SettingsConstants.TemplateType.ABOUT_LIST_BANNER_TITLE && hasImage) {
            contentHtml = "<div class=\"content\">" + Settings.getGbsettingsSectionsArticleContent(mSectionId) + "</div>";
        }
        else {
            contentHtml = "<h1>" + Settings.getGbsettingsSectionsArticleTitle(mSectionId) + "</h1><div class=\"content\">" + Settings.getGbsettingsSectionsArticleContent(mSectionId) + "</div>";
        }
		
		// The width and height attributes are added to every img and iframe tag before the first
		// img is searched, so the removal below matches the rewritten tag text.
		contentHtml = contentHtml.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
        contentHtml = contentHtml.replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ");

        if(contentHtml.contains("<img")) {
            // Only the first img with a double-quoted src is used; for <img max-width="100%"
            // height=auto src="a.jpg"> the header URL becomes a.jpg and that exact tag text is
            // removed from the content.
            Pattern p = Pattern.compile("<img[^>]*src=\"([^\"]+)\"[^>]*>");
            Matcher m = p.matcher(contentHtml);
            if (m.find()) {
                mHeaderImageUrl = m.group(1);
                // String.replace removes every occurrence of the matched tag text, not only the
                // first.
                contentHtml = contentHtml.replace(m.group(0), "");
                GBLog.d(TAG, "src found = " + m.group(1));
            }
            else {
                GBLog.d(TAG, "src not found");
            }
        }
        else {
            hasImage = false;
        }
		
		// The raw template holds bracketed placeholders that the following steps replace one by
		// one.
		String mainHtml = DataManager.instance().getStringFromResources(R.raw.aboutlist_book);

        String customCss = Settings.getGbsettingsSectionsCustomcss(mSectionId);
        
        if (customCss != null)
        {
            // The custom CSS becomes an extra style block after each closing style tag, so its
            // rules come after the template's own styles.
            mainHtml = mainHtml.replace("</style>", "</style><style type=\"text/css\">" + customCss + "</style>");
        }
		// Fixes the viewport to the device width and blocks zooming.
		mainHtml = mainHtml.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));
		
        mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGLEFT]"), mPaddingLeft+"px");
        mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGRIGHT]"), mPaddingRight+"px");

        float paddingTop = 0;
        if(hasImage) {
            // The top padding reserves room for the native header, converted from pixels to CSS
            // pixels; with a 300 px header, a 100 px navbar and density 2 it is 150px when the
            // navbar is transparent and 200px otherwise, and 0 when there is no image.
            paddingTop =
                    (Settings.getGbsettingsSectionsNavbarEffect(mSectionId) ==
                            SettingsConstants.NavbarEffect.TRANSPARENT ?
                            imageHeight / screenDensity :
                            (imageHeight + mNavbarHeight) /
                                    screenDensity);

        }

        // A float is appended, so the value reads like 150.0px.
        mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGTOP]"),  paddingTop+ "px");
        mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGBOTTOM]"),  mPaddingBottom + "px");
        //Title font
        String titleFontName = Settings.getGbsettingsSectionsTitlefontFonttype(mSectionId);
        int titleFontSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
        int titleFontColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
        String titleAlign = "left";
        if (mIsRtl) {
            titleAlign = "right";
        }
        String titleCssFont = Utils.fontCss(titleFontName, titleFontSize, titleFontColor, titleAlign);
        String titleFontFaceCss = Utils.fontFaceCss(titleFontName, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));
        
        //Subtitle font
        String subtitleFontName = Settings.getGbsettingsSectionsSubtitlefontFonttype(mSectionId);
        int subtitleFontSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
        int subtitleFontColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
        String subtitleAlign = "left";
        if(mIsRtl){
            subtitleAlign = "right";
        }
        String subtitleCssFont = Utils.fontCss(subtitleFontName, subtitleFontSize, subtitleFontColor, subtitleAlign);
        String subtitleFontFaceCss = Utils.fontFaceCss(subtitleFontName, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)));
        
        //Text font
        String textFontName = Settings.getGbsettingsSectionsTextfontFonttype(mSectionId);
        int textFontColor = Settings.getGbsettingsSectionsTextfontColor(mSectionId);
        int textFontSize = Settings.getGbsettingsSectionsTextfontSize(mSectionId);
        String textAlign = "left";
        if(mIsRtl){
            textAlign = "right";
        }
        String textCssFont = Utils.fontCss(textFontName, textFontSize, textFontColor, textAlign);
        String textFontFaceCss = Utils.fontFaceCss(textFontName, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsTextfontUrl(mSectionId)));
        
        mainHtml = mainHtml.replace("[FONT-FACE]", String.format("%s\n%s\n%s\n", titleFontFaceCss, subtitleFontFaceCss, textFontFaceCss));
        
        mainHtml = mainHtml.replaceAll(Pattern.quote("[TITLEFONT]"), titleCssFont);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleCssFont);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[TEXTFONT]"), textCssFont);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[FONTSIZE]"), textFontSize+"px");
        int linkColor = Settings.getGbsettingsSectionsLinkcolor(mSectionId);
        // A link color of 0 counts as unset and falls back to the subtitle font color.
        if(linkColor==0){
            linkColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
        }
        mainHtml = mainHtml.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));
        // The page background is always transparent; the visible color comes from the WebView
        // background set in onStart.
        mainHtml = mainHtml.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(Color.TRANSPARENT));
        int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(borderColor));
        mainHtml = mainHtml.replaceAll(Pattern.quote("[BORDER_WIDTH]"), BORDER_WIDTH+"px");
        int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));
        String separatorStyle = UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(mSectionId));
        mainHtml = mainHtml.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorStyle);
        // The content is inserted after the style placeholders have been filled, so
        // placeholder-like text inside the article is not replaced.
        mainHtml = mainHtml.replace("[CONTENT]", contentHtml);
        
        int photosCount = Settings.getGbsettingsSectionsArticleImagesCount(mSectionId);
        ArrayList<GBItemPhoto> photos = new ArrayList<GBItemPhoto>(photosCount);
        for(int i=0; i<photosCount;i++) {
            photos.add(new GBItemPhoto(Settings.getGbsettingsSectionsArticleImagesId(mSectionId, i),
                                                                 Settings.getGbsettingsSectionsArticleImagesImageurl(mSectionId, i)));
        }
        
        // Each article photo URL is deleted from the whole page as a literal string, so those
        // images appear only when onPageFinished injects their local copies by id.
        if (photos!=null ) {
            
            for (GBItemPhoto p : photos)
            {
                mainHtml = mainHtml.replaceAll(Pattern.quote(p.getUrl()), "");
            }
        }
        
        return mainHtml;
    }

    
    /**
     * Covers every iframe with a transparent link to its source, so that touches open it
     * @param webV     The webview displaying the content
     */
    private void handleIframes(WebView webV) {
        // Sent as a javascript: URL, so it runs in the current page without reloading it;
        // JavaScript must be enabled first.
        String javascript = "javascript:";
        // Overlays from an earlier pass are hidden, not removed, before new ones are built; each
        // new overlay is a link to the iframe's src wrapping an invisible div with the iframe's
        // size and position, so a tap goes to shouldOverrideUrlLoading.
        String action = "var listLaBonnette = document.getElementsByClassName('labonnette');" +
                "for (var i = 0, l = listLaBonnette.length; i < l; i++) {" +
                "   var labonnette = listLaBonnette[i];" +
                "   labonnette.style.display = 'none';" +
                "}" +
                "var iframes = document.getElementsByTagName('iframe');" +
                "for (var i = 0, l = iframes.length; i < l; i++) {" +
                "   var iframe = iframes[i]," +
                "   a = document.createElement('a');" +
                "   a.setAttribute('href', iframe.src);" +
                "   a.setAttribute('class', 'labonnette');" +
                "   d = document.createElement('div');" +
                "   d.style.width = iframe.offsetWidth + 'px';" +
                "   d.style.height = iframe.offsetHeight + 'px';" +
                "   d.style.top = iframe.offsetTop + 'px';" +
                "   d.style.left = iframe.offsetLeft + 'px';" +
                "   d.style.position = 'absolute';" +
                "   d.style.opacity = '0';"+
                "   d.style.filter = 'alpha(opacity=0)';"+
                "   d.style.background = 'black';"+
                "   a.appendChild(d);" +
                "   iframe.offsetParent.appendChild(a);" +
                "}";
        // Runs on every call, so each pass adds a new set of overlay links to the page.
        webV.loadUrl(javascript + action);
        
    }
    
    private void startYoutubeStandAlonePlayer(String id, String url) {
        // Without an id there is nothing to play, so neither the player nor the fallback is
        // started.
        if (id == null || id.length() == 0)
        {
            return;
        }
        
        // The API key comes from string resources; the URL is only stored and the player only
        // launched when an intent is returned.
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), getActivity().getString(R.string.youtube_api_key), id);
        if (intent != null) {
            urlYoutubeVideoToRecover = url;
            
            // The URL is also stored in the arguments bundle under youtubeUrlRecover, next to the
            // field that onActivityResult reads.
            getArguments().putString("youtubeUrlRecover", urlYoutubeVideoToRecover);
            
            // When no activity can handle the player intent, the service-missing dialog is shown
            // with request code 102 instead.
            if (canResolveIntent(intent)) {
                //Stop MediaPlayer before launching third application
                Utils.stopMediaPlayer();
                // Media playback is stopped before leaving; request code 101 must match the check
                // in onActivityResult.
                getActivity().startActivityForResult(intent, 101);
            } else {
                // Could not resolve the intent - must need to install or update the YouTube API service.
                YouTubeInitializationResult.SERVICE_MISSING
                    .getErrorDialog(getActivity(), 102).show();

            }
        }
    }
    
    private boolean canResolveIntent(Intent intent) {
        
        List<ResolveInfo> resolveInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        // True only when at least one installed activity matches the intent.
        return resolveInfo != null && !resolveInfo.isEmpty();
    }
    
    private String getYoutubeUrl(String url) {
        
        // Takes the value of the marker parameter up to the next ? or &; a URL whose marker value
        // is abc123 followed by &t=5 yields abc123, and a URL without the marker yields null.
        Pattern p = Pattern.compile("goodbarberyoutube=([^?&]+)");
        Matcher m = p.matcher(url);
        String youtubeId = null;
        if (m.find())
        {
            youtubeId = m.group(1);
        }
        return youtubeId;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the request code used by startYoutubeStandAlonePlayer are handled here;
        // every result is still passed to the parent afterwards.
        if (requestCode == 101) {
            // Retrieve the error that occurred so that it can be handled.
            
            if (resultCode != Activity.RESULT_OK) {
                
                // On failure the player's initialization result is read from the returned intent;
                // recoverable errors get the library's dialog, others are only logged.
                YouTubeInitializationResult errorReason = YouTubeStandalonePlayer.getReturnedInitializationResult(data);
                if (errorReason.isUserRecoverableError()) {
                    errorReason.getErrorDialog(getActivity(), 0).show();
                } else {
                    String errorMessage =
                            String.format("Error initializing the YouTubePlayer (%1$s)", errorReason.toString());
                    GBLog.w(TAG, errorMessage);
                }
                
                // After any failed playback the stored original URL is opened with a view intent
                // as a fallback.
                if (urlYoutubeVideoToRecover != null) {
                    IntentUtils.doActionView(getActivity(), urlYoutubeVideoToRecover);
                    
                }
            }
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onScroll(int oldY, int newY) {
        //Check if we need to hide the Navbar
        if (mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.HIDE) {
            
            // navbarBottom is where the bar's bottom edge would be after scrolling; with a 300 px
            // header, a 100 px navbar and newY 350 it is 50.
            int navbarBottom = (int) (-newY + imageHeight + mNavbarHeight);

            // The navbar moves only once the header has scrolled fully out of view; until then it
            // stays at top margin 0 with scale 1.
            if (newY > imageHeight) {
                // The scale drops by one for each navbar height scrolled past the header; with the
                // numbers above it is 1 - 50 / 100 = 0.5, and the top margin becomes -50.
                float newScaleY = 1 - Math.abs(newY - imageHeight) / mNavbarHeight;
                float oldScaleY = 1 - Math.abs(oldY - imageHeight) / mNavbarHeight;
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) mNavbar.getLayoutParams();

                params.topMargin = (int) (-newY + imageHeight);
                mNavbar.setLayoutParams(params);

                mNavbar.setAspectScaleAnim(oldScaleY, newScaleY);
            } else {
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) mNavbar.getLayoutParams();
                params.topMargin = 0;
                mNavbar.setLayoutParams(params);

                mNavbar.setAspectScaleAnim(1, 1);
            }

            mNavbar.checkNavBarLayout(navbarBottom);
        }

        // The header's height tracks the scroll, for example 300 - 100 = 200 at newY 100, and it
        // is clamped to 0 once newY passes imageHeight.
        if (mHeaderContainer.isShown()) {
            if (newY <= imageHeight) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeaderContainer.getLayoutParams();
                params.height = (int) (imageHeight - newY);
                mHeaderContainer.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeaderContainer.getLayoutParams();
                params.height = 0;
                mHeaderContainer.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onDeepLinkingFailed(String url) {
        // A deep link that cannot be handled in the app is opened with a view intent instead.
        IntentUtils.doActionView(getActivity(), url);
    }
}
