/*
 * Shows the installed version, runs update checks through AboutV2ViewModel and lists the about
 * items in the ll_about_items container. loadTask sets the version text, the check button and the
 * updateResult observer, then adds the fixed items, then starts a coroutine that inserts the
 * server-configured buttons around them. Each update result arrives through the observer and
 * becomes a download dialog or a short message. The show helper opens the screen with a flag that
 * makes it run one check as soon as it is set up.
 */
package net.galmetec.lifeup.ui.mvvm.aboutv2

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import net.galmetec.lifeup.R
import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.datasource.repository.featureflag.data.ClickType
import net.galmetec.lifeup.datasource.repository.featureflag.data.CustomAboutButtonConfig
import net.galmetec.lifeup.mvp.ui.activity.FeatureActivity
import net.galmetec.lifeup.mvp.ui.activity.FeedbackActivity
import unnamed.AboutDialogActions
import unnamed.AboutDialogBuilder
import unnamed.AppUtils
import unnamed.RepositoryProvider
import unnamed.SupportEmailHolder
import unnamed.VersionUtils

/**
 * The about screen: the installed version and the update check, which offers a newer version's
 * download with its notes, then its items: feedback, what's new, the support mail and Twitter,
 * with the buttons that the server's config adds above and below them.
 * Opened with checkUpdate, it checks at once.
 */
class AboutV2Activity : BaseActivity() {
    private val viewModel by viewModels<AboutV2ViewModel>()

    override fun getLayoutId(): Int = R.layout.activity_about_v2

    override fun loadTask() {
        findViewById<TextView>(R.id.tv_version).text =
            getString(R.string.about_version_name) + " " + VersionUtils.getVersionName(this)
        findViewById<Button>(R.id.btn_check_update).setOnClickListener { viewModel.checkUpdate() }
        // The observer is registered before the check requested by the extra below, so a result
        // from that check has an observer to reach.
        viewModel.updateResult.observe(this) { state -> onUpdateState(state) }
        val items = AboutDialogBuilder(this, findViewById(R.id.ll_about_items))
        items.addItem(getString(R.string.about_feedback), R.drawable.ic_forum_black_24dp) {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
        items.addItem(getString(R.string.about_feature_element), R.drawable.ic_very_star) {
            startActivity(Intent(this, FeatureActivity::class.java))
        }
        AboutDialogActions.sendEmail(items, SupportEmailHolder.INSTANCE.supportEmail)
        AboutDialogActions.openTwitter(items, TWITTER_NAME)
        // The fixed items are all added before this coroutine starts, so the top buttons' indexes
        // count from the start of a list that already holds them.
        lifecycleScope.launch { addCustomButtons(items) }
        if (intent.getBooleanExtra(EXTRA_CHECK_UPDATE, false)) {
            viewModel.checkUpdate()
        }
    }

    /**
     * The buttons that the server's config adds for this version (OnDemandConfig): the top ones
     * above the items, the bottom ones below; a tap opens the button's link.
     */
    private suspend fun addCustomButtons(items: AboutDialogBuilder) {
        val config = RepositoryProvider.commonRepository.getFeatureFlags().onDemandConfig
        val version = VersionUtils.getCurrentVersionCode(this)
        // Adds one configured button at the given position in the items list.
        fun add(button: CustomAboutButtonConfig, index: Int) =
            items.addItem(button.text, AppUtils.getDrawableResId(this, button.drawable, 0), index) {
                // Only a button whose clickType is WEB_VIEW passes true to openUrl; every other
                // click type passes false.
                AppUtils.openUrl(this, button.content, button.clickType == ClickType.WEB_VIEW)
            }
        // Top buttons keep their config order at positions 0, 1, 2 and so on, ahead of the fixed
        // items; with two top buttons, they end up first and second.
        config.getTopCustomAboutButtonConfig(version).forEachIndexed { i, button -> add(button, i) }
        // Each bottom button is passed index -1 and is added in config order.
        config.getBottomCustomAboutButtonConfig(version).forEach { add(it, -1) }
    }

    /**
     * Handles each of the three update states.
     */
    private fun onUpdateState(state: AboutV2ViewModel.UpdateState) {
        when (state) {
            is AboutV2ViewModel.UpdateState.VersionData -> MaterialDialog(this).show {
                title(text = getString(R.string.about_new_version) + " " + state.versionName)
                message(text = state.versionDesc)
                positiveButton(R.string.btn_download) {
                    AppUtils.openUrl(this@AboutV2Activity, state.downloadUrl, false)
                }
                negativeButton(R.string.cancel)
            }
            // Failure shows the throwable's message, or its toString when the message is null.
            AboutV2ViewModel.UpdateState.UpToDate -> showMessageRes(R.string.has_been_latest_version)
            is AboutV2ViewModel.UpdateState.Failure ->
                showMessage(state.throwable.message ?: state.throwable.toString())
        }
    }

    companion object {
        /**
         * Intent extra key that makes loadTask start an update check at once.
         */
        private const val EXTRA_CHECK_UPDATE = "checkUpdate"
        private const val TWITTER_NAME = "exampledev"

        /**
         * checkUpdate true opens the screen and starts a check right away; false only opens it.
         */
        fun show(context: Context, checkUpdate: Boolean) {
            context.startActivity(
                Intent(context, AboutV2Activity::class.java).putExtra(EXTRA_CHECK_UPDATE, checkUpdate)
            )
        }
    }
}
