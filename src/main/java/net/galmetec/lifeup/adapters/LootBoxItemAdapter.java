/*
 * Binds the editable loot box reward rows. Each item's shop item id is looked up in the shop
 * service, and the row shows the item name with its amount, a fixed-reward checkbox and a
 * probability field. Each created view holder gets one ProbabilityTextWatcher, which writes edits
 * of the probability field back into the bound item. Clicks on the edit button and the checkbox
 * are reported as child clicks for the owner to handle.
 */
package net.galmetec.lifeup.adapters;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.datasource.service.goodseffect.LootBoxesEffectInfos;
import net.galmetec.lifeup.models.ShopItemModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ShopServiceImpl;
import unnamed.ShopService;

public final class LootBoxItemAdapter extends BaseQuickAdapter<LootBoxesEffectInfos.Item, BaseViewHolder> {

    /**
     * Shared shop service instance from its companion, used on every bind to turn an item's id
     * into a ShopItemModel.
     */
    @NotNull
    public final ShopService shopItemRepository = ShopServiceImpl.Companion.getInstance();

    /**
     * When bit 0 of mask is set, layoutResId is ignored and item_edit_lootboxes is used; otherwise
     * the given layout is kept.
     */
    public LootBoxItemAdapter(final int layoutResId, List list, final int mask,
                              final DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? R.layout.item_edit_lootboxes : layoutResId, (List<LootBoxesEffectInfos.Item>) list);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull LootBoxesEffectInfos.Item item) {
        final Long shopItemModelId = item.getShopItemModelId();
        // A missing id is looked up as 0. If no shop item comes back, the method returns before
        // touching any view, so a recycled row keeps what it showed before.
        final ShopItemModel bean = shopItemRepository.getShopItemById(shopItemModelId == null ? 0L : shopItemModelId);
        if (bean == null) {
            return;
        }
        final TextInputLayout textInputLayout = helper.getView(R.id.et_name);
        // Shows, for example, "Apple x3" for item name Apple and amount 3.
        ViewUtilsKt.setInputText(textInputLayout, bean.getItemName() + " x" + item.getAmount());
        // Child clicks on these views go to the adapter's item-child click listener.
        helper.addOnClickListener(2131297747, R.id.btn_edit, R.id.cb_fixed_reward);
        helper.<CheckBox>getView(R.id.cb_fixed_reward).setChecked(item.isFixedReward());
        final TextInputLayout probabilityView = helper.getView(R.id.et_probability);
        ViewUtilsKt.setInputText(probabilityView, String.valueOf(item.getProbability()));
        // A fixed-reward item has no probability, so its field is emptied and disabled. Any other
        // item gets its stored probability and an enabled field.
        if (item.isFixedReward()) {
            ViewUtilsKt.setInputText(probabilityView, "");
            probabilityView.setEnabled(false);
        } else {
            ViewUtilsKt.setInputText(probabilityView, String.valueOf(item.getProbability()));
            probabilityView.setEnabled(true);
        }
    }

    /**
     * Attaches the probability watcher once per created holder rather than in convert, so
     * rebinding a recycled holder never stacks a second watcher.
     */
    @Override
    @NotNull
    public BaseViewHolder onCreateDefViewHolder(@Nullable ViewGroup viewGroup, int viewType) {
        final BaseViewHolder viewHolder = super.onCreateDefViewHolder(viewGroup, viewType);
        final TextInputLayout view = viewHolder.getView(R.id.et_probability);
        final EditText editText = view.getEditText();
        if (editText != null) {
            editText.addTextChangedListener(new ProbabilityTextWatcher(viewHolder, this, view));
        }
        return viewHolder;
    }

    public LootBoxItemAdapter(final int layoutResId,
                              @NotNull final List<LootBoxesEffectInfos.Item> data) {
        super(layoutResId, data);
    }
}
