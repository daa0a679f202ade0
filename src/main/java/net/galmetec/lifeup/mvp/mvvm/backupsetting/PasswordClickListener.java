package net.galmetec.lifeup.mvp.mvvm.backupsetting;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.input.DialogInputExtKt;
import kotlin.jvm.internal.Intrinsics;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.WebDavConfig;

/**
 * Opens a masked text dialog for the WebDAV password, prefilled with the current value.
 */
public final class PasswordClickListener implements View.OnClickListener {
    public final WebDavFragment owner;

    @Override
    public final void onClick(View view) {
        Context context = this.owner.getContext();
        // No context means the fragment is detached, so nothing opens.
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "context ?: return@setOnClickListener");
            MaterialDialog dialog = new MaterialDialog(context, null, 2, null);
            MaterialDialog.title$default(dialog, 2131887956, null, 2, null);
            // Before the config has loaded the prefill is null.
            WebDavConfig config = (WebDavConfig)WebDavFragment.access$getViewModel$p(this.owner).getConfig().getValue();
            // 129 is a masked password input type
            DialogInputExtKt.input$default(dialog, null, null, config != null ? config.getPassword() : null, null, 129, null, false, false, null, 491, null);
            MaterialDialog.positiveButton$default(dialog, 2131886486, null, null, 6, null);
            MaterialDialog.negativeButton$default(dialog, 2131887627, null, new PasswordInputCallback(this), 2, null);
            dialog.show();
        }

    }

    public PasswordClickListener(WebDavFragment fragment) {
        super();
        this.owner = fragment;
    }
}
