/*
 * Minimal screen that only gives MvvmActivity its layout id.
 */
package net.galmetec.lifeup.mvp.mvvm.newdefault;

import net.galmetec.lifeup.base.MvvmActivity;

import org.jetbrains.annotations.Nullable;

public final class NewDefaultActivity extends MvvmActivity {
    @Nullable
    @Override
    public Integer getLayoutId() {
        return 2131492917;
    }
}
