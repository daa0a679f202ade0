/*
 * Bottom sheet listing shop countdown items, where tapping a child view of an item starts that
 * item's countdown in CommonCountDownTimerService and closes the sheet. The host reports errors
 * and is attached to the service before a countdown starts. Without a host the sheet closes itself
 * as soon as its view is bound.
 */
package net.galmetec.lifeup.ui.mvp.shop.dialog;

import android.content.Context;

import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.adapters.ShopCountdownAdapter;
import unnamed.ErrorHandler;
import net.galmetec.lifeup.base.dialog.BaseBottomSheetDialogFragment;
import net.galmetec.lifeup.databinding.DialogShopCountDownBinding;
import net.galmetec.lifeup.ui.mvvm.pomodoro.CommonCountDownTimerService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import unnamed.CountdownItem;
import unnamed.EmptyViewHelper;
import kotlin.jvm.internal.Intrinsics;
import unnamed.RecyclerViewHelper;

public final class LeftCountDownBottomDialog extends BaseBottomSheetDialogFragment<DialogShopCountDownBinding> {
   @Nullable
   public final ErrorHandler host;
   @NotNull
   public final List<CountdownItem> items;

   /**
    * host may be null, which makes bindView close the sheet; items feed the adapter unchanged.
    */
   public LeftCountDownBottomDialog(@Nullable ErrorHandler host, @NotNull List<CountdownItem> items) {
      super(BindingInflater.INSTANCE);
      this.host = host;
      this.items = items;
   }

   /**
    * A sheet built this way has a null host and an empty list, so bindView dismisses it at once.
    */
   public LeftCountDownBottomDialog() {
      this(null, CollectionsKt.emptyList());
   }

   @Override
   public void bindView(@NotNull DialogShopCountDownBinding bind) {
      if (this.host == null) {
         // The state-loss variant lets the dismissal go ahead even if the fragment's state was
         // already saved.
         this.dismissAllowingStateLoss();
      } else {
         ShopCountdownAdapter adapter = new ShopCountdownAdapter(this.items);
         RecyclerViewHelper.setup(bind.recyclerView, adapter, 0);
         // Shown in place of the list when items is empty.
         adapter.setEmptyView(EmptyViewHelper.INSTANCE.createEmptyView(bind.getRoot().getContext(), this.getString(R.string.dialog_shop_count_down_empty_desc)));
         adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            CountdownItem countdownItem = (CountdownItem) quickAdapter.getItem(position);
            // Only one countdown may run at a time.
            if (CommonCountDownTimerService.Companion.isRunning() && !Intrinsics.areEqual(CommonCountDownTimerService.Companion.getCurrentId(), countdownItem.getData().getId())) {
               this.host.showMessageRes(R.string.item_countdown_failed_already_exist, false);
            } else {
               // The host is attached before the id check, so it is attached even when the item
               // has no id.
               CommonCountDownTimerService.Companion.attach(this.host);
               Context context = this.getContext();
               if (context != null) {
                  Long id = countdownItem.getData().getId();
                  // An item with a null id neither starts a countdown nor closes the sheet.
                  if (id != null) {
                     CommonCountDownTimerService.Companion.startCountDown(context, 0L, id);
                     this.dismiss();
                  }
               }
            }
         });
         // Passes the no-op callback, so no extra setup runs beyond configureBottomSheet's own.
         this.configureBottomSheet(EmptyCallback.INSTANCE);
      }
   }
}
