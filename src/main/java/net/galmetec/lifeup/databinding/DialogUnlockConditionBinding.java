package net.galmetec.lifeup.databinding;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for a layout rooted at a ConstraintLayout. All four views looked up by bind are stored
 * as fields.
 */
public final class DialogUnlockConditionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final Spinner conditionType;
  @NonNull
  public final TextInputLayout playerLevel;
  @NonNull
  public final TextInputLayout playerLevel2;
  @NonNull
  public final TextView textView;

  public DialogUnlockConditionBinding(@NonNull ConstraintLayout rootView, @NonNull Spinner conditionType,
      @NonNull TextInputLayout playerLevel, @NonNull TextInputLayout playerLevel2, @NonNull TextView textView) {
    this.rootView = rootView;
    this.conditionType = conditionType;
    this.playerLevel = playerLevel;
    this.playerLevel2 = playerLevel2;
    this.textView = textView;
  }

  /**
   * Looks up conditionType, playerLevel, playerLevel2 and textView in that order. It stops at the
   * first one missing, and the root is cast only after all four are found.
   */
  @NonNull
  public static DialogUnlockConditionBinding bind(@NonNull View rootView) {

    int id = 2131297763;
    Spinner conditionType = (Spinner) rootView.findViewById(2131297763);
    if (conditionType != null) {
      id = 2131297947;
      TextInputLayout playerLevel = (TextInputLayout) rootView.findViewById(2131297947);
      if (playerLevel != null) {
        id = 2131297950;
        TextInputLayout playerLevel2 = (TextInputLayout) rootView.findViewById(2131297950);
        if (playerLevel2 != null) {
          id = 2131298173;
          TextView textView = (TextView) rootView.findViewById(2131298173);
          if (textView != null) {
            return new DialogUnlockConditionBinding((ConstraintLayout) rootView, conditionType,
                playerLevel, playerLevel2, textView);
          }
        }
      }
    }
    // The message holds the full resource name of the missing ID. getResourceName throws
    // Resources.NotFoundException if that ID is not a known resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
