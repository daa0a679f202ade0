/*
 * Binds a ConstraintLayout-rooted layout to typed references for its buttons, checkbox, text
 * input, image, label and two ticker views. The static bind method checks ten required children by
 * resource ID in a fixed order and records the ID being tried so that a failure can name it. It
 * builds the binding only after all ten are found. The same root object is handed to the
 * constructor twice, as rootView and as container, and the constructor stores every view except
 * that second container reference.
 */
package net.galmetec.lifeup.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.robinhood.ticker.TickerView;

public final class DialogShopReturnItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final MaterialButton tertiaryButton;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final EditText editText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView label;

    @NonNull
    public final TickerView amountTicker;

    @NonNull
    public final TickerView countTicker;

    @Override
    @NonNull
    public final ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogShopReturnItemBinding bind(@NonNull View view) {
        // id holds the ID of the lookup just attempted, so the throw after the nested ifs reports
        // whichever view was null first; a missing checkbox, for example, leaves id at the fifth
        // lookup's value.
        int id = 2131296462;
        Button btnAction = (Button) view.findViewById(2131296462);
        if (btnAction != null) {
            id = 2131296474;
            // Three MaterialButtons plus a plain Button are required, and each cast assumes its ID
            // maps to a view of that class or a subclass.
            MaterialButton btnPrimary = (MaterialButton) view.findViewById(2131296474);
            if (btnPrimary != null) {
                id = 2131296496;
                MaterialButton btnSecondary = (MaterialButton) view.findViewById(2131296496);
                if (btnSecondary != null) {
                    id = 2131296519;
                    MaterialButton btnTertiary = (MaterialButton) view.findViewById(2131296519);
                    if (btnTertiary != null) {
                        id = 2131296590;
                        CheckBox cbReturnAll = (CheckBox) view.findViewById(2131296590);
                        if (cbReturnAll != null) {
                            // The root cast happens here, after the first five lookups, so a root
                            // that is not a ConstraintLayout throws ClassCastException at this
                            // point, before the remaining lookups run.
                            ConstraintLayout container = (ConstraintLayout) view;
                            id = 2131296910;
                            EditText etInput = (EditText) view.findViewById(2131296910);
                            if (etInput != null) {
                                id = 2131297185;
                                ImageView ivImage = (ImageView) view.findViewById(2131297185);
                                if (ivImage != null) {
                                    id = 2131298193;
                                    TextView tvLabel = (TextView) view.findViewById(2131298193);
                                    if (tvLabel != null) {
                                        id = 2131298197;
                                        TickerView tvPriceTicker = (TickerView) view.findViewById(2131298197);
                                        if (tvPriceTicker != null) {
                                            id = 2131298275;
                                            TickerView tvPrice = (TickerView) view.findViewById(2131298275);
                                            if (tvPrice != null) {
                                                // container is passed for both the rootView and
                                                // container parameters.
                                                return new DialogShopReturnItemBinding(container, btnAction, btnPrimary,
                                                        btnSecondary, btnTertiary, cbReturnAll, container, etInput,
                                                        ivImage, tvLabel, tvPriceTicker, tvPrice);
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

        // Reached only when some lookup returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Assigns each parameter except container to its matching field, so rootView alone refers to
     * the root.
     */
    public DialogShopReturnItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAction, @NonNull MaterialButton btnPrimary, @NonNull MaterialButton btnSecondary, @NonNull MaterialButton btnTertiary, @NonNull CheckBox cbReturnAll, @NonNull ConstraintLayout container, @NonNull EditText etInput, @NonNull ImageView ivImage, @NonNull TextView tvLabel, @NonNull TickerView tvPriceTicker, @NonNull TickerView tvPrice) {
        super();
        this.rootView = rootView;
        this.actionButton = btnAction;
        this.primaryButton = btnPrimary;
        this.secondaryButton = btnSecondary;
        this.tertiaryButton = btnTertiary;
        this.checkBox = cbReturnAll;
        this.editText = etInput;
        this.iconImage = ivImage;
        this.label = tvLabel;
        // amountTicker takes the ninth lookup and countTicker the tenth.
        this.amountTicker = tvPriceTicker;
        this.countTicker = tvPrice;
    }
}
