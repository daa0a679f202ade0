/*
 * Gives a NestedScrollView-rooted layout a ViewBinding handle, and getRoot returns the current
 * value of the public, non-final rootView field.
 */
package net.galmetec.lifeup.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class DialogShopItemSelectBinding implements ViewBinding {

    @NonNull
    public NestedScrollView rootView;

    @Override
    @NonNull
    public final NestedScrollView getRoot() {
        return this.rootView;
    }
}
