/*
 * Supplier that returns the statusPrefs SharedPreferences exposed by the imported
 * SharedPreferencesUtils alias.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.content.SharedPreferences
import unnamed.FeatureFlags2 as SharedPreferencesUtils

internal object SharedPreferencesFactory : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return SharedPreferencesUtils.statusPrefs

    }
}
