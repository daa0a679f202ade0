/*
 * Supplies the status SharedPreferences held by FeatureFlags2 on each call.
 */
package net.galmetec.lifeup.ui.deprecated

import android.content.SharedPreferences
import unnamed.FeatureFlags2

object SharedPreferencesProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences = FeatureFlags2.statusPrefs
}
