/*
 * Hosts the lab screen and closes itself during creation when the lab feature flag is off. Both
 * the system back action and the options item with the matching id reopen the main screen, then
 * finish this one.
 */
package net.galmetec.lifeup.mvp.mvvm.lab;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import net.galmetec.lifeup.base.MvvmActivity;
import net.galmetec.lifeup.ui.mvp.main.MainActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.FeatureFlags;

public final class LabActivity extends MvvmActivity {
    @NotNull
    @Override
    public Integer getLayoutId() {
        return 2131492913;
    }

    @Override
    public void onBackPressed() {
        // Starting the main screen before finishing makes leaving the lab land there, not on
        // whatever screen launched the lab.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem menuItem) {
        // Every other item is reported as handled but does nothing; only this id leads to back
        // navigation.
        if (menuItem.getItemId() != 16908332) {
            return true;
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The lab screen is only available when the feature is switched on
        if (!FeatureFlags.isLabEnabled()) {
            // finish() only schedules closing, so the rest of onCreate still returns normally.
            finish();
        }
    }
}
