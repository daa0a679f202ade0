package net.galmetec.lifeup.ui.deprecated

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.balysv.materialripple.MaterialRippleLayout
import com.google.android.material.navigation.NavigationView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.mvp.mvvm.newdefault.NewDefaultActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer's settings entry opens the settings, whose task page opens the task defaults screen. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun theTaskSettingsOpenTheTaskDefaults() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_settings, 0)
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        settings.findViewById<com.jeff.settingitem.SettingView>(R.id.setting_item_show_task).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        settings.findViewById<MaterialRippleLayout>(R.id.ripple_new_default_setting).getChildView<android.view.View>().performClick()

        assertEquals(NewDefaultActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
    }
}
