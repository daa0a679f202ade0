/*
 * Shows a URL in a WebView with a toolbar. initView sets up the toolbar, the menus and the WebView
 * clients, loadData loads the URL held in WebViewViewModel, and the options menu offers reload and
 * open-in-browser. The view model lives in the host activity's ViewModelStore, so a URL that the
 * activity sets is visible here. handleBackPress lets the host step back through web history
 * before leaving the screen, and each use of the binding checks it for null first.
 */
package net.galmetec.lifeup.mvp.mvvm.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelLazy;

import java.util.HashMap;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmViewBindingFragment;
import net.galmetec.lifeup.databinding.FragmentCommonWebviewBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BackPressHandler;
import unnamed.AppUtils;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

public final class WebViewFragment extends MvvmViewBindingFragment<FragmentCommonWebviewBinding> implements BackPressHandler {
    /**
     * Resolved on the first getViewModel call through ActivityStoreGetter and
     * ActivityFactoryGetter, so that first call must happen while the fragment is attached.
     */
    public final Lazy viewModel$delegate;
    /**
     * Never assigned in this class; clearing it is skipped while it is null.
     */
    public HashMap viewCache;

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView(FragmentCommonWebviewBinding $this$apply, WebView webView) {
        // JavaScript is enabled before the clients are attached. TitleChromeClient receives the
        // binding so that it can write page titles into its toolbar.
        WebSettings $this$apply2 = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue($this$apply2, "this");
        $this$apply2.setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new TitleChromeClient($this$apply));
    }

    // Navigates back in the web history instead of leaving the screen when possible
    @Override
    public boolean handleBackPress() {
        FragmentCommonWebviewBinding binding = getBinding();
        // Without a binding, or when the WebView is already on its first page, the press is left
        // to the activity.
        if (binding != null && binding.webview.canGoBack()) {
            binding.webview.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        // This callback runs only because initView calls setHasOptionsMenu(true).
        inflater.inflate(2131558412, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        switch (item.getItemId()) {
            // Reloads the current page; the event still counts as handled when the binding is
            // absent.
            case R.id.item_reload: {
                FragmentCommonWebviewBinding reloadBinding = this.getBinding();
                if (reloadBinding != null) {
                    WebView reloadView = reloadBinding.webview;
                    if (reloadView != null) {
                        reloadView.reload();
                    }
                }

                return true;
            }
            case R.id.item_open_browser: {
                FragmentCommonWebviewBinding binding = getBinding();
                WebView webView;
                // The URL is null when the binding or the WebView is missing. Null or blank URLs
                // are not opened, but the event is still reported as handled.
                String url = (binding == null || (webView = binding.webview) == null) ? null : webView.getUrl();
                boolean blank = url == null || StringsKt.isBlank(url);
                if (!blank) {
                    Context context = this.getContext();
                    if (context != null) {
                        AppUtils.openUrl(context, url, false);
                    }
                }

                return true;
            }
            // Unknown items return false so that other handlers, such as the activity's, can
            // process them.
            default:
                return false;
        }
    }


    @Override
    public void loadData() {
        super.loadData();
        FragmentCommonWebviewBinding binding = getBinding();
        if (binding != null) {
            WebView webView = binding.webview;
            if (webView != null) {
                // Reads the URL the host set on the shared view model; if none has been set, an
                // empty string is loaded.
                String string = getViewModel().getUrl().getValue();
                String url = (string != null) ? string : "";
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void initView() {
        setHasOptionsMenu(true);
        FragmentCommonWebviewBinding binding = getBinding();
        if (binding != null) {
            FragmentCommonWebviewBinding $this$apply = binding;
            Toolbar toolbar = binding.webviewToolbar;
            Intrinsics.checkNotNullExpressionValue(toolbar, "binding.webviewToolbar");
            // The title starts empty, and TitleChromeClient replaces it once the page reports a
            // title.
            toolbar.setTitle("");
            Toolbar toolbar1 = binding.webviewToolbar;
            toolbar1.inflateMenu(2131558404);
            FragmentActivity activity = getActivity();
            // The toolbar becomes the action bar only when the host is an AppCompatActivity; any
            // other host is treated as null, which avoids a failing cast.
            if (!(activity instanceof AppCompatActivity)) {
                activity = null;
            }
            AppCompatActivity activity2 = (AppCompatActivity) activity;
            if (activity2 != null) {
                activity2.setSupportActionBar(binding.webviewToolbar);
            }
            WebView binding$shared_release = binding.webview;
            Intrinsics.checkNotNullExpressionValue(binding$shared_release, "binding.webview");
            // WebView setup runs last, after the toolbar that it writes titles into is in place.
            configureWebView($this$apply, binding$shared_release);
        }
    }

    public final WebViewViewModel getViewModel() {
        return (WebViewViewModel) (this.viewModel$delegate.getValue());
    }

    public WebViewFragment()
    {
        Fragment $this$viewModels$iv = (Fragment) this;
        Function0 factoryProducer$iv = (Function0) (new ActivityFactoryGetter(this));
        // Both getters point at the host activity, so this fragment shares its WebViewViewModel
        // instance with that activity and with the activity's other fragments.
        this.viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(WebViewViewModel.class), new ActivityStoreGetter(this), factoryProducer$iv);
    }

    @Override
    public int getLayoutId()
    {
        return 2131493073;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }


    @Override
    @NotNull
    public View inflateBindingView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with attachToParent false, so the root is returned unattached. The binding is
        // stored with setBinding before returning, and the getBinding calls in the other methods
        // depend on it.
        FragmentCommonWebviewBinding inflate = FragmentCommonWebviewBinding.inflate(inflater, container, false);
        FragmentCommonWebviewBinding webViewBinding = inflate;
        this.setBinding(webViewBinding);
        Intrinsics.checkNotNullExpressionValue(webViewBinding, "it");
        FragmentCommonWebviewBinding it = webViewBinding;
        ConstraintLayout root = it.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "it.root");
        return (View) root;
    }
}
