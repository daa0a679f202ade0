/*
 * Supplies a fixed fragment as the owner whose view-model store ViewModelStoreProducer reads, so
 * the view model is kept in that fragment's own store.
 */
package net.galmetec.lifeup.ui.mvvm.newdefault;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentOwnerProducer
extends Lambda<Fragment>
implements Function0<Fragment> {
    public final Fragment $this_viewModels;

    public FragmentOwnerProducer(Fragment fragment) {
        super(0);
        this.$this_viewModels = fragment;
    }

    @Override
    @NotNull
    public final Fragment invoke() {
        return this.$this_viewModels;
    }
}
