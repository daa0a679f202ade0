/*
 * Mutable bean holding one purchase description string that starts empty; @Keep stops code
 * shrinking from removing or renaming it.
 */
package net.galmetec.lifeup.mvp.mvvm.dlc.bean;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public final class PurchaseDesc {
    @NotNull
    private String desc = "";

    @NotNull
    public final String getDesc() {
        return desc;
    }

    public final void setDesc(@NotNull String str) {
        desc = str;
    }
}
