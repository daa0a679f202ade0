/*
 * Holds only a root ConstraintLayout in a public, non-final field that getRoot returns unchanged.
 * The class has no bind method and does not assign the field.
 */
package net.galmetec.lifeup.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogTotalTomatoBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
