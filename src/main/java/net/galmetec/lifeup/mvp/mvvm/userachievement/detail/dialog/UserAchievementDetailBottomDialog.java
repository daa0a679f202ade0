/*
 * Shows one achievement in a bottom sheet: icon, name, description, a progress bar, the first
 * unlock condition's current and target values, and the unlock date. onCreateView fills the views
 * from the model passed in. refreshProgress then reads the same achievement from the repository
 * and, if its progress differs from what was just shown, updates the bar and runs the optional
 * callback. The binding is set in onCreateView, cleared in onDestroy, and checked for null before
 * refreshProgress touches the view.
 */
package net.galmetec.lifeup.mvp.mvvm.userachievement.detail.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Date;
import java.util.HashMap;

import net.galmetec.lifeup.databinding.DialogAchievementItemDetailBinding;
import net.galmetec.lifeup.models.UserAchievementModel;
import net.galmetec.lifeup.models.achievement.UnlockConditionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import net.galmetec.lifeup.base.InjectUtils;
import unnamed.DateFormatHelper;
import kotlin.jvm.functions.Function0;
import unnamed.ImageLoader;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import unnamed.UserAchRepository;
import unnamed.ViewUtilsKt;

public final class UserAchievementDetailBottomDialog extends BottomSheetDialogFragment {
    /**
     * Null before onCreateView and after onDestroy; refreshProgress skips the view update in both
     * cases.
     */
    public DialogAchievementItemDetailBinding binding;
    public HashMap viewCache;
    public final UserAchievementModel model;
    @Nullable
    public final Function0<Unit> callback;


    @Override
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The second argument is the sheet's theme resource, the same for every instance.
        BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext(), 2131952254);
        return (Dialog)dialog;
    }

    @Override
    @SuppressLint(value = {"SetTextI18n"})
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // A dialog without a model closes itself and shows no view. This covers the no-argument
        // constructor, including when the framework recreates the fragment.
        if (this.model == null) {
            this.dismiss();
            return null;
        }
        View contentView = inflater.inflate(2131492997, container, false);
        DialogAchievementItemDetailBinding dialogAchievementItemDetailBinding = DialogAchievementItemDetailBinding.bind(contentView);
        this.binding = dialogAchievementItemDetailBinding;
        if (dialogAchievementItemDetailBinding != null) {
            Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            String icon = this.model.getIcon();
            ImageView imageView = dialogAchievementItemDetailBinding.ivItem;
            Intrinsics.checkNotNullExpressionValue(imageView, "this.ivItem");
            ImageLoader.loadIcon(context, icon, "", imageView);
            TextView textView = dialogAchievementItemDetailBinding.tvItemName;
            Intrinsics.checkNotNullExpressionValue(textView, "tvItemName");
            textView.setText((CharSequence)this.model.getContent());
            TextView textView2 = dialogAchievementItemDetailBinding.tvItemDesc;
            Intrinsics.checkNotNullExpressionValue(textView2, "tvItemDesc");
            textView2.setText((CharSequence)this.model.getDescription());
            dialogAchievementItemDetailBinding.progressBar.setProgress(this.model.getProgress());
            TextView textView3 = dialogAchievementItemDetailBinding.tvProgressDetail;
            Intrinsics.checkNotNullExpressionValue(textView3, "tvProgressDetail");
            // The text is cleared first so the append below leaves exactly current/target, for
            // example 3/10 when the values are 3 and 10.
            textView3.setText((CharSequence)"");
            UserAchRepository repository = InjectUtils.INSTANCE.getUserAchRepository();
            Long id = this.model.getId();
            // A missing id queries id 0. Only the first unlock condition is shown; an empty list
            // gives null, which hides the progress text.
            UnlockConditionModel unlockConditionModel = CollectionsKt.firstOrNull(repository.getUnlockConditions(id != null ? id.longValue() : 0L));
            if (unlockConditionModel != null) {
                String progress = unlockConditionModel.getCurrentValue() + "/" + unlockConditionModel.getTargetValues();
                dialogAchievementItemDetailBinding.tvProgressDetail.append(progress);
            } else {
                TextView textView5 = dialogAchievementItemDetailBinding.tvProgressDetail;
                Intrinsics.checkNotNullExpressionValue(textView5, "tvProgressDetail");
                ViewUtilsKt.gone((View)textView5);
            }

            Date finishTime = this.model.getFinishTime();
            // Without a finish time the unlock row is hidden. Otherwise the date, without the
            // time, fills the one placeholder of a string resource.
            if (finishTime == null) {
                TextView textView9 = dialogAchievementItemDetailBinding.tvUnlockTime;
                Intrinsics.checkNotNullExpressionValue(textView9, "tvUnlockTime");
                ViewUtilsKt.gone((View)textView9);
            } else {
                TextView textView10 = dialogAchievementItemDetailBinding.tvUnlockTime;
                Intrinsics.checkNotNullExpressionValue(textView10, "tvUnlockTime");
                textView10.setText((CharSequence)this.getString(2131887913, new Object[]{DateFormatHelper.Companion.getInstance().getDateOnlyFormat().format(finishTime)}));
            }
        }

        // Runs after the views are filled, so it compares against the model's progress set above.
        // The callback fires only when the repository's value differs.
        this.refreshProgress();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the binding cleared here, later refreshProgress calls leave the view alone.
        this.binding = null;
    }

    /**
     * Looks up the achievement by the model's id, or by 0 when the model or id is null; an
     * achievement that is not found changes nothing. When a binding is present, the bar is set and
     * the callback invoked only if the stored progress differs from the bar's. Repeated calls with
     * unchanged data therefore do nothing.
     */
    public final void refreshProgress() {
        UserAchRepository repository = InjectUtils.INSTANCE.getUserAchRepository();
        UserAchievementModel model = this.model;
        Long id;
        long achievementId;
        if (model != null && (id = model.getId()) != null) {
            achievementId = id;
        } else {
            achievementId = 0L;
        }
        UserAchievementModel it = repository.getUserAchievement(achievementId);
        if (it != null) {
            DialogAchievementItemDetailBinding vb = this.binding;
            if (vb != null && vb.progressBar.getProgress() != it.getProgress()) {
                vb.progressBar.setProgress(it.getProgress());
                Function0<Unit> callback = this.callback;
                if (callback != null) {
                    callback.invoke();
                }
            }
        }
    }

    public UserAchievementDetailBottomDialog(@Nullable UserAchievementModel model, @Nullable Function0<Unit> callback) {
        this.model = model;
        this.callback = callback;
    }

    /**
     * Leaves model and callback null, so onCreateView dismisses the dialog.
     */
    public UserAchievementDetailBottomDialog() {
        this((UserAchievementModel)null, (Function0<Unit>)null);
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, so the view is already gone. viewCache is cleared only
        // when it has been set.
        this.clearViewCache();
    }
}
