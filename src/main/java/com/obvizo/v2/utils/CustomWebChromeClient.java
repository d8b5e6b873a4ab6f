package com.obvizo.v2.utils;

import android.webkit.WebChromeClient;

/** The chrome client of the app's pages. */
public class CustomWebChromeClient extends WebChromeClient {
}
