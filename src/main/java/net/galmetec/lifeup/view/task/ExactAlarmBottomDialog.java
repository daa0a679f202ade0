/*
 * Non-cancelable bottom sheet asking for the exact-alarm permission, with a description that may
 * contain links. The settings button opens the system request screen for this package on API 31
 * and above, and on older releases it only closes the sheet. Skip stores a dismiss state in
 * PermissionStore and closes.
 */
package net.galmetec.lifeup.view.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.View;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.dialog.BaseBottomSheetDialogFragment;
import net.galmetec.lifeup.databinding.DialogPermissionLostBinding;

import org.jetbrains.annotations.NotNull;

import unnamed.AppUtils;
import unnamed.PermissionStore;

public final class ExactAlarmBottomDialog extends BaseBottomSheetDialogFragment<DialogPermissionLostBinding> {
   public ExactAlarmBottomDialog() {
      super(BindingInflater.INSTANCE);
   }

   public static final void openExactAlarmSettings(ExactAlarmBottomDialog dialog, View it) {
      Intent intent = new Intent();
      // The REQUEST_SCHEDULE_EXACT_ALARM settings action exists from API 31, so older releases
      // only dismiss.
      if (Build.VERSION.SDK_INT >= 31) {
         intent.setAction("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
         // A package: URI points the settings screen at this app.
         intent.setData(Uri.parse("package:" + AppUtils.get().getPackageName()));
         Context context = dialog.getContext();
         if (context != null) {
            // The sheet stays open after launching settings; if the fragment has no context,
            // nothing happens.
            context.startActivity(intent);
         }
      } else {
         dialog.dismiss();
      }

   }

   public static final void skipPermission(ExactAlarmBottomDialog dialog, View it) {
      // The state is written before dismissing.
      PermissionStore.INSTANCE.setDismissState(2);
      dialog.dismiss();
   }

   @Override
   public void bindView(@NotNull DialogPermissionLostBinding bind) {
      AppUtils.setHtmlText(bind.tvDesc, this.getString(R.string.exact_alarm_permission_desc));
      bind.tvDesc.setClickable(true);
      // LinkMovementMethod makes links in the HTML description respond to taps.
      bind.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
      bind.btnSkip.setText(R.string.btn_skip);
      bind.btnGoSettings.setOnClickListener(new android.view.View.OnClickListener() {
         public final void onClick(View it) {
            ExactAlarmBottomDialog.openExactAlarmSettings(ExactAlarmBottomDialog.this, it);
         }
      });
      bind.btnSkip.setOnClickListener(new android.view.View.OnClickListener() {
         public final void onClick(View it) {
            ExactAlarmBottomDialog.skipPermission(ExactAlarmBottomDialog.this, it);
         }
      });
      // Back press and outside taps do not close the sheet.
      this.setCancelable(false);
      this.configureBottomSheet(EmptyCallback.INSTANCE);
   }
}
