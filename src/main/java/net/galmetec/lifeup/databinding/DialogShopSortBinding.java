/*
 * Gives a LinearLayout-rooted layout a ViewBinding handle, and getRoot returns the current value
 * of the public, non-final rootView field.
 */
package net.galmetec.lifeup.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogShopSortBinding implements ViewBinding {

    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public final LinearLayout getRoot() {
        return this.rootView;
    }
}
