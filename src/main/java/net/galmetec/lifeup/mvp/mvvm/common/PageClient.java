/*
 * A WebViewClient without overrides; installing it keeps link navigation inside the WebView.
 */
package net.galmetec.lifeup.mvp.mvvm.common;

import android.webkit.WebViewClient;

public final class PageClient extends WebViewClient {
    public PageClient() {
    }

}
