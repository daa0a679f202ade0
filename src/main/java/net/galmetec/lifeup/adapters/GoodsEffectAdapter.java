/*
 * Renders item effects (GoodsEffectModel) as rows, choosing a text and an icon from the effect
 * type codes 1 to 8. Types 4 and 5 put the value and a comma-joined list of skill names from the
 * effect's exp infos into their text. Type 6 puts in the value and the synthesis item name. Click
 * listeners for two action views are added on every bind, and action mode 1 sets both views to
 * GONE. A type code outside 1 to 8 sets no text or icon, so the holder keeps what it showed
 * before.
 */
package net.galmetec.lifeup.adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.galmetec.lifeup.datasource.service.goodseffect.ExpEffectInfos;
import net.galmetec.lifeup.models.GoodsEffectModel;
import net.galmetec.lifeup.models.GoodsEffectModelKt;
import net.galmetec.lifeup.models.skill.SkillModel;

import org.jetbrains.annotations.NotNull;

import unnamed.AppUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

public final class GoodsEffectAdapter extends BaseQuickAdapter<GoodsEffectModel, BaseViewHolder> {
    /**
     * Only the value 1 changes anything in convert. Any other value leaves the action views'
     * visibility as the layout or the reused holder had it.
     */
    public final int actionMode;

    public GoodsEffectAdapter(int layoutResId, @NotNull List<GoodsEffectModel> list, int actionMode) {
        super(layoutResId, list);
        this.actionMode = actionMode;
    }

    // Falls back to the default layout and action mode for the arguments flagged in the mask.
    public GoodsEffectAdapter(int layoutResId, List list, int actionMode, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of the mask selects layout 2131493168 and bit 4 selects action mode 0. The list is
        // passed on unchanged whatever the mask. For example, mask 5 gives the default layout and
        // mode 0 with the caller's list.
        this((mask & 1) != 0 ? 2131493168 : layoutResId, list, (mask & 4) != 0 ? 0 : actionMode);
    }

    /**
     * Each skill's display text comes from AppUtils.resolveText using its content and resource
     * name. The isFirst flag keeps ", " out before the first name, so skills A, B, C give "A, B,
     * C". An empty list gives "".
     */
    public final String joinSkillNames(List<SkillModel> list) {
        if (list.isEmpty()) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer("");
        boolean isFirst = true;
        for (SkillModel skillModel : list) {
            if (isFirst) {
                Context mContext = this.mContext;
                stringBuffer.append(AppUtils.resolveText(mContext, skillModel.getContent(), skillModel.getContentResName()));
                isFirst = false;
            } else {
                stringBuffer.append(", ");
                Context mContext2 = this.mContext;
                stringBuffer.append(AppUtils.resolveText(mContext2, skillModel.getContent(), skillModel.getContentResName()));
            }
        }
        String result = stringBuffer.toString();
        return result;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull GoodsEffectModel goodsEffectModel) {
        // In BaseViewHolder.setGone, false means GONE. So in mode 1 both clickable views are
        // hidden even though their listeners are attached.
        baseViewHolder.addOnClickListener(2131297109, 2131297111);
        if (this.actionMode == 1) {
            baseViewHolder.setGone(2131297109, false).setGone(2131297111, false);
        }
        // Type 1 needs no value, and it returns before the switch.
        int goodsEffectType = goodsEffectModel.getGoodsEffectType();
        if (goodsEffectType == 1) {
            baseViewHolder.setText(2131298124, this.mContext.getString(2131887759)).setImageResource(2131297138, 2131231045);
            return;
        }

        switch (goodsEffectType) {
            case 2:
                // Types 2 and 3 differ only in the string resource. Both format the boxed value
                // with the same icon.
                baseViewHolder.setText(2131298124, this.mContext.getString(2131886917, Integer.valueOf(goodsEffectModel.getValues()))).setImageResource(2131297138, 2131231019);
                break;
            case 3:
                baseViewHolder.setText(2131298124, this.mContext.getString(2131886915, Integer.valueOf(goodsEffectModel.getValues()))).setImageResource(2131297138, 2131231019);
                break;
            case 4: {
                Context context = this.mContext;
                Object[] formatArgs = new Object[2];
                formatArgs[0] = goodsEffectModel.getValues();
                // getExpInfos and its skill list may each be null. Both cases fall back to an
                // empty list, so the second format argument becomes "" rather than null.
                ExpEffectInfos expInfos = GoodsEffectModelKt.getExpInfos(goodsEffectModel);
                List<SkillModel> skillModels = expInfos == null ? null : expInfos.getSkillModels();
                formatArgs[1] = joinSkillNames(skillModels == null ? CollectionsKt.emptyList() : skillModels);

                baseViewHolder.setText(2131298124, context.getString(2131886918, formatArgs)).setImageResource(2131297138, 2131230981);
                break;
            }
            // This is the same as type 4 but uses string resource 2131886916.
            case 5: {
                Context context = this.mContext;
                Object[] formatArgs = new Object[2];
                formatArgs[0] = goodsEffectModel.getValues();
                ExpEffectInfos expInfos = GoodsEffectModelKt.getExpInfos(goodsEffectModel);
                List<SkillModel> skillModels = expInfos == null ? null : expInfos.getSkillModels();
                formatArgs[1] = joinSkillNames(skillModels == null ? CollectionsKt.emptyList() : skillModels);

                baseViewHolder.setText(2131298124, context.getString(2131886916, formatArgs)).setImageResource(2131297138, 2131230981);
                break;
            }
            case 6:
                // Formats the value together with the synthesis item name taken from the model.
                baseViewHolder.setText(2131298124, this.mContext.getString(2131886921, Integer.valueOf(goodsEffectModel.getValues()), GoodsEffectModelKt.getSynthesisEffectItemName(goodsEffectModel))).setImageResource(2131297138, 2131231182);
                break;
            case 7:
                baseViewHolder.setText(2131298124, this.mContext.getString(2131886920)).setImageResource(2131297138, 2131231046);
                break;
            case 8:
                baseViewHolder.setText(2131298124, this.mContext.getString(2131886919, Integer.valueOf(goodsEffectModel.getValues()))).setImageResource(2131297138, 2131231191);
                break;
        }
    }
}
