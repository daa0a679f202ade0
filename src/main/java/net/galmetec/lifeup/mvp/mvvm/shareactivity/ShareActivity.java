/*
 * Screen whose only own behaviour is returning a fixed layout id; the rest comes from
 * MvvmActivity.
 */
package net.galmetec.lifeup.mvp.mvvm.shareactivity;

import net.galmetec.lifeup.base.MvvmActivity;

import org.jetbrains.annotations.NotNull;

public final class ShareActivity extends MvvmActivity {
    @Override
    @NotNull
    public Integer getLayoutId() {
        return Integer.valueOf(2131492924);
    }
}
