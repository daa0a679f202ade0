/*
 * Dismiss callback for the theme dialog. Whenever the dialog closes, it runs the same theme
 * reapply and main activity recreation as confirm, using the context captured at construction
 * rather than the dialog.
 */
package net.galmetec.lifeup.ui.deprecated.settings;

import android.app.Dialog;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class RecreateOnDismissListener extends Lambda implements Function1 {
    public final Context context;

    public RecreateOnDismissListener(Context context) {
        super(1);
        this.context = context;
    }

    public final void invoke(@NotNull Dialog dialog) {
        SettingCustomFragment.callRefreshAfterReset(this.context);
    }

    @Override
    public Object invoke(Object dialog) {
        invoke((Dialog) dialog);
        return Unit.INSTANCE;
    }
}
