/*
 * Hosts a web page screen. start(context, url) launches it with the URL in the "url" extra, and
 * initData copies that extra into a WebViewViewModel kept in this activity's ViewModelStore. A
 * WebViewFragment hosted here resolves the same store and class, so it reads the same instance.
 * Back presses are first offered to the topmost fragment, and the lifecycle callbacks are wrapped
 * in performance instrumentation calls.
 */
package net.galmetec.lifeup.mvp.mvvm.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import java.util.List;

import net.galmetec.lifeup.base.MvvmActivity;

import org.jetbrains.annotations.NotNull;

import unnamed.BackPressHandler;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Instrumented
public final class WebViewActivity extends MvvmActivity {
    /**
     * Created in the constructor, but the store and factory getters are invoked only on the first
     * getViewModel call.
     */
    public final Lazy viewModel$delegate;

    @NotNull
    public static final Companion companion = new Companion(null);

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
        // The topmost fragment may consume the back press (e.g. web history navigation)
        Object last = CollectionsKt.lastOrNull(fragments);
        // For an empty fragment list, lastOrNull returns null, which fails the instanceof check
        // and falls through to the default behaviour; a handleBackPress result of false does the
        // same.
        if (!(last instanceof BackPressHandler) || !((BackPressHandler) last).handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Only this one item id finishes the activity and reports the event as handled; every
        // other item goes to the superclass.
        if (menuItem.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    @NotNull
    public Integer getLayoutId() {
        return 2131492936;
    }

    @Override
    public void initData() {
        super.initData();
        WebViewViewModel viewModel = getViewModel();
        String stringExtra = getIntent().getStringExtra("url");
        // A missing extra becomes an empty string, so the view model always receives a non-null
        // URL.
        if (stringExtra == null) {
            stringExtra = "";
        }
        Intrinsics.checkNotNullExpressionValue(stringExtra, "intent.getStringExtra(\"url\") ?: \"\"");
        viewModel.setUrl(stringExtra);
    }

    public WebViewActivity() {
        FactoryGetter $this$viewModels$iv = new FactoryGetter(this);
        this.viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(WebViewViewModel.class), new StoreGetter(this), $this$viewModels$iv);
    }

    public final WebViewViewModel getViewModel() {
        return (WebViewViewModel) (this.viewModel$delegate.getValue());
    }


    public static final class Companion {
        public Companion() {
        }

        /**
         * Builds an explicit intent for WebViewActivity that carries url under the "url" key,
         * which initData reads back.
         */
        public final void start(@NotNull Context context, @NotNull String url) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(url, "url");
            Intent $this$apply = new Intent(context, WebViewActivity.class);
            $this$apply.putExtra("url", url);
            context.startActivity($this$apply);
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The trace starts before super.onCreate, so the superclass's creation work falls inside
        // it.
        TraceManager.startActivityTrace(this.getClass().getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    public void onRestart() {
        AppInstrumentation.onActivityRestartBegin(this.getClass().getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    public void onResume() {
        AppInstrumentation.onActivityResumeBegin(this.getClass().getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    public void onStart() {
        AppInstrumentation.onActivityStartBegin(this.getClass().getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
