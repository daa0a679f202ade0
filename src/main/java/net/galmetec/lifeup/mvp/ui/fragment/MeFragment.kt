/*
 * Drives the "Me" tab, showing the user's profile, experience, like and keep counts, social
 * counts, a rate entry and, in Google Play builds, the in-app review flow. It is the view half of
 * an MVP pair: updateData asks MePresenterImpl to load each block, and the presenter calls back
 * through the MeView methods to fill labels and enable buttons. Buttons start or stay disabled
 * until the matching presenter callback decides they may be used. Review info is requested once in
 * initViews and kept so that launchReviewFlow can use it later, after the presenter reacts to
 * onReviewInfoReady.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.fragment_main_me.*
import kotlinx.android.synthetic.main.fragment_main_me.view.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvpFragment
import net.galmetec.lifeup.mvp.ui.activity.LoginActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.mvp.ui.activity.NewUserActivity
import unnamed.AppPreferences
import unnamed.DataManager
import unnamed.TimeUtils as DateUtils
import unnamed.EventKeys
import unnamed.EventTracker
import unnamed.FetchUserCoroutine
import unnamed.AppLogger as Logger
import unnamed.MePresenter
import unnamed.MePresenterImpl
import unnamed.MeView
import unnamed.DebugFlags
import unnamed.NetworkUtils
import unnamed.ReviewGate
import unnamed.TimeUtils
import unnamed.ToastHelper
import unnamed.eg
import unnamed.gone
import unnamed.zi1

class MeFragment : MvpFragment<MeView, MePresenter>(), MeView {
    companion object {
        /**
         * Written on every updateLikeInfo, so it holds the last charm count shown by any instance
         * of this fragment.
         */
        var likeCount = 0
    }

    /**
     * NONE mode skips locking, so the first access is expected on the main thread, as in
     * setupCommunityView.
     */
    private val sharedPreferencesLazy by lazy(LazyThreadSafetyMode.NONE) { AppPreferences.instance.sharedPreferences() }

    /**
     * The charm count passed to exchangeLike when the exchange button is tapped.
     */
    private var currentLikeCount: Int = 0

    /**
     * Set only by a successful requestReviewFlow; while null, launchReviewFlow does nothing.
     */
    private var reviewInfo: ReviewInfo? = null

    /**
     * Starts at 0, so the first updateData call always loads like info.
     */
    private var lastUpdateTime = 0L

    override fun getLayoutId() = R.layout.fragment_main_me

    override fun initViews() {
        // Placeholder values (0 likes, 1 keep, 1 slot) shown until the presenter's first callbacks
        // replace them.
        rootView.tv_like_title.text = getString(R.string.txt_like_count_template, 0)
        rootView.tv_keep_title.text = getString(R.string.txt_keep_count_template, 1)
        rootView.tv_keep_desc.text = getString(R.string.txt_keep_slots_template, 1)

        if (DebugFlags.isGooglePlayBuild()) {
            requestInAppReview()
        }
    }

    override fun updateKeepInfo(
        keepQuantity: Int,
        byKeepQuantity: Int,
        isBuyOk: Boolean
    ) {
        rootView.tv_keep_title.text = getString(R.string.txt_keep_count_template, keepQuantity)
        rootView.tv_keep_desc.text = getString(R.string.txt_keep_slots_template, byKeepQuantity)
        rootView.btn_shop_buy.setOnClickListener {
            presenter?.buyKeep()
        }
        // Buying needs both the presenter's permission and stock: isBuyOk true with keepQuantity 0
        // still leaves the button disabled.
        rootView.btn_shop_buy.isEnabled = isBuyOk && keepQuantity > 0
    }

    override fun updateData() {
        Logger.log("update Data")
        presenter?.also {
            it.loadUserInfo()
            it.loadExpInfo()
            it.loadKeepInfo()

            // Like info is reloaded at most once per DateUtils.toMillis(2) interval, while the
            // other loads run on every call.
            if (System.currentTimeMillis() - lastUpdateTime >= DateUtils.toMillis(2)) {
                lastUpdateTime = System.currentTimeMillis()
                it.loadLikeInfo()
            }
            it.checkRateEntry() //rate
            it.loadSocialCounts()
        }

        // Reads currentLikeCount when tapped, not when set, so it uses the value from the latest
        // updateLikeInfo.
        rootView.btn_like_exchange.setOnClickListener {
            presenter?.exchangeLike(currentLikeCount)
        }
    }

    override fun updateLikeInfo(charms: Int, injustices: Int) {
        likeCount = charms
        rootView.tv_like_title.text = getString(R.string.txt_like_count_template, charms)
        rootView.tv_exchangeable_count.text = injustices.toString()
        currentLikeCount = charms
        // With injustices 0 the exchange stays disabled even if charms is positive.
        rootView.btn_like_exchange.isEnabled = injustices > 0
        EventTracker.instance.run {
            recordValue(406, charms)
            recordEvent(EventKeys.Type.LIKE_COUNT, null, charms)
        }
    }

    override fun updateExp(exp: Int, levelExp: Int) {
        rootView.tv_expAmount.text = exp.toString()
        rootView.tv_lifeExpAmount.text = levelExp.toString()
    }

    override fun updateSocialCounts(teamAmount: Int, fawakening: Int, followAmount: Int) {
        rootView.tv_teamAmount.text = teamAmount.toString()
        rootView.tv_followingAmount.text = fawakening.toString()
        rootView.tv_followerAmount.text = followAmount.toString()
    }

    override fun showUserInfo(nickname: String, iconURL: String?, isNotLogin: Boolean) {
        rootView.tv_userName.text = nickname

        // A background user fetch starts only when the network is up and at least
        // DateUtils.toMillis(30) has passed since the last fetch; the result does not flow back
        // into this call.
        if (NetworkUtils.isNetworkAvailable() && System.currentTimeMillis() - TimeUtils.lastUserFetchTime() >= DateUtils.toMillis(30)) {
            GlobalScope.launch(block = FetchUserCoroutine(null))
        }

        // VIP users get a label chosen by build type; others have both the label and its icon
        // hidden.
        if (DataManager.instance.currentUser().isVip()) {
            if (DebugFlags.isGooglePlayBuild())
                rootView.tv_vip.setText(R.string.word_vip_00)
            else
                rootView.tv_vip.setText(R.string.word_vip_01)
        } else {
            rootView.tv_vip.gone()
            rootView.iv_vip_icon.gone()
        }

        // When isNotLogin is true, the tap opens LoginActivity and finishes the host activity.
        if (isNotLogin) {
            rootView.btn_edit_profile.text = getString(R.string.text_me_setting)
            rootView.btn_edit_profile.setOnClickListener {
                val intent = Intent(context, LoginActivity::class.java)
                startActivity(intent)
                activity?.finish()
            }
        } else {
            rootView.btn_edit_profile.text = getString(R.string.text_register_now)
            rootView.btn_edit_profile.setOnClickListener {
                (activity as MainActivity).openProfile(it)
            }
        }

        val options = RequestOptions
            .placeholderOf(R.drawable.ic_round_account_circle_24)
            .error(R.drawable.ic_pic_error)

        // A null or blank URL skips loading, so the avatar view keeps whatever it already shows.
        if (!iconURL.isNullOrBlank()) {
            Glide
                .with(this)
                .asBitmap()
                .load(iconURL)
                .apply(options)
                .into(object : eg(rootView.iv_avatar) {
                    override fun g(resource: Bitmap?) {
                        // activity!! throws if the fragment has been detached by the time the
                        // bitmap arrives.
                        val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(activity!!.resources, resource)
                        roundedBitmapDrawable.isCircular = true
                        rootView.iv_avatar.setImageDrawable(roundedBitmapDrawable)
                    }
                })
        }

        // Read through the fragment's synthetic view cache rather than rootView, so it needs the
        // fragment view to exist.
        btn_view.setOnClickListener {
            if (isNotLogin) {
                show(getString(R.string.login_first_hint))
            } else {
                // Returns without navigating if the fragment is no longer attached.
                val context = context ?: return@setOnClickListener
                NewUserActivity.start(context)
            }
        }
    }

    override fun setupToolbar() {
        (activity as MainActivity).bindToolbar(WeakReference(rootView.findViewById<Toolbar>(R.id.toolbar)))

        rootView.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.bottom_bar_me)

        // The toolbar is bound to the activity, but this tab adds no menu items to it.
        setHasOptionsMenu(false)
    }

    override fun pauseAnimations() {
        rootView.av_keep.f()
        rootView.av_home.f()
        rootView.av_like.f()
    }

    override fun playAnimations() {
        rootView.av_keep.n()
        rootView.av_home.n()
        rootView.av_like.n()
    }

    override fun setupCommunityView() {
        // The hidden flag defaults to false, so the like section is visible unless the preference
        // was set.
        if (sharedPreferencesLazy.getBoolean("isHideCommunity", false)) {
            rootView.cl_like.visibility = View.GONE
        } else {
            rootView.cl_like.visibility = View.VISIBLE
        }
        // Disabled here until updateLikeInfo reports a positive exchangeable count.
        rootView.btn_like_exchange.isEnabled = false
    }

    override fun onGainCharmExp(expValue: Long) {
        // Disabled at once so the same exchange cannot be tapped again; the reload below may
        // enable it again through updateLikeInfo.
        rootView.btn_like_exchange.isEnabled = false

        showConfirmDialog(expValue, getString(R.string.gain_charm_exp), Runnable {

        })

        presenter?.loadLikeInfo()
    }

    override fun onGainEndExp(expValue: Int) {
        // Nothing here enables the button again; only a later updateKeepInfo call does.
        rootView.btn_shop_buy.isEnabled = false

        showConfirmDialog(expValue.toLong(), getString(R.string.gain_end_exp), Runnable {

        })
    }

    override fun createPresenter(): MePresenter {
        return MePresenterImpl()
    }

    private fun openAppStore() {
        try {
            // If no app handles the market URI, startActivity throws and the catch shows a toast.
            val uri = Uri.parse("market://details?id=${mActivity.packageName}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            startActivity(intent)
        } catch (e: Exception) {
            ToastHelper.showToast(getString(R.string.about_not_found_android_store))
            e.printStackTrace()
        }
    }

    private val reviewGate = ReviewGate()

    /**
     * Called only from initViews in Google Play builds, so reviewInfo stays null in other builds.
     */
    private fun requestInAppReview() {
        try {
            manager?.requestReviewFlow()?.addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    Log.i("LifeUp", "google review request review info success")
                    reviewInfo = request.result

                    // The presenter is told only when the gate allows it; otherwise reviewInfo is
                    // kept but unused.
                    if (reviewGate.isEligible()) {
                        presenter?.onReviewInfoReady()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException(e)
            zi1.a().c(e)
        }
    }

    override fun launchReviewFlow(isLaunched: Boolean) {
        manager?.run {
            // Returns silently if the fragment is detached or no review info has arrived yet.
            val activity = activity ?: return
            val reviewInfo = this@MeFragment.reviewInfo ?: return
            val flow = launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { _ ->
                Log.i("LifeUp", "google review flow complete")
            }
        }
    }

    /**
     * Lazy caches the first result, so a null from a missing context or a failed create stays null
     * for the fragment's lifetime and disables both review steps.
     */
    private val manager by lazy(LazyThreadSafetyMode.NONE) {
        try {
            context?.let {
                ReviewManagerFactory.create(it)
            }
        } catch (e: Exception) {
            Logger.logException(e)
            null
        }
    }

    override fun showRateEntry(isEligible: Boolean) {
        if (isEligible) {
            rootView.cl_rate.visibility = View.VISIBLE
        } else {
            rootView.cl_rate.visibility = View.GONE
        }
        // The listener is set even when the entry is hidden, so showing it later needs no new
        // call.
        rootView.btn_rate.setOnClickListener {
            openAppStore()
        }
    }

    fun showConfirmDialog(
        expValue: Long,
        tipsTitle: String,
        btnAction: Runnable
    ) {
        val dialogView =
            LayoutInflater.from(context ?: return).inflate(R.layout.dialog_confirm, null).apply {
                findViewById<TextView>(R.id.tv_title).text = tipsTitle
                // For expValue 50 this shows " 50 " followed by the unit string.
                findViewById<TextView>(R.id.tv_content).text = " $expValue ${getString(R.string.unit_exp)}"
            }
        context?.let {
            MaterialDialog(it).show {
                customView(view = dialogView)

                positiveButton(R.string.txt_yes) {
                    btnAction.run()
                }
                // Binds the dialog to the fragment's lifecycle, so it closes with the fragment
                // instead of outliving it.
                lifecycleOwner(this@MeFragment)
            }
        }
    }
}
