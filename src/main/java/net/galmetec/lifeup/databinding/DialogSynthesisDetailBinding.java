/*
 * Gives typed access to the views of an inflated tree rooted at a RelativeLayout that holds two
 * material buttons, an EditText and two RecyclerViews. bind looks up thirteen children by id in a
 * fixed order and fails on the first missing one. The constructor keeps the root and six of those
 * children as fields. Callers obtain a binding through bind and then use getRoot or the fields.
 */
package net.galmetec.lifeup.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class DialogSynthesisDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final MaterialButton cancel;
  @NonNull
  public final MaterialButton confirm;
  @NonNull
  public final EditText itemCount;
  @NonNull
  public final RecyclerView recycler;
  @NonNull
  public final RecyclerView synthesisRecycler;
  @NonNull
  public final TextView text;

  /**
   * When built by bind, rootView and rootLayout receive the same object, and only rootView is
   * kept. The ConstraintLayout, the hint TextView, the extra TextView and the four plain Views are
   * dropped once bind has confirmed they exist.
   */
  public DialogSynthesisDetailBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton cancel,
      @NonNull MaterialButton confirm, @NonNull ConstraintLayout constraintLayout, @NonNull EditText itemCount,
      @NonNull RelativeLayout rootLayout, @NonNull RecyclerView recycler, @NonNull RecyclerView synthesisRecycler,
      @NonNull TextView synthesisRecyclerHint, @NonNull TextView text, @NonNull TextView textView,
      @NonNull View view1, @NonNull View view2, @NonNull View view3, @NonNull View view4) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.itemCount = itemCount;
    this.recycler = recycler;
    this.synthesisRecycler = synthesisRecycler;
    this.text = text;
  }

  @NonNull
  public static DialogSynthesisDetailBinding bind(@NonNull View rootView) {

    int id = 2131296474;
    MaterialButton cancel = (MaterialButton) rootView.findViewById(2131296474);
    if (cancel != null) {
      id = 2131296496;
      MaterialButton confirm = (MaterialButton) rootView.findViewById(2131296496);
      if (confirm != null) {
        id = 2131296624;
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(2131296624);
        if (constraintLayout != null) {
          id = 2131296906;
          EditText itemCount = (EditText) rootView.findViewById(2131296906);
          if (itemCount != null) {
            // The root is cast to RelativeLayout partway through the chain, after itemCount is
            // found. A root of another type therefore throws ClassCastException here, before
            // recycler and the later views are checked.
            RelativeLayout rootView1 = (RelativeLayout) rootView;
            id = 2131297646;
            RecyclerView recycler = (RecyclerView) rootView.findViewById(2131297646);
            if (recycler != null) {
              id = 2131297647;
              RecyclerView synthesisRecycler = (RecyclerView) rootView.findViewById(2131297647);
              if (synthesisRecycler != null) {
                id = 2131298187;
                TextView synthesisRecyclerHint = (TextView) rootView.findViewById(2131298187);
                if (synthesisRecyclerHint != null) {
                  id = 2131298233;
                  TextView text = (TextView) rootView.findViewById(2131298233);
                  if (text != null) {
                    id = 2131298261;
                    TextView textView = (TextView) rootView.findViewById(2131298261);
                    if (textView != null) {
                      id = 2131298481;
                      // These four plain View lookups carry no cast, so each only has to exist. A
                      // widget of any type with the matching id passes.
                      View view1 = rootView.findViewById(2131298481);
                      if (view1 != null) {
                        id = 2131298487;
                        View view2 = rootView.findViewById(2131298487);
                        if (view2 != null) {
                          id = 2131298488;
                          View view3 = rootView.findViewById(2131298488);
                          if (view3 != null) {
                            id = 2131298494;
                            View view4 = rootView.findViewById(2131298494);
                            if (view4 != null) {
                              return new DialogSynthesisDetailBinding((RelativeLayout) rootView, cancel,
                                  confirm, constraintLayout, itemCount, rootView1,
                                  recycler, synthesisRecycler, synthesisRecyclerHint,
                                  text, textView, view1, view2, view3, view4);
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // id still names the lookup that came back null, and the message carries its full resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
