/*
 * Lazy initializer that inflates one fixed layout from the stored context with no parent view.
 * Each invoke returns a newly inflated tree, and CheckLayout's lazy calls it once.
 */
package net.galmetec.lifeup.view.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewInflater
extends Lambda<View>
implements Function0<View> {
    public final Context context;

    public ViewInflater(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final View invoke() {
        return LayoutInflater.from(this.context).inflate(2131493142, null);
    }
}
