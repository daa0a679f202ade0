/*
 * Opens an editing dialog for the WebDAV account when its row is tapped. The dialog is prefilled
 * with the account from the fragment's view model, and AccountInputCallback writes the entered
 * text back.
 */
package net.galmetec.lifeup.mvp.mvvm.backupsetting;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.input.DialogInputExtKt;
import kotlin.jvm.internal.Intrinsics;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.WebDavConfig;

public final class AccountClickListener implements View.OnClickListener {
    /**
     * Fragment that supplies the dialog's context and the view model. AccountInputCallback reaches
     * the view model through this field.
     */
    public final WebDavFragment owner;

    @Override
    public final void onClick(View view) {
        Context context = this.owner.getContext();
        // A detached fragment has no context, so the tap does nothing.
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "context ?: return@setOnClickListener");
            MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
            dialog.title(2131887953, null);
            // Before the config LiveData holds a value this is null, and the field starts without
            // a prefill.
            WebDavConfig config = (WebDavConfig)WebDavFragment.access$getViewModel$p(this.owner).getConfig().getValue();
            DialogInputExtKt.input(dialog, null, null, config != null ? config.getAccount() : null, null, android.text.InputType.TYPE_CLASS_TEXT, null, true, false, null);
            dialog.positiveButton(2131886486, null, null);
            dialog.negativeButton(2131887627, null, new AccountInputCallback(this));
            dialog.show();
        }

    }

    public AccountClickListener(WebDavFragment fragment) {
        super();
        this.owner = fragment;
    }
}
