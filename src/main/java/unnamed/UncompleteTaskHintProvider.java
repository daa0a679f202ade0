/*
 * Supplies a fixed key and a fixed list of two hint items for a hint dialog, each item built from
 * three int values and a flag that is false for the first and true for the second.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

import net.galmetec.lifeup.view.dialog.CommonHintDialog;

import org.jetbrains.annotations.NotNull;

public final class UncompleteTaskHintProvider extends BaseHintProvider {
   @Override
   @NotNull
   public String getHintKey() {
      return "keyUncompleteTaskHint";
   }

   @Override
   @NotNull
   public List<CommonHintDialog.HintItem> getHintItems() {
      // listOf keeps the two items in this order in a read-only list.
      return CollectionsKt.listOf(new CommonHintDialog.HintItem[]{new CommonHintDialog.HintItem(2131231180, 2131887133, 2131887134, false), new CommonHintDialog.HintItem(2131231059, 2131887094, 2131887093, true)});
   }
}
