/*
 * Gives typed access to an inflated tree rooted at a ConstraintLayout that contains a Lottie
 * animation view, an inner ConstraintLayout, a LinearLayout and a RecyclerView. bind requires
 * eight child views in order and stops at the first missing one with an exception. The constructor
 * stores the root and four of those children.
 */
package net.galmetec.lifeup.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class DialogSynthesisResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final LottieAnimationView anim;
  @NonNull
  public final ConstraintLayout background;
  @NonNull
  public final LinearLayout divider;
  @NonNull
  public final RecyclerView recycler;

  /**
   * When built by bind, rootLayout is the same object as rootView. rootLayout, progressBar, space
   * and both TextViews are dropped after bind has checked that they exist.
   */
  public DialogSynthesisResultBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView anim,
      @NonNull ConstraintLayout background, @NonNull ConstraintLayout rootLayout, @NonNull LinearLayout divider,
      @NonNull LinearLayout progressBar, @NonNull RecyclerView recycler, @NonNull Space space,
      @NonNull TextView textView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.anim = anim;
    this.background = background;
    this.divider = divider;
    this.recycler = recycler;
  }

  @NonNull
  public static DialogSynthesisResultBinding bind(@NonNull View rootView) {

    int id = 2131296423;
    LottieAnimationView anim = (LottieAnimationView) rootView.findViewById(2131296423);
    if (anim != null) {
      id = 2131296688;
      ConstraintLayout background = (ConstraintLayout) rootView.findViewById(2131296688);
      if (background != null) {
        // The root is cast once background is found. A root that is not a ConstraintLayout throws
        // ClassCastException here, before divider is looked up.
        ConstraintLayout rootView1 = (ConstraintLayout) rootView;
        id = 2131296955;
        LinearLayout divider = (LinearLayout) rootView.findViewById(2131296955);
        if (divider != null) {
          id = 2131297343;
          // Cast to LinearLayout and required for bind to succeed, although the constructor does
          // not keep it.
          LinearLayout progressBar = (LinearLayout) rootView.findViewById(2131297343);
          if (progressBar != null) {
            id = 2131297639;
            RecyclerView recycler = (RecyclerView) rootView.findViewById(2131297639);
            if (recycler != null) {
              id = 2131297751;
              Space space = (Space) rootView.findViewById(2131297751);
              if (space != null) {
                id = 2131298258;
                TextView textView = (TextView) rootView.findViewById(2131298258);
                if (textView != null) {
                  id = 2131298312;
                  TextView textView2 = (TextView) rootView.findViewById(2131298312);
                  if (textView2 != null) {
                    return new DialogSynthesisResultBinding((ConstraintLayout) rootView, anim, background,
                        rootView1, divider, progressBar, recycler, space, textView,
                        textView2);
                  }
                }
              }
            }
          }
        }
      }
    }
    // The message names whichever of the eight lookups failed first.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
