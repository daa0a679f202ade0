/*
 * Binds a LinearLayout-rooted layout to typed view references. The static bind method requires
 * fifteen children, found one by one in a fixed order: five ConstraintLayouts, two EditTexts, a
 * Spinner, two switches and five TextViews. Any null stops the chain and becomes a
 * NullPointerException naming the absent resource. Once all are found, it casts the root and calls
 * the constructor with everything, and the constructor keeps the root and four of those views in
 * final fields.
 */
package net.galmetec.lifeup.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class DialogShopSettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Filled from the sixth lookup; valueInput below comes from the seventh.
     */
    @NonNull
    public final EditText nameInput;

    @NonNull
    public final EditText valueInput;

    @NonNull
    public final Spinner typeSpinner;

    /**
     * Filled from the tenth lookup, the SwitchCompat, not from the SwitchMaterial found ninth;
     * SwitchMaterial is itself a SwitchCompat subclass, so the two lookups differ in their IDs and
     * declared types.
     */
    @NonNull
    public final SwitchCompat enabledSwitch;

    @Override
    @NonNull
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogShopSettingsBinding bind(@NonNull View view) {
        // Each lookup first records its ID in id. When any findViewById returns null, control
        // skips every inner block and lands on the throw, with id naming that view. If the first
        // four containers exist but the fifth does not, for instance, id still holds the fifth
        // container's ID.
        int id = 2131296619;
        // All five containers must be present for bind to succeed, even though the constructor
        // keeps none of them.
        ConstraintLayout container1 = (ConstraintLayout) view.findViewById(2131296619);
        if (container1 != null) {
            id = 2131296632;
            ConstraintLayout container2 = (ConstraintLayout) view.findViewById(2131296632);
            if (container2 != null) {
                id = 2131296647;
                ConstraintLayout container3 = (ConstraintLayout) view.findViewById(2131296647);
                if (container3 != null) {
                    id = 2131296677;
                    ConstraintLayout container4 = (ConstraintLayout) view.findViewById(2131296677);
                    if (container4 != null) {
                        id = 2131296698;
                        ConstraintLayout container5 = (ConstraintLayout) view.findViewById(2131296698);
                        if (container5 != null) {
                            id = 2131296895;
                            EditText nameInput = (EditText) view.findViewById(2131296895);
                            if (nameInput != null) {
                                id = 2131296901;
                                EditText valueInput = (EditText) view.findViewById(2131296901);
                                if (valueInput != null) {
                                    id = 2131297766;
                                    Spinner typeSpinner = (Spinner) view.findViewById(2131297766);
                                    if (typeSpinner != null) {
                                        id = 2131297816;
                                        SwitchMaterial switchInput = (SwitchMaterial) view.findViewById(2131297816);
                                        if (switchInput != null) {
                                            id = 2131297837;
                                            SwitchCompat enabledSwitch = (SwitchCompat) view.findViewById(2131297837);
                                            if (enabledSwitch != null) {
                                                id = 2131298019;
                                                // The five TextViews looked up from here on are
                                                // likewise required but not stored.
                                                TextView titleText = (TextView) view.findViewById(2131298019);
                                                if (titleText != null) {
                                                    id = 2131298020;
                                                    TextView switchSubtitle = (TextView) view.findViewById(2131298020);
                                                    if (switchSubtitle != null) {
                                                        id = 2131298077;
                                                        TextView valueHint = (TextView) view.findViewById(2131298077);
                                                        if (valueHint != null) {
                                                            id = 2131298078;
                                                            TextView valueSubtitle = (TextView) view.findViewById(2131298078);
                                                            if (valueSubtitle != null) {
                                                                id = 2131298270;
                                                                TextView valueText = (TextView) view.findViewById(2131298270);
                                                                if (valueText != null) {
                                                                    // The root is cast only here, after all fifteen
                                                                    // lookups succeed, so a root of another type fails
                                                                    // with ClassCastException instead of the
                                                                    // missing-view message.
                                                                    return new DialogShopSettingsBinding((LinearLayout) view,
                                                                            container1, container2, container3, container4,
                                                                            container5, nameInput, valueInput, typeSpinner,
                                                                            switchInput, enabledSwitch, titleText,
                                                                            switchSubtitle, valueHint, valueSubtitle, valueText);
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
        // getResourceName supplies the readable name of the missing ID for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Accepts the root and the fifteen children in bind's lookup order, but assigns only rootView,
     * nameInput, valueInput, typeSpinner and enabledSwitch; the rest are taken without being
     * retained.
     */
    public DialogShopSettingsBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout container1, @NonNull ConstraintLayout container2, @NonNull ConstraintLayout container3, @NonNull ConstraintLayout container4, @NonNull ConstraintLayout container5, @NonNull EditText nameInput, @NonNull EditText valueInput, @NonNull Spinner typeSpinner, @NonNull SwitchMaterial switchInput, @NonNull SwitchCompat enabledSwitch, @NonNull TextView titleText, @NonNull TextView switchSubtitle, @NonNull TextView valueHint, @NonNull TextView valueSubtitle, @NonNull TextView valueText) {
        super();
        this.rootView = rootView;
        this.nameInput = nameInput;
        this.valueInput = valueInput;
        this.typeSpinner = typeSpinner;
        this.enabledSwitch = enabledSwitch;
    }
}
