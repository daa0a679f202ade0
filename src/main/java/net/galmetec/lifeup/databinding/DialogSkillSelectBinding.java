/*
 * Binds a ConstraintLayout-rooted layout to typed view references. The static bind method looks up
 * seven required children in a fixed order: a LinearLayout, a RadioGroup, two RadioButtons, a
 * RecyclerView, a TextInputLayout and a TextView. It throws a NullPointerException naming the
 * first one that is absent. The constructor stores the root and five of the children, while the
 * LinearLayout and TextView are checked but not kept.
 */
package net.galmetec.lifeup.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

public final class DialogSkillSelectBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * radioGroup and the two RadioButtons come from bind's second, third and fourth lookups.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioButton firstRadio;

    @NonNull
    public final RadioButton secondRadio;

    @NonNull
    public final RecyclerView rvSelect;

    /**
     * Holds the TextInputLayout found by the sixth lookup.
     */
    @NonNull
    public final TextInputLayout tilNumber;

    @Override
    @NonNull
    public final ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogSkillSelectBinding bind(@NonNull View view) {
        // id tracks the lookup in progress; if the RecyclerView is missing, for example, id still
        // holds the fifth ID when the throw runs.
        int id = 2131297345;
        LinearLayout headerLayout = (LinearLayout) view.findViewById(2131297345);
        if (headerLayout != null) {
            id = 2131297581;
            RadioGroup rgSort = (RadioGroup) view.findViewById(2131297581);
            if (rgSort != null) {
                id = 2131297585;
                RadioButton rbFirst = (RadioButton) view.findViewById(2131297585);
                if (rbFirst != null) {
                    id = 2131297591;
                    RadioButton rbSecond = (RadioButton) view.findViewById(2131297591);
                    if (rbSecond != null) {
                        id = 2131297654;
                        RecyclerView rvSkillList = (RecyclerView) view.findViewById(2131297654);
                        if (rvSkillList != null) {
                            id = 2131297947;
                            TextInputLayout tilSearch = (TextInputLayout) view.findViewById(2131297947);
                            if (tilSearch != null) {
                                id = 2131298382;
                                TextView tvEmpty = (TextView) view.findViewById(2131298382);
                                if (tvEmpty != null) {
                                    // Reached only when all seven lookups succeed; the root is
                                    // cast rather than looked up.
                                    return new DialogSkillSelectBinding((ConstraintLayout) view, headerLayout, rgSort,
                                            rbFirst, rbSecond, rvSkillList, tilSearch, tvEmpty);
                                }
                            }
                        }
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Assigns five of the seven child views, while headerLayout and tvEmpty are accepted but not
     * assigned.
     */
    public DialogSkillSelectBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout headerLayout, @NonNull RadioGroup rgSort, @NonNull RadioButton rbFirst, @NonNull RadioButton rbSecond, @NonNull RecyclerView rvSkillList, @NonNull TextInputLayout tilSearch, @NonNull TextView tvEmpty) {
        super();
        this.rootView = rootView;
        this.radioGroup = rgSort;
        this.firstRadio = rbFirst;
        this.secondRadio = rbSecond;
        this.rvSelect = rvSkillList;
        this.tilNumber = tilSearch;
    }
}
