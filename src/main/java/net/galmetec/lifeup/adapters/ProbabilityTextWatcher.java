/*
 * Keeps a loot box item's probability in step with its text field. After every change it reads the
 * holder's current adapter position, fetches that item from LootBoxItemAdapter and stores the
 * field's value as an integer. One watcher stays bound to one holder for the holder's whole life,
 * so it writes to whichever item the holder shows at the time of the edit.
 */
package net.galmetec.lifeup.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.textfield.TextInputLayout;

import net.galmetec.lifeup.datasource.service.goodseffect.LootBoxesEffectInfos;

import org.jetbrains.annotations.Nullable;

import unnamed.ViewUtilsKt;
import unnamed.AppLogger;
import kotlin.text.StringsKt;

public final class ProbabilityTextWatcher implements TextWatcher {

    public final BaseViewHolder holder;
    public final LootBoxItemAdapter adapter;
    public final TextInputLayout layout;

    public ProbabilityTextWatcher(final BaseViewHolder baseViewHolder, final LootBoxItemAdapter lootBoxItemAdapter,
                                  final TextInputLayout textInputLayout) {
        this.holder = baseViewHolder;
        this.adapter = lootBoxItemAdapter;
        this.layout = textInputLayout;
    }

    @Override
    public void afterTextChanged(@Nullable Editable editable) {
        if (editable != null) {
            editable.toString();
        }
        // Read at change time, not at creation, because the holder is rebound to other items as
        // rows are recycled.
        final int adapterPosition = this.holder.getAdapterPosition();
        final Object item = this.adapter.getItem(adapterPosition);
        // A missing item, or one of another type, is treated as null, and nothing is written.
        final LootBoxesEffectInfos.Item lootBoxItem = (item instanceof LootBoxesEffectInfos.Item) ? (LootBoxesEffectInfos.Item) item : null;
        int fixedReward;
        if (lootBoxItem == null) {
            fixedReward = 0;
        }
        else {
            fixedReward = (lootBoxItem.isFixedReward() ? 1 : 0);
        }
        AppLogger.debug("pos = " + adapterPosition + " item = " + ((lootBoxItem == null) ? "null" : lootBoxItem));
        // Fixed-reward items are never written, so the empty text their field gets in binding is
        // not turned into 100.
        if (fixedReward == 0 && lootBoxItem != null) {
            // Input that is not a number falls back to 100
            final Integer probability = StringsKt.toIntOrNull(ViewUtilsKt.getInputText(this.layout));
            lootBoxItem.setProbability(probability == null ? 100 : probability);
        }
    }

    @Override
    public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
    }
}
