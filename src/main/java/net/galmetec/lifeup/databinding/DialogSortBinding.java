/*
 * Gives typed access to the views of an inflated view tree whose root is a LinearLayout. The
 * static bind method looks up 42 child views by id in a fixed order and casts each one to its
 * expected widget type. It then hands them all to the constructor, which keeps the root, ten of
 * the image views and the Switch as public fields. Callers get a binding from bind and reach the
 * tree through getRoot or those fields. bind must run on a fully inflated tree, because any
 * missing view aborts it with an exception instead of returning a partial binding.
 */
package net.galmetec.lifeup.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and set once in the constructor. A binding therefore always refers to the
 * view objects found when bind ran, and a rebuilt tree needs a new binding.
 */
public final class DialogSortBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final ImageView imageView2;
  @NonNull
  public final ImageView imageView4;
  @NonNull
  public final ImageView imageView6;
  @NonNull
  public final ImageView imageView8;
  @NonNull
  public final ImageView imageView10;
  @NonNull
  public final ImageView imageView12;
  @NonNull
  public final ImageView imageView14;
  @NonNull
  public final ImageView imageView16;
  @NonNull
  public final ImageView imageView18;
  @NonNull
  public final ImageView imageView20;
  /**
   * The only non-image widget kept as a field. Nothing in this class reads or changes its checked
   * state.
   */
  @NonNull
  public final Switch hideDone;

  public DialogSortBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull ImageView imageView7, @NonNull ImageView imageView8, @NonNull ImageView imageView9,
      @NonNull ImageView imageView10, @NonNull ImageView imageView11, @NonNull ImageView imageView12,
      @NonNull ImageView imageView13, @NonNull ImageView imageView14, @NonNull ImageView imageView15,
      @NonNull ImageView imageView16, @NonNull ImageView imageView17, @NonNull ImageView imageView18,
      @NonNull ImageView imageView19, @NonNull ImageView imageView20,
      @NonNull ConstraintLayout constraintLayout1, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ConstraintLayout constraintLayout4,
      @NonNull ConstraintLayout constraintLayout5, @NonNull ConstraintLayout constraintLayout6,
      @NonNull ConstraintLayout constraintLayout7, @NonNull ConstraintLayout constraintLayout8,
      @NonNull ConstraintLayout constraintLayout9, @NonNull ConstraintLayout constraintLayout10,
      @NonNull Switch hideDone, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull TextView textView9, @NonNull TextView textView10) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.imageView4 = imageView4;
    this.imageView6 = imageView6;
    this.imageView8 = imageView8;
    this.imageView10 = imageView10;
    this.imageView12 = imageView12;
    this.imageView14 = imageView14;
    this.imageView16 = imageView16;
    this.imageView18 = imageView18;
    this.imageView20 = imageView20;
    this.hideDone = hideDone;
  }

  /**
   * Resolves each required view with findViewById, which searches the root and its descendants.
   * The fixed order is the first ConstraintLayout, then imageView1 to imageView20, the ten
   * numbered ConstraintLayouts, the Switch, and textView1 to textView10. Each found view allows
   * the next lookup, and the first null skips all later ones and falls through to the throw. Each
   * successful call builds a new binding object over the same views.
   */
  @NonNull
  public static DialogSortBinding bind(@NonNull View rootView) {

    // id always holds the id of the lookup in progress, so when a lookup returns null the throw
    // can name exactly that view. Example: if the first ConstraintLayout is found but the next
    // view is not, id was reassigned just before that second lookup, so the message names the
    // missing image view and not the ConstraintLayout.
    int id = 2131296698;
    // The cast is unchecked at compile time. If the view with this id has another class, this line
    // throws ClassCastException rather than the missing-view exception.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(2131296698);
    if (constraintLayout != null) {
      id = 2131297225;
      ImageView imageView1 = (ImageView) rootView.findViewById(2131297225);
      if (imageView1 != null) {
        id = 2131297226;
        ImageView imageView2 = (ImageView) rootView.findViewById(2131297226);
        if (imageView2 != null) {
          id = 2131297227;
          ImageView imageView3 = (ImageView) rootView.findViewById(2131297227);
          if (imageView3 != null) {
            id = 2131297228;
            ImageView imageView4 = (ImageView) rootView.findViewById(2131297228);
            if (imageView4 != null) {
              id = 2131297229;
              ImageView imageView5 = (ImageView) rootView.findViewById(2131297229);
              if (imageView5 != null) {
                id = 2131297230;
                ImageView imageView6 = (ImageView) rootView.findViewById(2131297230);
                if (imageView6 != null) {
                  id = 2131297231;
                  ImageView imageView7 = (ImageView) rootView.findViewById(2131297231);
                  if (imageView7 != null) {
                    id = 2131297232;
                    ImageView imageView8 = (ImageView) rootView.findViewById(2131297232);
                    if (imageView8 != null) {
                      id = 2131297233;
                      ImageView imageView9 = (ImageView) rootView.findViewById(2131297233);
                      if (imageView9 != null) {
                        id = 2131297234;
                        ImageView imageView10 = (ImageView) rootView.findViewById(2131297234);
                        if (imageView10 != null) {
                          id = 2131297235;
                          ImageView imageView11 = (ImageView) rootView.findViewById(2131297235);
                          if (imageView11 != null) {
                            id = 2131297236;
                            ImageView imageView12 = (ImageView) rootView.findViewById(2131297236);
                            if (imageView12 != null) {
                              id = 2131297237;
                              ImageView imageView13 = (ImageView) rootView.findViewById(2131297237);
                              if (imageView13 != null) {
                                id = 2131297238;
                                ImageView imageView14 = (ImageView) rootView.findViewById(2131297238);
                                if (imageView14 != null) {
                                  id = 2131297239;
                                  ImageView imageView15 = (ImageView) rootView.findViewById(2131297239);
                                  if (imageView15 != null) {
                                    id = 2131297240;
                                    ImageView imageView16 = (ImageView) rootView.findViewById(2131297240);
                                    if (imageView16 != null) {
                                      id = 2131297241;
                                      ImageView imageView17 = (ImageView) rootView.findViewById(2131297241);
                                      if (imageView17 != null) {
                                        id = 2131297242;
                                        ImageView imageView18 = (ImageView) rootView.findViewById(2131297242);
                                        if (imageView18 != null) {
                                          // The literal ids do not rise by one at every step here,
                                          // so each lookup depends on its own literal and none can
                                          // be derived from its neighbour.
                                          id = 2131297246;
                                          ImageView imageView19 = (ImageView) rootView.findViewById(2131297246);
                                          if (imageView19 != null) {
                                            id = 2131297247;
                                            ImageView imageView20 = (ImageView) rootView.findViewById(2131297247);
                                            if (imageView20 != null) {
                                              // From here the ten numbered ConstraintLayouts are
                                              // required in turn. The constructor keeps none of
                                              // them, yet a missing one still fails the whole
                                              // bind.
                                              id = 2131297348;
                                              ConstraintLayout constraintLayout1 = (ConstraintLayout) rootView.findViewById(2131297348);
                                              if (constraintLayout1 != null) {
                                                id = 2131297349;
                                                ConstraintLayout constraintLayout2 = (ConstraintLayout) rootView.findViewById(2131297349);
                                                if (constraintLayout2 != null) {
                                                  id = 2131297350;
                                                  ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView.findViewById(2131297350);
                                                  if (constraintLayout3 != null) {
                                                    id = 2131297351;
                                                    ConstraintLayout constraintLayout4 = (ConstraintLayout) rootView.findViewById(2131297351);
                                                    if (constraintLayout4 != null) {
                                                      id = 2131297352;
                                                      ConstraintLayout constraintLayout5 = (ConstraintLayout) rootView.findViewById(2131297352);
                                                      if (constraintLayout5 != null) {
                                                        id = 2131297353;
                                                        ConstraintLayout constraintLayout6 = (ConstraintLayout) rootView.findViewById(2131297353);
                                                        if (constraintLayout6 != null) {
                                                          id = 2131297354;
                                                          ConstraintLayout constraintLayout7 = (ConstraintLayout) rootView.findViewById(2131297354);
                                                          if (constraintLayout7 != null) {
                                                            id = 2131297355;
                                                            ConstraintLayout constraintLayout8 = (ConstraintLayout) rootView.findViewById(2131297355);
                                                            if (constraintLayout8 != null) {
                                                              id = 2131297356;
                                                              ConstraintLayout constraintLayout9 = (ConstraintLayout) rootView.findViewById(2131297356);
                                                              if (constraintLayout9 != null) {
                                                                id = 2131297358;
                                                                ConstraintLayout constraintLayout10 = (ConstraintLayout) rootView.findViewById(2131297358);
                                                                if (constraintLayout10 != null) {
                                                                  id = 2131297812;
                                                                  // The Switch is the only view after the image views
                                                                  // that ends up in a field. The ten TextViews that
                                                                  // follow are required but not kept.
                                                                  Switch hideDone = (Switch) rootView.findViewById(2131297812);
                                                                  if (hideDone != null) {
                                                                    id = 2131298325;
                                                                    TextView textView1 = (TextView) rootView.findViewById(2131298325);
                                                                    if (textView1 != null) {
                                                                      id = 2131298326;
                                                                      TextView textView2 = (TextView) rootView.findViewById(2131298326);
                                                                      if (textView2 != null) {
                                                                        id = 2131298327;
                                                                        TextView textView3 = (TextView) rootView.findViewById(2131298327);
                                                                        if (textView3 != null) {
                                                                          id = 2131298328;
                                                                          TextView textView4 = (TextView) rootView.findViewById(2131298328);
                                                                          if (textView4 != null) {
                                                                            id = 2131298329;
                                                                            TextView textView5 = (TextView) rootView.findViewById(2131298329);
                                                                            if (textView5 != null) {
                                                                              id = 2131298330;
                                                                              TextView textView6 = (TextView) rootView.findViewById(2131298330);
                                                                              if (textView6 != null) {
                                                                                id = 2131298331;
                                                                                TextView textView7 = (TextView) rootView.findViewById(2131298331);
                                                                                if (textView7 != null) {
                                                                                  id = 2131298332;
                                                                                  TextView textView8 = (TextView) rootView.findViewById(2131298332);
                                                                                  if (textView8 != null) {
                                                                                    id = 2131298333;
                                                                                    TextView textView9 = (TextView) rootView.findViewById(2131298333);
                                                                                    if (textView9 != null) {
                                                                                      id = 2131298336;
                                                                                      TextView textView10 = (TextView) rootView.findViewById(2131298336);
                                                                                      if (textView10 != null) {
                                                                                        // Reached only when all 42 lookups succeeded. The
                                                                                        // root is cast last, so a root that is not a
                                                                                        // LinearLayout fails with ClassCastException only
                                                                                        // after every child was found. A missing child is
                                                                                        // therefore reported before a wrong root type.
                                                                                        return new DialogSortBinding((LinearLayout) rootView, constraintLayout,
                                                                                            imageView1, imageView2, imageView3, imageView4, imageView5,
                                                                                            imageView6, imageView7, imageView8, imageView9, imageView10,
                                                                                            imageView11, imageView12, imageView13, imageView14, imageView15,
                                                                                            imageView16, imageView17, imageView18, imageView19, imageView20,
                                                                                            constraintLayout1, constraintLayout2, constraintLayout3,
                                                                                            constraintLayout4, constraintLayout5, constraintLayout6,
                                                                                            constraintLayout7, constraintLayout8, constraintLayout9,
                                                                                            constraintLayout10, hideDone, textView1, textView2, textView3,
                                                                                            textView4, textView5, textView6, textView7, textView8,
                                                                                            textView9, textView10);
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
        }
      }
    }
    // Shared exit for every failed lookup. getResourceName turns the stored id into its full
    // package:type/entry name for the message, and it throws Resources.NotFoundException itself if
    // the root's Resources cannot resolve the id. Throwing here rather than returning null means
    // callers never receive a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
