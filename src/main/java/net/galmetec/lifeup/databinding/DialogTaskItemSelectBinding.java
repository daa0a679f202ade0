/*
 * Holds only a root NestedScrollView in a public, non-final field that getRoot returns unchanged.
 * The class has no bind method and does not assign the field.
 */
package net.galmetec.lifeup.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class DialogTaskItemSelectBinding implements ViewBinding {
  @NonNull
  public NestedScrollView rootView;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
