/*
 * Gives a ConstraintLayout-rooted layout a ViewBinding handle, and getRoot simply returns the
 * current value of the public, non-final rootView field.
 */
package net.galmetec.lifeup.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogShopAtmBinding implements ViewBinding {

    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public final ConstraintLayout getRoot() {
        return this.rootView;
    }
}
