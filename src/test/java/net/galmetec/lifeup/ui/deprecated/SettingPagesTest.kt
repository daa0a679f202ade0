package net.galmetec.lifeup.ui.deprecated

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.balysv.materialripple.MaterialRippleLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.view.SettingsListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.FeatureFlags2
import unnamed.PunishmentConfig
import unnamed.ShopServiceImpl
import unnamed.ToDoServiceImpl

/** The settings' inner pages: the custom page's punishment factors and the widget page's opacity defaults. */
@RunWith(RobolectricTestRunner::class)
class SettingPagesTest {
    private lateinit var settings: SettingActivity

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    }

    private fun openPage(row: Int) {
        settings.findViewById<ViewGroup>(R.id.container).children.filterIsInstance<SettingsListItem>().toList()[row].performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theCoinFactorRefusesMoreThanFiveAndIsTakenWhenATaskIsGivenUp() {
        openPage(3)
        settings.findViewById<View>(R.id.cl_coin_punishment).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog

        dialog.getInputField().setText("9")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(dialog.isShowing)
        assertEquals(0f, PunishmentConfig.coinFactor)
        dialog.getInputField().setText("0.5")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("0.5", settings.findViewById<TextView>(R.id.tv_coin_punishment_actual).text.toString())

        val shop = ShopServiceImpl.getInstance()
        shop.increaseCoinNumber(100, "start", 0, 1L)
        val task = TaskModel().apply { content = "run"; rewardCoin = 40; save() }
        assertTrue(ToDoServiceImpl.getInstance().giveUpTask(task.id))
        assertEquals(80L, shop.getMaxRecordId())
    }

    @Test
    fun theWidgetOpacityDialogResetsToTheDefaults() {
        FeatureFlags2.setAppWidgetBgAlpha(0.9f)
        openPage(1)
        settings.findViewById<MaterialRippleLayout>(R.id.ripple_app_widget_opacity).getChildView<View>().performClick()

        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.NEUTRAL).performClick()

        assertEquals(0.33f, FeatureFlags2.getAppWidgetBgAlpha())
        assertEquals(0.06f, FeatureFlags2.getAppWidgetHeaderAlpha())
    }
}
