/*
 * Gives typed access to an inflated tree rooted at a ConstraintLayout with a material button, a
 * plain Button, image views, coin TextViews and a TickerView. bind looks up eleven children by id
 * in a fixed order and casts the root once both buttons are found. It throws on the first missing
 * child. The constructor keeps the root and eight of the children as fields.
 */
package net.galmetec.lifeup.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.robinhood.ticker.TickerView;

public final class DialogSynthesisShopItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final MaterialButton bookStorageAddItemBtn;
  @NonNull
  public final Button buyBtn;
  @NonNull
  public final ImageView popupIcon;
  @NonNull
  public final ImageView rank;
  @NonNull
  public final TextView textView2;
  @NonNull
  public final TextView textViewCoins;
  @NonNull
  public final TextView textViewCoinsHint;
  @NonNull
  public final TickerView totalCoinsTicker;

  /**
   * Four arguments are not stored. rootLayout is the root again, and itemCount, jumpShopBtn and
   * textView1 only have to exist for bind to succeed.
   */
  public DialogSynthesisShopItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bookStorageAddItemBtn, @NonNull Button buyBtn, @NonNull ConstraintLayout rootLayout,
      @NonNull EditText itemCount, @NonNull ImageView jumpShopBtn, @NonNull ImageView popupIcon,
      @NonNull ImageView rank, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textViewCoins, @NonNull TextView textViewCoinsHint, @NonNull TickerView totalCoinsTicker) {
    this.rootView = rootView;
    this.bookStorageAddItemBtn = bookStorageAddItemBtn;
    this.buyBtn = buyBtn;
    this.popupIcon = popupIcon;
    this.rank = rank;
    this.textView2 = textView2;
    this.textViewCoins = textViewCoins;
    this.textViewCoinsHint = textViewCoinsHint;
    this.totalCoinsTicker = totalCoinsTicker;
  }

  @NonNull
  public static DialogSynthesisShopItemBinding bind(@NonNull View rootView) {

    int id = 2131296529;
    MaterialButton bookStorageAddItemBtn = (MaterialButton) rootView.findViewById(2131296529);
    if (bookStorageAddItemBtn != null) {
      id = 2131296530;
      Button buyBtn = (Button) rootView.findViewById(2131296530);
      if (buyBtn != null) {
        // Casting here means a root that is not a ConstraintLayout fails with ClassCastException
        // before itemCount is checked. The return statement casts the same object again.
        ConstraintLayout rootView1 = (ConstraintLayout) rootView;
        id = 2131296919;
        EditText itemCount = (EditText) rootView.findViewById(2131296919);
        if (itemCount != null) {
          id = 2131297101;
          ImageView jumpShopBtn = (ImageView) rootView.findViewById(2131297101);
          if (jumpShopBtn != null) {
            id = 2131297195;
            ImageView popupIcon = (ImageView) rootView.findViewById(2131297195);
            if (popupIcon != null) {
              id = 2131297203;
              ImageView rank = (ImageView) rootView.findViewById(2131297203);
              if (rank != null) {
                id = 2131298190;
                TextView textView1 = (TextView) rootView.findViewById(2131298190);
                if (textView1 != null) {
                  id = 2131298200;
                  TextView textView2 = (TextView) rootView.findViewById(2131298200);
                  if (textView2 != null) {
                    id = 2131298260;
                    TextView textViewCoins = (TextView) rootView.findViewById(2131298260);
                    if (textViewCoins != null) {
                      id = 2131298357;
                      TextView textViewCoinsHint = (TextView) rootView.findViewById(2131298357);
                      if (textViewCoinsHint != null) {
                        id = 2131298359;
                        // TickerView comes from the ticker library, and this cast fails if the id
                        // resolves to any other view type.
                        TickerView totalCoinsTicker = (TickerView) rootView.findViewById(2131298359);
                        if (totalCoinsTicker != null) {
                          return new DialogSynthesisShopItemBinding((ConstraintLayout) rootView,
                              bookStorageAddItemBtn, buyBtn, rootView1,
                              itemCount, jumpShopBtn, popupIcon,
                              rank, textView1, textView2, textViewCoins,
                              textViewCoinsHint, totalCoinsTicker);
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
    // id holds the first lookup that returned null, so the message names that view's resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
