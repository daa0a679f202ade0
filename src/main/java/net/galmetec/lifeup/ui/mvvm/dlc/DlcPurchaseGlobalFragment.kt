/*
 * Shows the Pro purchase page: initViews binds observers on the view model's LiveData (description
 * HTML, load status, license state, redeem result, trial days) and wires the buttons, while
 * loadData asks the view model for the description and license. Results reach the screen only
 * through those observers. A status value of 1 means the description loaded, and the purchase
 * button checks it before opening the channel list. The toolbar is grown by the status-bar height
 * so its content sits below the bar.
 */
package net.galmetec.lifeup.ui.mvvm.dlc

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvvmViewBindingFragment
import net.galmetec.lifeup.base.whenBindingNotNull
import unnamed.ErrorHandler
import net.galmetec.lifeup.databinding.FragmentDlcPurchaseGlobalBinding
import net.galmetec.lifeup.ui.mvp.backup.BackupActivity
import unnamed.IoDispatcher as AppScope
import unnamed.CrashReporter
import unnamed.Database
import unnamed.Environment
import unnamed.LicenseCache
import unnamed.LicenseChecker
import unnamed.AppLogger as Logger
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.CelebrationDialog
import unnamed.PurchaseChannels
import unnamed.RedeemDialog
import unnamed.StatusBarUtils
import unnamed.TimeUtils
import unnamed.hide
import com.afollestad.materialdialogs.list.listItems
import unnamed.invisible
import unnamed.refreshLicenseStatus
import unnamed.setStartDrawable
import unnamed.setScrollViewCallbacks
import unnamed.show
import unnamed.SkillMessageHelper

class DlcPurchaseGlobalFragment : MvvmViewBindingFragment<FragmentDlcPurchaseGlobalBinding>(
    FragmentDlcPurchaseGlobalBinding::inflate
) {
    /**
     * The factory is passed explicitly, and the getter resolves the lazy delegate on first access,
     * so the view model is not created until a view callback first needs it.
     */
    private val viewModelLazy = viewModels<DlcPurchaseViewModel>(factoryProducer = ViewModelFactory)
    private val viewModel: DlcPurchaseViewModel
        get() = viewModelLazy.value

    override fun initViews() = whenBindingNotNull {
        scrollView.setScrollViewCallbacks(targetView = scrollView)

        // Blank descriptions are skipped, so earlier text stays. LinkMovementMethod is needed for
        // links in the HTML to respond to taps.
        viewModel.desc.observe(this@DlcPurchaseGlobalFragment) {
            if (!it.isBlank()) {
                messageText.text = Html.fromHtml(it)
                messageText.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        viewModel.message.observe(
            this@DlcPurchaseGlobalFragment,
            Observer { (code, msg) ->
                SkillMessageHelper.show(this@DlcPurchaseGlobalFragment, code, msg)
            })

        // 0: loading, 1: loaded, 2: failed
        viewModel.status.observe(this@DlcPurchaseGlobalFragment, Observer {
            when (it) {
                0 -> {
                    progressBar.show()
                }
                2 -> {
                    messageText.text = "\n\nload failed\nclick here to reload\n\n"
                    messageText.show()
                    progressBar.hide()
                    // The retry listener removes itself and hides the text before anything else
                    // can happen, so repeated taps send only one request. A later status of 2
                    // installs it again.
                    mainContainer.setOnClickListener {
                        viewModel.requestPurchaseDescription()
                        mainContainer.setOnClickListener(null)
                        messageText.invisible()

                    }
                }
                1 -> {
                    progressBar.hide()
                    messageText.show()
                }
            }
        })

        viewModel.licenseState.observe(this@DlcPurchaseGlobalFragment) {
            // hasLicense is a nullable Boolean, and null leaves the views unchanged. When true,
            // the purchase button is relabelled and the view model is told through onLicensed.
            // When false, redeem stays visible, and a Google Play license also shows the contact
            // row and Pro text.
            when (it.hasLicense) {
                true -> {
                    redeem.hide()
                    freeDlcContact.show()

                    purchaseButton.text = "Buy me a coffee"

                    viewModel.onLicensed()

                }
                false -> {
                    redeem.show()
                    freeDlcContact.hide()

                    if (it.isGooglePlay) {
                        freeDlcContact.show()
                        proStatusText.text = "You have get the Pro version!\n(Google Play License)"
                    }
                }
                null -> {

                }
            }
        }

        viewModel.hint.observe(this@DlcPurchaseGlobalFragment) {
            when (it.success) {
                true -> {
                    showMessage("Redeem success")

                    // The description is requested again after a successful redeem so the page
                    // reflects the new license. The dialog runs inside runCatching: a null context
                    // returns without showing it, and any failure is logged and recorded rather
                    // than thrown.
                    viewModel.requestPurchaseDescription()

                    runCatching {
                        CelebrationDialog().show(
                            context ?: return@runCatching,
                            this@DlcPurchaseGlobalFragment,
                            "You have get the Pro version!",
                            "Thank you for your support!",
                        )
                    }.onFailure { throwable ->
                        Logger.e(throwable)
                        CrashReporter.instance().record(throwable)
                    }
                }
                false -> {
                    showMessage("Redeem failed")
                }
                null -> Unit
            }
        }

        viewModel.trialDays.observe(this@DlcPurchaseGlobalFragment, Observer { days ->
            val hasLicense = if (LicenseChecker.isLicensed() || LicenseChecker.isOfflineMode() || Environment.isDebugBuild()) {
                true
            } else {
                val shouldCheckOnline = LicenseChecker.isOnlineCheckEnabled()
                if (shouldCheckOnline && System.currentTimeMillis() - LicenseCache.lastCheckedAt() >= TimeUtils.daysToMillis(30)) {
                    AppScope.launch { refreshLicenseStatus() }
                }

                runCatching { Database.instance.isVip() }.getOrNull() == true
            }

            if (hasLicense != true) {
                // Days up to 7 show 8 minus days, so days 3 gives "5 days remaining" and days 7
                // gives 1. From day 8 the trial shows as over.
                if (days <= 7) {
                    trialDays.text = "${8 - days} days remaining on your free trial..."
                } else {
                    trialDays.text = "The free trial is over..."
                }
            } else {
                trialDays.text = "You are a Pro version user!"
            }
        })

        sendFeedback.setOnClickListener {
            sendFeedbackMail()
        }

        backupAndRestore.setOnClickListener {
            startActivity(Intent(activity, BackupActivity::class.java))
        }

        redeem.setOnClickListener {
            showRedeemDialog()
        }

        purchaseButton.setOnClickListener {
            // Any status other than 1 blocks the purchase options, including null before the first
            // load.
            val loadState = viewModel.status.value

            if (loadState != 1) {
                showMessage("Please wait until the loading is finished")
                return@setOnClickListener
            }

            showPurchaseOptions()
        }
        proStatusText.setStartDrawable(R.drawable.ic_vip, 18)

        backBtn.setOnClickListener {
            activity?.finish()
        }

        adjustStatusBarPadding(this)

    }

    /**
     * Top padding and height both grow by the same amount, so the toolbar's own content area keeps
     * its size: a 56px toolbar with a 24px status bar becomes 80px tall with 24px top padding.
     */
    private fun adjustStatusBarPadding(binding: FragmentDlcPurchaseGlobalBinding) {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(binding.toolbarLayout.context)
        binding.toolbarLayout.updatePadding(top = statusBarHeight)
        binding.toolbarLayout.updateLayoutParams<ViewGroup.LayoutParams> {
            Logger.d("statusBarHeight:$statusBarHeight, height:$height")
            height += statusBarHeight
        }
    }

    private fun sendFeedbackMail() {
        try {
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. If no app
            // can handle it, the catch logs the error and records it.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
            context?.startActivity(intent)
        } catch (throwable: Throwable) {
            Logger.e(throwable)
            CrashReporter.instance().record(throwable)
            // Only Exceptions get a user message; Errors are logged and recorded with no message.
            if (throwable is Exception) {
                showMessage("Failed to call mail app, you can manually send mail to feedback@mail.example."
                )
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun showPurchaseOptions() {
        // The order of this list matters because PurchaseChannels.open receives the tapped index,
        // not the label.
        val options = listOf(
            "Google Play Store",
            "Amazon App Store",
            "Direct License (buy me a coffee)",
            "Direct License (patreon)"
        )
        val context = context ?: return
        val dialog = MaterialDialog(context)
        dialog.title(text = "Pro version")
        dialog.listItems(items = options) { _, index, _ ->
            PurchaseChannels.open(dialog, index)
        }
        dialog.show()
    }

    private fun showRedeemDialog() {
        val context = context ?: return
        // The view model is handed to the dialog, and a missing context skips the dialog silently.
        RedeemDialog(context, viewModel, true).show()
    }

    override fun getLayoutId(): Int = R.layout.fragment_dlc_purchase_global

    /**
     * Both requests report back through the observers registered in initViews.
     */
    override fun loadData() {
        viewModel.requestPurchaseDescription()
        viewModel.fetchLicense()
    }
}
