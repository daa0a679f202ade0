package net.galmetec.lifeup.view.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import unnamed.i41;
import unnamed.s51;

/**
 * Inflates the layout with no parent. The caller must add the result to a container itself.
 */
public final class ViewInflater
extends s51<View>
implements i41<View> {
    public final Context context;

    public ViewInflater(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final View invoke() {
        // A null root means the view is not attached, and the root's layout_* attributes are not
        // applied.
        return LayoutInflater.from(this.context).inflate(2131493142, null);
    }
}
