/*
 * Confirm callback for the theme dialog: it reapplies the theme with the captured context and
 * recreates the main activity through SettingCustomFragment.callRefreshAfterReset.
 */
package net.galmetec.lifeup.ui.deprecated.settings;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class RecreateAction extends Lambda implements Function0 {
    public final Context context;

    public RecreateAction(Context context) {
        super(0);
        this.context = context;
    }

    public final void recreate() {
        SettingCustomFragment.callRefreshAfterReset(this.context);
    }

    @Override
    public Object invoke() {
        recreate();
        return Unit.INSTANCE;
    }
}
