/*
 * Config bean with two text values, desc and hb, inheriting from BaseConfig. Both start as empty
 * strings, so a fresh instance never returns null from its getters.
 */
package net.galmetec.lifeup.ui.mvvm.dlc.bean;

import androidx.annotation.Keep;

import net.galmetec.lifeup.datasource.repository.impl.BaseConfig;

import org.jetbrains.annotations.NotNull;

@Keep
public final class PurchaseDesc extends BaseConfig {
    @NotNull
    private String desc = "";
    @NotNull
    private String hb = "";

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    public final void setDesc(@NotNull String desc) {
        this.desc = desc;
    }

    @NotNull
    public final String getHb() {
        return this.hb;
    }

    public final void setHb(@NotNull String hb) {
        this.hb = hb;
    }
}
