/*
 * Fragment that supplies a fixed layout id and empties its view cache once its view is destroyed.
 * The cache map is cleared only when it has been set.
 */
package net.galmetec.lifeup.mvp.mvvm.shareactivity;

import java.util.HashMap;

import net.galmetec.lifeup.base.MvvmFragment;

public final class ShareFragment extends MvvmFragment {
    public HashMap viewCache;

    @Override
    public int getLayoutResId() {
        return 2131493084;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
