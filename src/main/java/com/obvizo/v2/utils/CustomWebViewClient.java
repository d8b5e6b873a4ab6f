package com.obvizo.v2.utils;

import android.webkit.WebViewClient;

/** The web view client that the app's pages extend. */
public class CustomWebViewClient extends WebViewClient {
}
