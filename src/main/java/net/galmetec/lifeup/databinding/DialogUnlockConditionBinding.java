/*
 * Gives typed access to an inflated tree rooted at a ConstraintLayout with a Spinner, two material
 * TextInputLayouts and a TextView. bind finds all four by id, and the constructor stores every one
 * of them along with the root. Unlike the larger bindings, nothing that bind looks up is dropped.
 */
package net.galmetec.lifeup.databinding;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

public final class DialogUnlockConditionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final Spinner spinnerConditionType;
  @NonNull
  public final TextInputLayout tilNumber;
  @NonNull
  public final TextInputLayout tilRelateItem;
  @NonNull
  public final TextView tvHint;

  public DialogUnlockConditionBinding(@NonNull ConstraintLayout rootView, @NonNull Spinner spinnerConditionType,
      @NonNull TextInputLayout tilNumber, @NonNull TextInputLayout tilRelateItem, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.spinnerConditionType = spinnerConditionType;
    this.tilNumber = tilNumber;
    this.tilRelateItem = tilRelateItem;
    this.tvHint = tvHint;
  }

  /**
   * Looks up spinnerConditionType, tilNumber, tilRelateItem and tvHint in that order. It stops at the
   * first one missing, and the root is cast only after all four are found.
   */
  @NonNull
  public static DialogUnlockConditionBinding bind(@NonNull View rootView) {

    // Reassigned before each lookup so that the throw below names the view that was missing.
    int id = 2131297763;
    Spinner spinnerConditionType = (Spinner) rootView.findViewById(2131297763);
    if (spinnerConditionType != null) {
      id = 2131297947;
      TextInputLayout tilNumber = (TextInputLayout) rootView.findViewById(2131297947);
      if (tilNumber != null) {
        id = 2131297950;
        TextInputLayout tilRelateItem = (TextInputLayout) rootView.findViewById(2131297950);
        if (tilRelateItem != null) {
          id = 2131298173;
          TextView tvHint = (TextView) rootView.findViewById(2131298173);
          if (tvHint != null) {
            return new DialogUnlockConditionBinding((ConstraintLayout) rootView, spinnerConditionType,
                tilNumber, tilRelateItem, tvHint);
          }
        }
      }
    }
    // getResourceName yields the full package:type/entry name for the message. If the Resources
    // cannot resolve the id, it throws Resources.NotFoundException instead.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
