/*
 * Supplies the shared solid common layout for the MvvmActivity base to inflate; it adds no
 * behavior of its own.
 */
package net.galmetec.lifeup.mvp.mvvm.customsoundeffect;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmActivity;

import org.jetbrains.annotations.NotNull;

public final class CustomSoundEffectActivity extends MvvmActivity {

    @Override
    public @NotNull Integer getLayoutId() {
        return R.layout.activity_solid_common;
    }

}
