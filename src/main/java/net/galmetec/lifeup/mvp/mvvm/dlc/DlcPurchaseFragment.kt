package net.galmetec.lifeup.mvp.mvvm.dlc

import android.content.Intent
import android.net.Uri
import android.text.Html
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvvmFragment
import net.galmetec.lifeup.view.dialog.DelayConfirmDialog
import unnamed.AccountUtils
import unnamed.AlipayHelper
import unnamed.CrashReporter
import unnamed.DataManager
import unnamed.TimeUtils as DateUtils
import unnamed.DlcRepositories
import unnamed.IntentUtils
import unnamed.AppLogger as LogUtils
import unnamed.MainThreadPoster as MainHandler
import unnamed.MaterialDialog
import unnamed.MembershipDialogs
import unnamed.MembershipSuccessDialog
import unnamed.NetworkUtils
import unnamed.EventTracker
import unnamed.TimeUtils
import unnamed.ToastHelper
import unnamed.hide
import unnamed.input
import unnamed.invisible
import unnamed.listItems
import unnamed.show

class DlcPurchaseFragment : MvvmFragment() {
    private val viewModel: DlcPurchaseViewModel by viewModels {
        DlcPurchaseViewModelFactory(DlcRepositories.getInstance())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dlc_purchase
    }

    override fun initData() {
        viewModel.updatePurchaseStatus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        viewModel.requestPurchaseDescription()
        // Blank descriptions are ignored, so the current text (for example the failure message)
        // stays on screen.
        viewModel.description.observe(this) { desc ->
            if (!desc.isBlank()) {
                requireView().findViewById<TextView>(R.id.tv_progress_desc).text = Html.fromHtml(desc)
            }
        }
        // 0: loading, 1: loaded, 2: failed
        viewModel.loadState.observe(this) {
            // Values other than 0, 1 and 2 leave the views unchanged.
            when (it) {
                0 -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).show()
                }
                1 -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).hide()
                    requireView().findViewById<TextView>(R.id.tv_progress_desc).show()
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.tv_progress_desc).text =
                        "\n\n加载失败，点击重试\n\n"
                    requireView().findViewById<TextView>(R.id.tv_progress_desc).show()
                    requireView().findViewById<ProgressBar>(R.id.progressBar).hide()
                    // The retry handler unregisters itself on the first tap, so repeated taps
                    // cannot queue several description requests; a later failure state installs it
                    // again. invisible() keeps the text's layout space while the request is
                    // pending.
                    requireView().findViewById<ConstraintLayout>(R.id.donate_progress)
                        .setOnClickListener {
                            viewModel.requestPurchaseDescription()
                            requireView().findViewById<ConstraintLayout>(R.id.donate_progress)
                                .setOnClickListener(null)
                            requireView().findViewById<TextView>(R.id.tv_progress_desc).invisible()
                        }
                }
            }
        }
        viewModel.purchaseStatus.observe(this) {
            // isPurchased is nullable; null leaves every purchase-dependent button as it was and
            // skips loading purchase info.
            if (it.isPurchased == true) {
                requireView().findViewById<Button>(R.id.btn_submit_code).hide()
                requireView().findViewById<TextView>(R.id.tv_after_purchased).show()
                requireView().findViewById<Button>(R.id.btn_has_donated).hide()
                requireView().findViewById<Button>(R.id.btn_donate).text = "自愿捐赠"
                requireView().findViewById<Button>(R.id.btn_vip_contact).show()
                viewModel.updatePurchaseInfo()
            } else if (it.isPurchased == false) {
                requireView().findViewById<Button>(R.id.btn_submit_code).show()
                requireView().findViewById<TextView>(R.id.tv_after_purchased).hide()
                requireView().findViewById<Button>(R.id.btn_vip_contact).hide()
            }
            // "Has donated" is shown only for a user who has neither donated nor explicitly not
            // purchased, i.e. isPurchased must be false, not null.
            if (!it.isDonated) {
                if (it.isPurchased == false) {
                    requireView().findViewById<Button>(R.id.btn_has_donated).show()
                }
                requireView().findViewById<Button>(R.id.btn_donate).show()
                requireView().findViewById<Button>(R.id.btn_contact_developer).hide()
                requireView().findViewById<Button>(R.id.btn_back).hide()
            } else {
                requireView().findViewById<Button>(R.id.btn_has_donated).hide()
                requireView().findViewById<Button>(R.id.btn_donate).hide()
                requireView().findViewById<Button>(R.id.btn_contact_developer).show()
                requireView().findViewById<Button>(R.id.btn_back).show()
            }
        }
        viewModel.redeemResult.observe(this) {
            if (it.isSuccess == true) {
                ToastHelper.show(this, "兑换成功")
                viewModel.updatePurchaseStatus()
                // A failure to show the success dialog is logged and reported but not rethrown;
                // the toast and status refresh have already run.
                try {
                    MembershipSuccessDialog().show(
                        context ?: return@observe,
                        this,
                        "成为了人升会员！",
                        "解锁了一些扩展功能"
                    )
                } catch (e: Exception) {
                    LogUtils.logException(e)
                    CrashReporter.getInstance().recordException(e)
                }
            } else if (it.isSuccess == false) {
                ToastHelper.show(this, "兑换失败")
            }
        }
        viewModel.purchaseInfo.observe(this) {
            // Only an explicit false shows "join"; null is treated like joining and shows "quit".
            if (it.isJoiningAlpha == false) {
                requireView().findViewById<Button>(R.id.btn_join_alpha).show()
                requireView().findViewById<Button>(R.id.btn_quit_alpha).hide()
            } else {
                requireView().findViewById<Button>(R.id.btn_join_alpha).hide()
                requireView().findViewById<Button>(R.id.btn_quit_alpha).show()
            }
        }

        requireView().findViewById<Button>(R.id.btn_submit_code).setOnClickListener {
            showRedeemDialog()
        }
        requireView().findViewById<Button>(R.id.btn_contact_developer).setOnClickListener {
            showContactDialog()
        }
        requireView().findViewById<Button>(R.id.btn_has_donated).setOnClickListener {
            viewModel.showProgress()
        }
        requireView().findViewById<Button>(R.id.btn_back).setOnClickListener {
            viewModel.hideProgress()
        }
        requireView().findViewById<Button>(R.id.btn_donate).setOnClickListener {
            if (AccountUtils.isNotLoggedIn()) {
                ToastHelper.show(this, "请先登录～")
                return@setOnClickListener
            }
            // Donation needs the description in the loaded state (1); loading (0) and failed (2)
            // are rejected.
            if (viewModel.loadState.value != 1) {
                ToastHelper.show(this, "请等待加载成功后重试操作")
                return@setOnClickListener
            }
            showDonateDialog()
        }
        requireView().findViewById<Button>(R.id.btn_join_alpha).setOnClickListener {
            viewModel.purchase()
        }
        requireView().findViewById<Button>(R.id.btn_quit_alpha).setOnClickListener {
            viewModel.restore()
        }
        requireView().findViewById<Button>(R.id.btn_vip_contact).setOnClickListener {
            showContactDialog()
        }
    }

    private fun showDonateDialog() {
        val items = listOf(
            "支付宝（客户端）",
            "支付宝（二维码）",
            "微信",
            "QQ钱包",
            "Buy Me a Coffee",
        )
        MaterialDialog(context ?: return).show {
            title(text = "捐赠")
            listItems(items = items) { _, index, _ ->
                when (index) {
                    0 -> AlipayHelper.openTransfer(
                        activity ?: return@listItems,
                        "ALIPAY_TRANSFER_CODE"
                    )

                    1 -> openUrl("http://files.example/qr/qr_alipay.jpg")
                    2 -> openUrl("http://files.example/qr/qr_wechat_pay.jpg")
                    3 -> openUrl("http://files.example/qr/qr_qq_pay.png")
                    4 -> IntentUtils.openUrl(this@show.context, "https://donate.example/app")
                }
                // Posted rather than shown directly so the dismiss at the end of this callback
                // runs before the follow-up dialog opens.
                MainHandler.post {
                    // requireContext() throws if the fragment has been detached by the time the
                    // posted block runs.
                    MaterialDialog(requireContext()).show {
                        title(text = "是否已成功支付？")
                        if (viewModel.purchaseStatus.value?.isPurchased == true) {
                            message(
                                text = "感谢你尝试自愿捐赠。\n\n如果已捐赠且希望登记到捐赠名单的话，记得联系开发者哦~\n\n非常感谢你的支持！",
                            )
                        } else {
                            message(
                                text = "如果已支付成功，记得联系开发者获取兑换码哦~ :D\n\n非常感谢你的支持！\n\n如未支付成功，可以尝试重新支付或者先联系开发者。",
                            )
                        }
                        positiveButton(text = "已支付") {
                            // Only users who have not purchased are moved to the progress view;
                            // purchasers donating voluntarily keep their current view.
                            if (viewModel.purchaseStatus.value?.isPurchased != true) {
                                viewModel.showProgress()
                            }
                            EventTracker.track(14)
                            showContactDialog()
                        }
                        negativeButton(text = "未支付")
                    }
                }
                this@show.dismiss()
            }
            negativeButton(R.string.close)
        }
    }

    private fun showContactDialog() {
        val items = listOf(
            "QQ（推荐）", "微信（推荐）", "邮件"
        )
        MaterialDialog(context ?: return).show {
            title(text = "联系开发者")
            listItems(items = items) { _, index, _ ->
                when (index) {
                    0 -> {
                        // Throttled background refresh of the membership state
                        if (NetworkUtils.isConnected() && System.currentTimeMillis() - TimeUtils.lastSyncTime() >= DateUtils.minutesToMillis(
                                30
                            )
                        ) {
                            // GlobalScope is not tied to this fragment, so the sync keeps running
                            // after the view is destroyed.
                            GlobalScope.launch {
                                DataManager.membership().syncSuspend()
                                // The timestamp is written only after syncSuspend() returns, so a
                                // sync that throws leaves the throttle window unchanged.
                                TimeUtils.setLastSyncTime(System.currentTimeMillis())
                            }
                        }
                        // Reads the membership state as it is now; it does not wait for the sync
                        // launched above.
                        if (DataManager.membership().isMember()) {
                            MembershipDialogs.show(this@show.context)
                        } else {
                            val tip = DataManager.config().donateTip()
                                .ifBlank { "由于QQ的图片发送限制，如果需要发送图片，请按照以下步骤操作：\n1. 点击“跳转”按钮后，跳转到QQ临时会话\n\n2. 【先申请好友，先申请好友，先申请好友】（重要！）\n\n3. 再直接发送捐赠截图或者订单号信息\n为了减少沟通成本，不需要询问是否在线。" }
                            val dialog = DelayConfirmDialog(this@show.context, this@DlcPurchaseFragment)
                            dialog.setDelaySeconds(3)
                            dialog.show {
                                title(R.string.attention)
                                message(text = tip)
                                positiveButton(text = "跳转") { MembershipDialogs.show(context) }
                                negativeButton(R.string.cancel)
                            }
                        }
                    }

                    1 -> openUrl("http://files.example/qr/qr_wechat_contact.jpg")
                    // ACTION_SENDTO with a mailto: URI limits the chooser to email apps; with none
                    // installed startActivity throws, which is caught here and reported with a
                    // toast.
                    2 -> try {
                        val intent = Intent(Intent.ACTION_SENDTO)
                        intent.data = Uri.parse("mailto:")
                        intent.putExtra(
                            Intent.EXTRA_EMAIL,
                            arrayOf("developer@mail.example")
                        )
                        startActivity(intent)
                    } catch (e: Exception) {
                        LogUtils.logException(e)
                        CrashReporter.getInstance().recordException(e)
                        ToastHelper.show(this@DlcPurchaseFragment, "调用系统邮件APP失败")
                    }
                }
            }
            negativeButton(R.string.close)
        }
    }

    private fun showRedeemDialog() {
        val context = context ?: return
        MaterialDialog(context).show {
            title(text = "输入兑换码")
            input { _, charSequence ->
                viewModel.redeemCode(charSequence.toString())
            }
            neutralButton(text = "恢复状态") {
                viewModel.restoreStatus()
            }
            positiveButton(text = "兑换")
            negativeButton(R.string.cancel)
        }
    }

    private fun openUrl(url: String) {
        // Throws if the fragment is no longer attached to a context.
        val context = requireContext()
        IntentUtils.openImage(context, url)
    }
}
