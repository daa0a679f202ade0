/*
 * Android binds to this service to fill the shop widget's list, and it returns a factory that
 * supplies those rows.
 */
package net.galmetec.lifeup.widgets.extra;

import android.content.Intent;
import android.widget.RemoteViewsService;

import org.jetbrains.annotations.NotNull;

import unnamed.ShopWidgetFactory;

public final class ShopWidgetService extends RemoteViewsService {
    @NotNull
    @Override
    public RemoteViewsFactory onGetViewFactory(@NotNull Intent intent) {
        // Each request gets a new factory built from the application context and the intent that
        // asked for it.
        return new ShopWidgetFactory(getApplicationContext(), intent);
    }
}
