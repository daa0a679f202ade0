package net.galmetec.lifeup.mvp.mvvm.backupsetting;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.input.DialogInputExtKt;
import kotlin.jvm.internal.Intrinsics;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.WebDavConfig;

/**
 * Opens a text dialog for the WebDAV URL, prefilled with the current value.
 */
public final class UrlClickListener implements View.OnClickListener {
    public final WebDavFragment owner;

    @Override
    public final void onClick(View view) {
        Context context = this.owner.getContext();
        // No context means the fragment is detached, so nothing opens.
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "context ?: return@setOnClickListener");
            MaterialDialog dialog = new MaterialDialog(context, null, 2, null);
            MaterialDialog.title$default(dialog, 2131887959, null, 2, null);
            WebDavConfig config = (WebDavConfig)WebDavFragment.access$getViewModel$p(this.owner).getConfig().getValue();
            // Before the config has loaded the prefill is null.
            DialogInputExtKt.input$default(dialog, null, null, config != null ? config.getUrl() : null, null, 0, null, false, false, null, 507, null);
            MaterialDialog.positiveButton$default(dialog, 2131886486, null, null, 6, null);
            MaterialDialog.negativeButton$default(dialog, 2131887627, null, new UrlInputCallback(this), 2, null);
            dialog.show();
        }

    }

    public UrlClickListener(WebDavFragment fragment) {
        super();
        this.owner = fragment;
    }
}
