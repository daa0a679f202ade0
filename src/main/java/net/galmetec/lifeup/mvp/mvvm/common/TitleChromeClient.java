/*
 * Copies each page title that the WebView reports onto the toolbar of the bound web view layout;
 * WebViewFragment installs it in configureWebView.
 */
package net.galmetec.lifeup.mvp.mvvm.common;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import net.galmetec.lifeup.databinding.FragmentCommonWebviewBinding;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class TitleChromeClient extends WebChromeClient {
    public final FragmentCommonWebviewBinding binding;

    @Override
    public void onReceivedTitle(@Nullable WebView view, @Nullable String title) {
        super.onReceivedTitle(view, title);
        Toolbar toolbar = this.binding.webviewToolbar;
        Intrinsics.checkNotNullExpressionValue(toolbar, "binding.webviewToolbar");
        // A null title becomes an empty string, so the toolbar is blanked instead of keeping the
        // previous page's title.
        String text = title;
        if (title == null) {
            text = "";
        }

        toolbar.setTitle((CharSequence)text);
    }

    public TitleChromeClient(FragmentCommonWebviewBinding binding) {
        this.binding = binding;
    }
}
