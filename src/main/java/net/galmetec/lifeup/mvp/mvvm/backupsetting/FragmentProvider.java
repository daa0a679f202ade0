/*
 * Zero-argument function that always returns the fragment given at construction. WebDavFragment
 * wraps it in ViewModelStoreProvider so the view model store comes from that fragment itself.
 */
package net.galmetec.lifeup.mvp.mvvm.backupsetting;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final Fragment fragment;

    @Override
    @NotNull
    public final Fragment invoke() {
        return this.fragment;
    }

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
