/*
 * Exposes a LinearLayout root through the ViewBinding contract, and getRoot returns whatever the
 * public, reassignable rootView field currently holds.
 */
package net.galmetec.lifeup.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogServerMayUnavailableBinding implements ViewBinding {

    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
