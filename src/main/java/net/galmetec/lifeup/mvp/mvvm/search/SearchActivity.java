/*
 * Hosts the search screen and hands its starting query to a SearchViewModel. The constructor wires
 * a ViewModelLazy to store and factory providers bound to this activity. Neither provider runs
 * until getViewModel is first called, so the ViewModel lands in the activity's own store. initData
 * reads the searchContent extra and passes it on.
 */
package net.galmetec.lifeup.mvp.mvvm.search;

import androidx.lifecycle.ViewModelLazy;

import net.galmetec.lifeup.base.MvvmActivity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

public final class SearchActivity extends MvvmActivity {

    public final Lazy viewModelLazy;

    public SearchActivity() {
        Function0 factoryProducer = new DefaultFactoryProvider(this);
        this.viewModelLazy = (Lazy)(new ViewModelLazy(Reflection.getOrCreateKotlinClass(SearchViewModel.class), (Function0)(new ViewModelStoreProvider(this)), (Function0)factoryProducer));
    }

    public final SearchViewModel getViewModel() {
        return (SearchViewModel)this.viewModelLazy.getValue();
    }

    @Override
    public void initData() {
        super.initData();
        SearchViewModel viewModel = this.getViewModel();
        String stringExtra = this.getIntent().getStringExtra("searchContent");
        // A missing extra becomes the empty string, so setContent, which rejects null, always
        // receives a value.
        if (stringExtra == null) {
            stringExtra = "";
        }
        Intrinsics.checkNotNullExpressionValue(stringExtra, "intent.getStringExtra(\"searchContent\") ?: \"\"");
        viewModel.setContent(stringExtra);
    }

    @Override
    @NotNull
    public Integer getLayoutId() {
        return Integer.valueOf(2131492922);
    }


}
