/*
 * Drives the "me" tab. On first visibility it asks the presenter for user info, follow counts,
 * experience, like count, keep info and rate-entry state, and the presenter answers through the
 * MeView show callbacks, which fill in text, enable or disable buttons and attach click handlers.
 * Those handlers call back into the presenter (exchangeLikes, buyShopItem), and the gain callbacks
 * disable their button and show a result dialog. On Play builds, initData prefetches in-app review
 * info; when it arrives, reviewGate decides whether to ask the presenter to request a review, and
 * requestReview launches the flow with the cached info.
 */
package net.galmetec.lifeup.ui.mvp.me

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.play.core.review.ReviewInfo
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import mehdi.sakout.fancybuttons.FancyButton
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvpFragment
import net.galmetec.lifeup.ui.mvp.login.LoginActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.mvp.ui.activity.NewUserActivity
import unnamed.AchievementManager
import unnamed.AppLogger
import unnamed.AppSettingsHolder
import unnamed.CrashReporter
import unnamed.Database
import unnamed.DebugFlags
import unnamed.DlcPurchaseRepository
import unnamed.DlcSyncBlock
import unnamed.FeatureFlags2
import unnamed.GlobalCoroutineScope
import unnamed.ImageLoader2
import unnamed.MePresenter
import unnamed.MePresenterImpl
import unnamed.MeView
import unnamed.OneShotFlag
import unnamed.ThemeAware
import unnamed.TimeUtils
import unnamed.ToastHelper
import unnamed.UserAchievementManager
import unnamed.UserState
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner as a
import com.afollestad.materialdialogs.customview.customView as b
import unnamed.gone
import com.google.android.play.core.review.ReviewManager as in0
import com.google.android.play.core.review.ReviewManagerFactory as jn0
import com.google.android.gms.tasks.Task as mq0
import com.afollestad.materialdialogs.MaterialDialog as n0

class MeFragment : MvpFragment<MeView, MePresenter>(), MeView, ThemeAware {

    companion object {
        /** 跨页面共享的 Like 数量缓存 */
        private var sharedLikeCount: Int = 0
        /**
         * Read-only view of sharedLikeCount, which is shared by every MeFragment instance in the
         * process. It stays 0 until some instance's showLikeCount runs.
         */
        val cachedLikeCount: Int
            get() = sharedLikeCount
    }

    /**
     * Unsynchronized lazy. The prefs are first read in initObservers.
     */
    private val preferences: SharedPreferences by lazy(LazyThreadSafetyMode.NONE) {
        FeatureFlags2.getOptionsPrefs()
    }

    /**
     * Last count passed to showLikeCount and sent to exchangeLikes. The exchange button stays
     * disabled until a load reports exchangeable > 0, so the initial 0 is not sent from a normal
     * click.
     */
    private var likeCount = 0
    /**
     * Per instance, so a newly created fragment always loads the like count on its first
     * visibility.
     */
    private var lastUpdateTime: Long = 0
    /**
     * Consumed in loadReviewInfo. Only a successful fetch for which consume() returns true asks
     * the presenter for a review.
     */
    private val reviewGate = OneShotFlag()

    /**
     * If the fragment has no context on first access, or creation throws, the lazy caches null.
     * Every later access then also gets null, and review features stay off for this instance.
     */
    private val reviewManager: in0? by lazy(LazyThreadSafetyMode.NONE) {
        try {
            context?.let { jn0.create(it) }
        } catch (e: Exception) {
            AppLogger.logException(e)
            null
        }
    }

    /**
     * Set only by a successful requestReviewFlow in loadReviewInfo. While it is null,
     * requestReview does nothing.
     */
    private var reviewInfo: ReviewInfo? = null

    override fun createPresenter(): MePresenter = MePresenterImpl()

    override fun getLayoutResId(): Int = R.layout.fragment_me

    override fun initData() {
        // Placeholder values (0 likes, keep count and exp of 1) shown until showLikeCount and
        // showKeepInfo replace them.
        rootView.findViewById<TextView>(R.id.tv_like_title).text = getString(R.string.str_like_tale, 0)
        rootView.findViewById<TextView>(R.id.tv_keep_title).text =
            getString(R.string.str_keep_title, 1)
        rootView.findViewById<TextView>(R.id.tv_keep_desc).text =
            getString(R.string.str_keep_explain, 1)

        // 预加载评分信息
        if (DebugFlags.isGooglePlayBuild()) loadReviewInfo()
    }

    override fun initListeners() {
        // 抽屉 + 标题
        (activity as MainActivity).setupDrawer(WeakReference(rootView.findViewById(R.id.toolbar)))
        rootView.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.tab_me)
        setHasOptionsMenu(false)
    }

    override fun initObservers() {
        // 社区开关
        if (preferences.getBoolean("isHideCommunity", false)) {
            // Community option on hides the whole like card. The default false keeps it visible.
            rootView.findViewById<ConstraintLayout>(R.id.cl_like).visibility = View.GONE
        } else {
            rootView.findViewById<ConstraintLayout>(R.id.cl_like).visibility = View.VISIBLE
        }
        // Starts disabled. Only showLikeCount can enable it, and only when exchangeable > 0.
        rootView.findViewById<FancyButton>(R.id.btn_like_exchange).isEnabled = false
    }

    override fun onFirstVisible() {
        AppLogger.logMessage("update Data")
        // With a null presenter, no data is requested, but the exchange click listener below is
        // still attached.
        presenter?.apply {
            loadUserInfo()
            loadFollowCounts()
            loadExpAmount()
            // Throttled. lastUpdateTime starts at 0, so the first call always loads, and later
            // calls reload only after TimeUtils.toMillis(2) has elapsed.
            if (System.currentTimeMillis() - lastUpdateTime >= TimeUtils.toMillis(2)) {
                lastUpdateTime = System.currentTimeMillis()
                loadLikeCount()
            }
            loadKeepInfo()
            checkRateEntry()
        }

        rootView.findViewById<FancyButton>(R.id.btn_like_exchange).setOnClickListener {
            onExchangeClick(it)
        }
    }

    override fun onShown() {
        // Paired with onHidden, which pauses the same three animations, so they only run while the
        // tab is shown.
        rootView.findViewById<LottieAnimationView>(R.id.av_keep).playAnimation()
        rootView.findViewById<LottieAnimationView>(R.id.av_home).playAnimation()
        rootView.findViewById<LottieAnimationView>(R.id.av_like).playAnimation()
    }

    override fun onHidden() {
        rootView.findViewById<LottieAnimationView>(R.id.av_keep).pauseAnimation()
        rootView.findViewById<LottieAnimationView>(R.id.av_home).pauseAnimation()
        rootView.findViewById<LottieAnimationView>(R.id.av_like).pauseAnimation()
    }

    // —— 以下为 UI 回调 ——

    override fun showUserInfo(nickname: String, avatarUrl: String?, isOwner: Boolean) {
        rootView.findViewById<TextView>(R.id.tv_userName).text = nickname

        // 定期同步
        if (UserState.isTrial()) {
            val extendAt = DlcPurchaseRepository.lastUpdateTime()
            // In trial mode, renews when lastSync is at least TimeUtils.toMillis(30) old. A
            // lastSync of 0 always triggers it.
            if (System.currentTimeMillis() - extendAt >= TimeUtils.toMillis(30)) {
                renewDlc()
            }
        }

        // VIP 显示
        val isVip = kotlin.runCatching {
            Database.Default.getRepository().isVip()
        }.getOrNull() ?: false
        // VIP takes precedence over trial. When the user is neither, both the label and the icon
        // are hidden.
        if (isVip) {
            if (DebugFlags.isGooglePlayBuild()) {
                rootView.findViewById<TextView>(R.id.tv_vip).setText(R.string.dlc_name)
            } else {
                rootView.findViewById<TextView>(R.id.tv_vip).setText(R.string.dlc_vip_msg)
            }
        } else if (UserState.isTrial()) {
            rootView.findViewById<TextView>(R.id.tv_vip).text = "试用 (无限期)"
        } else {
            rootView.findViewById<TextView>(R.id.tv_vip).gone()
            rootView.findViewById<ImageView>(R.id.iv_vip_icon).gone()
        }

        // 编辑/去登录 按钮
        if (isOwner) {
            rootView.findViewById<MaterialButton>(R.id.btn_edit_profile).text = getString(R.string.login_hint)
            rootView.findViewById<MaterialButton>(R.id.btn_edit_profile).setOnClickListener { onLoginClick(it) }
        } else {
            rootView.findViewById<MaterialButton>(R.id.btn_edit_profile).text = getString(R.string.profile)
            rootView.findViewById<MaterialButton>(R.id.btn_edit_profile).setOnClickListener { onProfileClick(it) }
        }

        // 头像加载
        if (!avatarUrl.isNullOrBlank()) {
            ImageLoader2.loadAvatar(context, avatarUrl, rootView.findViewById(R.id.iv_avatar))
        }

        // 查看按钮
        (view?.findViewById<View>(R.id.btn_view) as FancyButton).setOnClickListener {
            onUserCardClick(isOwner, it)
        }
    }

    /**
     * 在后台执行同步任务
     */
    private fun renewDlc() {
        // DlcSyncBlock(null) is the coroutine body. It is launched on the global scope rather than
        // a fragment-bound scope.
        GlobalCoroutineScope.INSTANCE.launch(block = DlcSyncBlock(null))
    }

    override fun showFollowCounts(teamCount: Int, followingCount: Int, followerCount: Int) {
        rootView.findViewById<TextView>(R.id.tv_teamAmount).text = teamCount.toString()
        rootView.findViewById<TextView>(R.id.tv_followingAmount).text = followingCount.toString()
        rootView.findViewById<TextView>(R.id.tv_followerAmount).text = followerCount.toString()
    }

    override fun showExpAmount(expAmount: Int, lifeExpAmount: Int) {
        rootView.findViewById<TextView>(R.id.tv_expAmount).text = expAmount.toString()
        rootView.findViewById<TextView>(R.id.tv_lifeExpAmount).text = lifeExpAmount.toString()
    }

    override fun showLikeCount(count: Int, exchangeable: Int) {
        // The shared cache is updated before the views, so cachedLikeCount reflects the newest
        // count even from other screens.
        sharedLikeCount = count
        rootView.findViewById<TextView>(R.id.tv_like_title).text = getString(R.string.str_like_tale, count)
        rootView.findViewById<TextView>(R.id.tv_exchangeable_count).text = exchangeable.toString()

        likeCount = count
        // Example: count 12, exchangeable 0 shows 12 likes but keeps the exchange button disabled.
        rootView.findViewById<FancyButton>(R.id.btn_like_exchange).isEnabled = exchangeable > 0

        // Achievement progress is reported on every load, not only when the count changes.
        AchievementManager.notifyGoal(406, count)
        AchievementManager.notifyUnlock(UserAchievementManager.EventType.LIKE_COUNT, null, count)
    }

    override fun showCharmGain(amount: Long) {
        // The button is disabled first. The loadLikeCount below ignores the onFirstVisible
        // throttle, and its showLikeCount re-enables the button only if exchangeable is still > 0.
        rootView.findViewById<FancyButton>(R.id.btn_like_exchange).isEnabled = false
        val msg = getString(R.string.gain_charm_exp)
        showGainDialog(amount, msg) { onCharmGainDismiss() }
        presenter?.loadLikeCount()
    }

    override fun showGainEndExp(exp: Int) {
        // The buy button stays disabled until the next showKeepInfo recomputes it.
        rootView.findViewById<FancyButton>(R.id.btn_shop_buy).isEnabled = false
        val msg = getString(R.string.gain_end_exp)
        showGainDialog(exp.toLong(), msg) { onLikeGainDismiss() }
    }

    override fun showKeepInfo(keepCount: Int, keepExp: Int, canBuy: Boolean) {
        rootView.findViewById<TextView>(R.id.tv_keep_title).text = getString(R.string.str_keep_title, keepCount)
        rootView.findViewById<TextView>(R.id.tv_keep_desc).text = getString(R.string.str_keep_explain, keepExp)

        rootView.findViewById<FancyButton>(R.id.btn_shop_buy).setOnClickListener { onShopBuyClick(it) }
        // Both conditions are needed: canBuy true with keepCount 0 leaves the button disabled.
        rootView.findViewById<FancyButton>(R.id.btn_shop_buy).isEnabled = canBuy && keepCount > 0
    }

    override fun showRateEntry(isVisible: Boolean) {
        if (isVisible) {
            rootView.findViewById<ConstraintLayout>(R.id.cl_rate).visibility = View.VISIBLE
        } else {
            rootView.findViewById<ConstraintLayout>(R.id.cl_rate).visibility = View.GONE
        }
        // The listener is attached even when the entry is hidden.
        rootView.findViewById<FancyButton>(R.id.btn_rate).setOnClickListener { onRateClick(it) }
    }

    override fun requestReview(flag: Boolean) {
        // 如需根据 flag 控制“是否真的弹”，可在此判断
        reviewManager?.let { manager ->
            activity?.let { act ->
                reviewInfo?.let { info ->
                    manager.launchReviewFlow(act, info)
                }?.addOnCompleteListener { task ->
                    onReviewFlowComplete(task)
                }
            }
        }
    }

    override fun scrollToTop() {
        rootView.findViewById<NestedScrollView>(R.id.scroll_view).smoothScrollTo(0, 0)
    }

    // —— 内部工具/回调 ——

    fun loadReviewInfo() {
        try {
            // The listener runs asynchronously. Only synchronous exceptions reach the catch below,
            // and a failed task is ignored, leaving reviewInfo null.
            reviewManager?.requestReviewFlow()?.addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    Log.i("LifeUp", "google review request review info success")
                    reviewInfo = request.result
                    // Runs after reviewInfo is set, so a requestReview triggered by the presenter
                    // finds the info ready.
                    if (reviewGate.consume()) {
                        presenter?.requestReviewIfNeeded()
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
            CrashReporter.getInstance().report(e)
        }
    }

    fun showGainDialog(
        amount: Long,
        message: String,
        onDismiss: Runnable
    ) {
        // Inflated with no parent, because the dialog hosts the view as custom content.
        val v = LayoutInflater.from(context).inflate(R.layout.layout_dialog_with_textview, null)
        v.findViewById<TextView>(R.id.tv_title).text = message
        // Example: amount 50 gives " 50 " followed by the coin string.
        v.findViewById<TextView>(R.id.tv_content).text = " $amount ${getString(R.string.coin)}"

        // Without a context, nothing is shown and onDismiss never runs.
        context?.let {
            val dialog = n0(it)
            dialog.b(null, v)
            // onDismiss runs only from the positive button, not when the dialog is closed another
            // way.
            dialog.positiveButton(R.string.dismiss, null) { onDismiss.run() }
            // Binds the dialog to this fragment's lifecycle through the dialog library's
            // lifecycle-owner extension.
            dialog.a(this)
            dialog.show()
        }
    }

    private fun onExchangeClick(v: View) {
        presenter?.exchangeLikes(likeCount)
    }

    private fun onUserCardClick(isOwner: Boolean, view: View) {
        // Only a non-owner who is not a guest opens NewUserActivity, and only if a context exists.
        // Every other case shows the login-first message.
        if (!isOwner && !UserState.isGuest()) {
            NewUserActivity.start(context ?: return)
        } else {
            showMessage(getString(R.string.login_first_hint))
        }
    }

    private fun onProfileClick(view: View) {
        (activity as? MainActivity)?.openProfile(view)
    }

    private fun onLoginClick(view: View) {
        val intent = Intent(context, LoginActivity::class.java)
        // The hosting activity is finished right after the login screen is started, so back
        // navigation does not return to it.
        startActivity(intent)
        activity?.finish()
    }

    private fun onRateClick(view: View) {
        openAppStore()
    }

    private fun onShopBuyClick(view: View) {
        presenter?.buyShopItem()
    }

    fun openAppStore() {
        try {
            // The market: scheme needs an app that can handle it. A missing handler throws from
            // startActivity and ends in the toast below.
            val uri: Uri = Uri.parse("market://details?id=${appContext.packageName}")
            val gotoMarket = Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(gotoMarket)
        } catch (e: Exception) {
            ToastHelper.showToast(getString(R.string.about_not_found_android_store))
            e.printStackTrace()
        }
    }

    /**
     * 评分流程完成后的回调
     */
    private fun onReviewFlowComplete(task: mq0<*>) {
        // Only logs. The task's outcome is not inspected.
        Log.i("LifeUp", "google review flow complete")
    }

    private fun onLikeGainDismiss() {
        /* no-op */
    }

    private fun onCharmGainDismiss() {
        /* no-op */
    }
}
