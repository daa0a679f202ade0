/*
 * Presenter contract typed by its view: a view is attached and later detached, with a flag saying
 * whether detachment comes from an orientation change.
 */
package net.galmetec.lifeup.base;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface IMvpPresenter<V extends IMvpView> {

    @NotNull
    Context getApplicationContext();

    void detachView(boolean isOrientationChanging);

    void attachView(@NotNull V baseView);

    @NotNull
    String getString(int id);
}
