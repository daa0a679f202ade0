/*
 * Supplies the app's SharedPreferences from AppPreferences, fetched again on each call.
 */
package net.galmetec.lifeup.activities

import unnamed.AppPreferences

object PreferencesProvider : () -> android.content.SharedPreferences {
    override fun invoke(): android.content.SharedPreferences = AppPreferences.preferences()
}
