package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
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

import net.galmetec.lifeup.R$id;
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
     * While null, tapping a skill only dismisses the dialog.
     */
    @Nullable
    public Function1<? super Long, Unit> onSkillSelected;
    @NotNull
    public SelectSkillAdapter adapter;

    @NotNull
    public final List<SkillModel> skillModels;

    @Nullable
    public DialogSkillSelectBinding binding;

    public SkillSelectDialog(@NotNull Context context, @Nullable LifecycleOwner lifeCycleOwner, @NotNull List<SkillModel> skillModels){

        super(context, lifeCycleOwner);
        Intrinsics.e(context, "context");
        Intrinsics.e(skillModels, "skillModels");

        this.skillModels=skillModels;

        title$default(this, 2131886522, null, 2, null);

        MaterialDialog dialogConClick  = getDialog();

        DialogCustomView.customView$default(dialogConClick, 2131493072, null, false, false, false, false, 62, null);

        RadioGroup radioGroup = (RadioGroup)DialogCustomView.getCustomView(dialogConClick).findViewById(R$id.radioGroup);


        Intrinsics.d(radioGroup, "getCustomView().radioGroup");
        ViewUtilsKt.hide(radioGroup);


        DialogSkillSelectBinding binding = this.binding = DialogSkillSelectBinding.bind(DialogCustomView.getCustomView(dialogConClick));

        if (binding != null) {
          RadioGroup bindingRadioGroup = binding.radioGroup;
          Intrinsics.d(bindingRadioGroup, "this.radioGroup");
          ViewUtilsKt.hide(bindingRadioGroup);
          TextInputLayout tilNumber = binding.tilNumber;
          Intrinsics.d(tilNumber, "this.tilNumber");
          ViewUtilsKt.hide(tilNumber);

        }


        ArrayList list = new ArrayList<Object>(o11.p(skillModels, 10));
        for (SkillModel model : skillModels) {
            // Every skill is offered as selectable.
            SkillSelectItem wrapper = new SkillSelectItem(model);
            wrapper.setSelectable(true);
            list.add(wrapper);

        }
        adapter=new SelectSkillAdapter(0, list, 1, null);
        setupRecyclerView(DialogCustomView.getCustomView(dialogConClick));
    }

    @Override
    @Nullable
    public String getContentText() {
        return null;
    }

    @Override
    @NotNull
    public Integer getPositiveTextRes() {
        return 2131886881;
    }

    /**
     * A tapped row reports its skill id and then dismisses. A null id or null callback still
     * dismisses, while a null item does neither.
     */
    public final void setupRecyclerView(@NotNull View view) {

        DialogSkillSelectBinding binding = DialogSkillSelectBinding.bind(view);
        Intrinsics.d(binding, "bind(customView)");
        RecyclerView recyclerView = binding.rvSelect;
        Intrinsics.d(recyclerView, "binding.rvSelect");
        RecyclerViewHelper.setup(recyclerView, adapter, 0);
        adapter.setOnItemClickListener((baseAdapter, itemView, i) -> {
            SkillSelectItem wrapper = this.adapter.getItem(i);
            if (wrapper != null) {
                Number itemId = wrapper.getSkill().getId();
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

    /**
     * The callback is read at tap time, so it can be set after construction. A later call replaces
     * the earlier one, and the dialog is returned for chaining.
     */
    @NotNull
    public final SkillSelectDialog setOnSkillSelected(@NotNull Function1<? super Long, Unit> action) {
        Intrinsics.e(action, "action");
        this.onSkillSelected = action;
        return this;
    }

}
