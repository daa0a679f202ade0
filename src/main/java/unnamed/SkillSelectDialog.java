/*
 * Builds a dialog that lists skills and reports the id of the one tapped. The constructor sets the
 * title and the custom view, and hides the radio group and number input from the shared layout.
 * Each SkillModel is wrapped in a selectable SkillItem, which feeds SelectSkillAdapter, and the
 * adapter is then attached to the RecyclerView. A row tap invokes onSkillSelected with the skill's
 * id and dismisses the dialog.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.databinding.DialogSkillSelectBinding;
import net.galmetec.lifeup.models.skill.SkillModel;
import net.galmetec.lifeup.view.dialog.exp.input.SelectSkillAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog for picking a skill.
 **/
public final class SkillSelectDialog extends BaseDialog {

    /**
     * Set through setOnSkillSelected; while null, a tap still dismisses the dialog but reports
     * nothing.
     */
    @Nullable
    public Function1<? super Long, Unit> onSkillSelected;
    /**
     * Must be assigned before setupRecyclerView runs, because that method hands it to the
     * RecyclerView and registers the click handler on it.
     */
    @NotNull
    public SelectSkillAdapter adapter;

    @NotNull
    public final List<SkillModel> skillModels;

    /**
     * Only the constructor sets this binding; setupRecyclerView creates its own from the same
     * custom view.
     */
    @Nullable
    public DialogSkillSelectBinding binding;

    public SkillSelectDialog(@NotNull Context context, @Nullable LifecycleOwner lifeCycleOwner, @NotNull List<SkillModel> skillModels){

        super(context, lifeCycleOwner);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(skillModels, "skillModels");

        this.skillModels=skillModels;

        // The title and layout come from resource ids, so any change must match the generated R
        // values.
        title(2131886522, null);

        MaterialDialog dialogConClick  = getDialog();

        DialogCustomViewExtKt.customView(dialogConClick, 2131493072, null, false, false, false, false);

        RadioGroup radioGroup = (RadioGroup)DialogCustomViewExtKt.getCustomView(dialogConClick).findViewById(R.id.radioGroup);


        Intrinsics.checkNotNullExpressionValue(radioGroup, "getCustomView().radioGroup");
        // The radio group is hidden again through the binding below; both paths target the same
        // view.
        ViewUtilsKt.hide(radioGroup);


        DialogSkillSelectBinding binding = this.binding = DialogSkillSelectBinding.bind(DialogCustomViewExtKt.getCustomView(dialogConClick));

        if (binding != null) {
          RadioGroup bindingRadioGroup = binding.radioGroup;
          Intrinsics.checkNotNullExpressionValue(bindingRadioGroup, "this.radioGroup");
          ViewUtilsKt.hide(bindingRadioGroup);
          // The numeric input is hidden, so the dialog only offers choosing a skill from the list.
          TextInputLayout tilNumber = binding.tilNumber;
          Intrinsics.checkNotNullExpressionValue(tilNumber, "this.tilNumber");
          ViewUtilsKt.hide(tilNumber);

        }


        // Presized to the number of models, since skillModels is a collection.
        ArrayList list = new ArrayList<SkillItem>(CollectionsKt.collectionSizeOrDefault(skillModels, 10));
        for (SkillModel model : skillModels) {
            SkillItem wrapper = new SkillItem(model);
            // Each item is marked selectable before the adapter is built from the list.
            wrapper.setSelectable(true);
            list.add(wrapper);

        }
        adapter=new SelectSkillAdapter(R.layout.item_select_skill, list);
        setupRecyclerView(DialogCustomViewExtKt.getCustomView(dialogConClick));
    }

    @Override
    @Nullable
    public String getContentText() {
        // No message body; the list in the custom view is the dialog's content.
        return null;
    }

    @Override
    @NotNull
    public Integer getPositiveTextRes() {
        return 2131886881;
    }

    public final void setupRecyclerView(@NotNull View view) {

        DialogSkillSelectBinding binding = DialogSkillSelectBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "bind(customView)");
        RecyclerView recyclerView = binding.rvSelect;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.rvSelect");
        RecyclerViewHelper.setup(recyclerView, adapter, 0);
        // Looks up the tapped item by adapter position. A null item leaves the dialog open. A
        // skill with a null id dismisses the dialog without invoking the callback.
        adapter.setOnItemClickListener((baseAdapter, itemView, i) -> {
            SkillItem wrapper = this.adapter.getItem(i);
            if (wrapper != null) {
                Number itemId = wrapper.getData().getId();
                if (itemId != null) {
                    long id = itemId.longValue();
                    Function1<? super Long, Unit> callback = this.onSkillSelected;
                    if (callback != null) {
                        callback.invoke(id);
                    }
                }
                this.getDialog().dismiss();
            }
        });
    }

    @NotNull
    public final SkillSelectDialog setOnSkillSelected(@NotNull Function1<? super Long, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.onSkillSelected = action;
        return this;
    }

}
