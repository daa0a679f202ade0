/*
 * View binding for the open-loot-box dialog layout. bind takes an already inflated root, casts it
 * to LinearLayout and looks up each child view once in the constructor. Callers then read the
 * animation, count chips, reward panels, list and neutral button through final fields instead of
 * repeated findViewById calls.
 */
package net.galmetec.lifeup.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import net.galmetec.lifeup.R;

/**
 * Binding of dialog_open_loot_box. Written by hand, not generated: its count chips are named by
 * their labels (chipX10, chipX50) while their ids, which ChestRewardDialog's selectors compare,
 * are open_loot_box_x1_chip and open_loot_box_x10_chip.
 */
public final class DialogOpenLootBoxBinding implements ViewBinding {
    /**
     * The same object bind received, kept as the narrowed LinearLayout type that getRoot returns.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final FrameLayout flAnimation;
    @NonNull public final LottieAnimationView avCheckBtn;
    @NonNull public final ChipGroup chipGroup;
    @NonNull public final Chip chipX10;
    @NonNull public final Chip chipX50;
    @NonNull public final MotionLayout clRewardInfo;
    @NonNull public final ImageView ivItem;
    @NonNull public final TextView lootBoxItemTitle;
    @NonNull public final TextView tvItemDesc;
    @NonNull public final TextView lootBoxItemDetailBtn;
    @NonNull public final FrameLayout clRewardInfoMulti;
    @NonNull public final RecyclerView rv;
    @NonNull public final View rewardPlaceHolder;
    @NonNull public final Button dialogBtnNeutral;

    /**
     * Each lookup searches the root's whole subtree and returns the first view with that id. The
     * fields are non-null only as long as the layout contains every one of these ids.
     */
    private DialogOpenLootBoxBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        flAnimation = rootView.findViewById(R.id.fl_animation);
        avCheckBtn = rootView.findViewById(R.id.av_checkBtn);
        chipGroup = rootView.findViewById(R.id.chip_group);
        chipX10 = rootView.findViewById(R.id.open_loot_box_x1_chip);
        chipX50 = rootView.findViewById(R.id.open_loot_box_x10_chip);
        clRewardInfo = rootView.findViewById(R.id.cl_reward_info);
        ivItem = rootView.findViewById(R.id.iv_item);
        lootBoxItemTitle = rootView.findViewById(R.id.loot_box_item_title);
        tvItemDesc = rootView.findViewById(R.id.tv_item_desc);
        lootBoxItemDetailBtn = rootView.findViewById(R.id.loot_box_item_detail_btn);
        // clRewardInfoMulti and rv sit alongside the single-reward panel clRewardInfo; all of them
        // are resolved up front whichever one the dialog shows.
        clRewardInfoMulti = rootView.findViewById(R.id.cl_reward_info_multi);
        rv = rootView.findViewById(R.id.rv);
        rewardPlaceHolder = rootView.findViewById(R.id.reward_place_holder);
        dialogBtnNeutral = rootView.findViewById(R.id.dialog_btn_neutral);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root passed to bind, with its LinearLayout type kept, so callers need no
        // cast.
        return rootView;
    }

    @NonNull
    public static DialogOpenLootBoxBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the inflated root is not a LinearLayout, for example if the
        // layout's top element is changed to another container.
        return new DialogOpenLootBoxBinding((LinearLayout) rootView);
    }
}
