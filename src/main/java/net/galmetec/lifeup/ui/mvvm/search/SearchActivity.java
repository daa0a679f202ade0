/*
 * Search screen that reads the search text from its launching Intent and hands it to a
 * SearchViewModel. The view model is built lazily by ViewModelLazy from the activity's own
 * ViewModelStore and default factory, so it survives configuration changes. The lifecycle
 * overrides only wrap the superclass calls with performance-tracing begin and end hooks.
 */
package net.galmetec.lifeup.ui.mvvm.search;

import android.os.Bundle;

import androidx.lifecycle.ViewModelLazy;

import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmActivity;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

/**
 * @Description: 搜索页
 */
@Instrumented
public final class SearchActivity extends MvvmActivity {
    @Override
    @NotNull
    public Integer getLayoutResId() {
        return R.layout.activity_search;
    }

    public final SearchViewModel getViewModel() {
        // The first call creates or retrieves the view model; later calls return the cached one.
        return (SearchViewModel) viewModelLazy.getValue();
    }

    @Override
    public void initData() {
        super.initData();
        //从Intent读取搜索内容，没有时为空字符串
        this.getViewModel().setContent(getIntent().getStringExtra("searchContent") == null ? "" : getIntent().getStringExtra("searchContent"));
    }

    @NotNull
    public final Lazy viewModelLazy;

    public SearchActivity() {
         //延迟创建SearchViewModel
        DefaultFactoryProvider factoryProducer = new DefaultFactoryProvider(this);
        // Both providers hold this activity, but nothing is read from it until getValue is first
        // called.
        this.viewModelLazy = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(SearchViewModel.class), new ViewModelStoreProvider(this), factoryProducer);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The trace starts before super.onCreate so that the whole creation is timed.
        TraceManager.startActivityTrace(SearchActivity.class.getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    public void onRestart() {
        AppInstrumentation.onActivityRestartBegin(SearchActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    public void onResume() {
        AppInstrumentation.onActivityResumeBegin(SearchActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    public void onStart() {
        AppInstrumentation.onActivityStartBegin(SearchActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
