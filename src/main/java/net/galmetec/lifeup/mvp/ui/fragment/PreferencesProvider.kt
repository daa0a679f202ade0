/*
 * A singleton function object that returns the app's SharedPreferences from AppPreferences on
 * every invoke.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.content.SharedPreferences
import unnamed.AppPreferences

object PreferencesProvider : () -> SharedPreferences {

    override fun invoke(): SharedPreferences {
        return AppPreferences.getSharedPreferences()
    }

}
