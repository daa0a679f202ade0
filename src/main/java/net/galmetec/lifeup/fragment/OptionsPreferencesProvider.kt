/*
 * Supplies the application's private "options" SharedPreferences through a no-argument function,
 * looking them up on the application object on each call.
 */
package net.galmetec.lifeup.fragment

import android.content.Context
import android.content.SharedPreferences
import net.galmetec.lifeup.application.LifeUpApplication

object OptionsPreferencesProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return LifeUpApplication.lifeUpApplication.getSharedPreferences("options", Context.MODE_PRIVATE)
    }
}
