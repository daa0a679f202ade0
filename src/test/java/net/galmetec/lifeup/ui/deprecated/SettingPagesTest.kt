/*
 * Exercises pages inside the settings activity. setUp builds a fresh activity, and openPage clicks
 * a row of the settings list by position and idles the main looper so the page's fragment is
 * attached before its views are found. Dialogs are reached through Robolectric's latest-dialog
 * shadow and driven by their action buttons, and the colour grids inside them must be measured and
 * laid out by hand before a swatch can be tapped. Results are read back from the stores the pages
 * write: the punishment config, the colour and theme managers, the theme cache file, the widget
 * alpha flags and the notification manager. Page indexes 0 to 3 are positional, like the settings
 * list itself.
 */
package net.galmetec.lifeup.ui.deprecated

import android.app.NotificationManager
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
import net.galmetec.lifeup.datasource.service.QuickAddNotificactionService
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.view.SettingsListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.customview.getCustomView
import net.galmetec.lifeup.ui.deprecated.settings.SettingCustomFragment
import unnamed.AppThemeManager
import unnamed.ColorStub
import unnamed.FileUtils
import unnamed.FeatureFlags2
import unnamed.PunishmentConfig
import unnamed.ShopServiceImpl
import unnamed.ToDoServiceImpl

/** The settings' inner pages: the custom page's punishment factors and custom theme, and the widget page's opacity defaults. */
@RunWith(RobolectricTestRunner::class)
class SettingPagesTest {
    /**
     * Rebuilt before every test, so no page state carries over between tests.
     */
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
    fun theQuickAddNotificationOutlastsItsServiceUntilSwitchedOff() {
        openPage(0)
        val switch = settings.findViewById<View>(R.id.switch_quick_add_notification)
        switch.performClick()
        // Robolectric does not run the service that the switch started, so it is built here from
        // that intent and taken through create, one start command and destroy.
        Robolectric.buildService(QuickAddNotificactionService::class.java, shadowOf(settings.application).nextStartedService)
            .create().startCommand(0, 1).destroy()
        val notifications = shadowOf(settings.getSystemService(NotificationManager::class.java))
        // One notification is expected to remain after the service was destroyed.
        assertEquals(1, notifications.allNotifications.size)
        // Switching off is expected to remove it even though no service is running.
        switch.performClick()
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun theCoinFactorRefusesMoreThanFiveAndIsTakenWhenATaskIsGivenUp() {
        openPage(3)
        settings.findViewById<View>(R.id.item_coin_punishment).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog

        // 9 is over the limit of 5, so the dialog stays open and the factor keeps its starting
        // value of 0.
        dialog.getInputField().setText("9")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(dialog.isShowing)
        assertEquals(0f, PunishmentConfig.coinFactor)
        dialog.getInputField().setText("0.5")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("0.5", settings.findViewById<TextView>(R.id.tv_coin_punishment_factor).text.toString())

        val shop = ShopServiceImpl.getInstance()
        // Worked number: the balance starts at 100 coins, and giving up a task that rewards 40
        // takes 40 × 0.5 = 20, which leaves the 80 that this test expects getMaxRecordId to
        // return.
        shop.increaseCoinNumber(100, "start", 0, 1L)
        val task = TaskModel().apply { content = "run"; rewardCoin = 40; save() }
        assertTrue(ToDoServiceImpl.getInstance().giveUpTask(task.id))
        assertEquals(80L, shop.getMaxRecordId())
    }

    @Test
    fun aThemeColourPickedOnTheDisplayPageIsKeptAndEarnsTheNewThemeAchievement() {
        // The achievement check at the end only passes if this listener is set before the colour
        // is picked.
        unnamed.AchievementManager.setTaskListener(unnamed.TaskAchievementManager())
        openPage(2)
        settings.findViewById<MaterialRippleLayout>(R.id.ripple_theme_setting).getChildView<View>().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = (ShadowDialog.getLatestDialog() as MaterialDialog).getCustomView()
            .findViewById<RecyclerView>(com.afollestad.materialdialogs.color.R.id.colorPresetGrid)
        // Without a measure and a layout the RecyclerView has no view holders, and the lookup
        // below would give null.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // On the display page, the grid's position 1 is expected to be the second free colour.
        assertEquals(ColorStub.getFreeColors()[1], ColorStub.getSelectedColor())
        assertTrue(unnamed.AchievementServiceImpl.getInstance().getAchievementRecord2(11).hasFinished)
    }

    @Test
    fun theThemeRowIsForMembersAndTheThemeDialogLaysTheCustomColourOverThePreset() {
        openPage(3)
        val page = settings.supportFragmentManager.findFragmentById(R.id.fl_container) as SettingCustomFragment
        // Without membership the tap shows the toast and opens no dialog.
        settings.findViewById<View>(R.id.item_theme).performClick()
        assertEquals("该功能仅限会员使用\n会员权益请查阅[侧边栏]-[扩展]页面", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        fun primary() = AppThemeManager.getInstance().currentTheme.colorPack.primary.toColorInt()
        val preset = primary()
        // Position 5 of this page's grid is expected to match index 5 of all colours, not only of
        // the free ones.
        val picked = ColorStub.getAllColors()[5]
        page.showThemeDialog() // as a member's tap does, behind the check
        var dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        shadowOf(Looper.getMainLooper()).idle()
        val grid = dialog.getCustomView().findViewById<RecyclerView>(com.afollestad.materialdialogs.color.R.id.colorPresetGrid)
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        // The positive button applies the picked colour and writes the theme cache file.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(picked, primary())
        assertTrue(FileUtils.getThemeCacheFile(settings).exists())

        page.showThemeDialog()
        dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The neutral button is expected to delete the cache file and bring back the preset
        // primary colour.
        dialog.getActionButton(WhichButton.NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(FileUtils.getThemeCacheFile(settings).exists())
        assertEquals(preset, primary())
    }

    @Test
    fun theWidgetOpacityDialogResetsToTheDefaults() {
        // Set to a non-default value first, so the reset is visible.
        FeatureFlags2.setAppWidgetBgAlpha(0.9f)
        openPage(1)
        settings.findViewById<MaterialRippleLayout>(R.id.ripple_app_widget_opacity).getChildView<View>().performClick()

        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.NEUTRAL).performClick()

        assertEquals(0.33f, FeatureFlags2.getAppWidgetBgAlpha())
        assertEquals(0.06f, FeatureFlags2.getAppWidgetHeaderAlpha())
    }
}
