/*
 * Runs the sign-in screen: it shows the providers that suit the build and locale, and it routes
 * each sign-in through a privacy-terms check before starting it. Every provider's answer comes
 * back through onActivityResult or an SDK listener and is handed to LoginPresenter, and the
 * presenter answers through the LoginContract.View callbacks. The Facebook flag in the companion
 * decides whether onActivityResult gives a result to the Facebook CallbackManager or to the
 * Google, YB and QQ branches. That flag is shared state, so each flow sets or clears it. When a
 * sign-in or offline mode succeeds, the screen opens the next activity and finishes.
 */
package net.galmetec.lifeup.ui.mvp.login

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import androidx.core.view.doOnPreDraw
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.filterNotNull
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.gson.JsonSyntaxException
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import java.lang.ref.WeakReference
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvpViewBindingActivity
import net.galmetec.lifeup.databinding.ActivityLoginV2Binding
import net.galmetec.lifeup.ui.mvvm.profile.ProfileV2Activity as ProfileActivity
import net.galmetec.lifeup.ui.mvp.login.yb.YbLoginActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvvm.login.bean.FacebookUserInfoBean
import net.galmetec.lifeup.view.dialog.CommonHintDialog
import com.facebook.CallbackManager
import unnamed.CrashReporter as CrashRecorder
import com.facebook.login.DefaultAudience
import com.facebook.FacebookCallback
import com.facebook.FacebookSdk
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import net.galmetec.lifeup.base.InjectUtils.INSTANCE as InjectUtils
import unnamed.JsonHelper
import com.facebook.login.LoginBehavior
import unnamed.LoginContract
import com.facebook.login.LoginManager
import unnamed.LoginPresenter
import com.facebook.login.LoginResult
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.RecordServiceImpl
import unnamed.ServerUnavailableBottomSheetDialog
import unnamed.HintManager
import unnamed.AppPreferences.INSTANCE as StatusPreferences
import unnamed.breathAnimation
import unnamed.dp
import unnamed.gone
import unnamed.LocaleUtils.isChinese as isChineseLanguage
import unnamed.DebugFlags.isGooglePlayBuild as isGoogleVersion
import unnamed.AppLogger.e as logE
import unnamed.AppLogger.i as logI
import unnamed.AppLogger.w as logW
import unnamed.AppUtils
import unnamed.visible

/**
 * The activity is the MVP view for LoginPresenter. createPresenter builds the presenter, bindViews
 * inflates the layout, and initView, initData and initToolbar wire up the screen.
 */
class LoginActivity : MvpViewBindingActivity<ActivityLoginV2Binding, LoginContract.View, LoginPresenter>(),
    LoginContract.View {

    /**
     * One listener instance is used for both the QQ login call and Tencent.onActivityResultData,
     * so both paths reach the same handlers.
     */
    private val loginUiListener = LoginUiListener()
    private var loginManager: LoginManager? = null
    /**
     * The callbackManager is created lazily and kept for the activity's lifetime, because
     * loginWithFacebook registers facebookCallback on it and onActivityResult later feeds it
     * results.
     */
    private val callbackManager by lazy {
        CallbackManager.Factory.create()
    }
    /**
     * This is a lateinit set by initGoogleSignIn; signInViaGoogle throws if it runs before that.
     */
    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var tencentClient: Tencent
    /**
     * This value is always true here, so the checkbox is shown and every sign-in except offline
     * mode needs it ticked.
     */
    private val needPrivacyTermsAgree = true

    private val viewModel by viewModels<LoginViewModel>()
    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    fun getContentViewId(): Int {
        return R.layout.activity_login_v2
    }

    override fun initToolbar() {
        setSupportActionBar(binding.loginToolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setTitle(R.string.title_activity_login)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // The static flag is reset at every setup, so a flag left over from an earlier instance
        // cannot divert this screen's activity results to Facebook.
        inFacebookLoginProgress = false
        binding.apply {
            if (needPrivacyTermsAgree) {
                cbPrivacyTerms.visible()
                tvPrivacyTerms.visible()
                // The text asks the user, in Chinese, to agree to the linked privacy statement and
                // to note that local data must be backed up by the user; LinkMovementMethod below
                // makes the link tappable.
                AppUtils.setHtmlText(tvPrivacyTerms,
                    "同意<a href='http://wiki.app.example/zh-cn/#/introduction/privacy-trems'>隐私条款声明</a>，<br/>且知悉本地数据需要自行备份"
                )
                tvPrivacyTerms.isClickable = true
                tvPrivacyTerms.movementMethod = LinkMovementMethod.getInstance()
            }

            // When the record service check fails, the screen closes before any click listener is
            // set; only the privacy views above have been set up by then.
            if (!RecordServiceImpl.getInstance().isPassedCheck()) {
                finish()
                return
            }

            // This waits for layout so that clMoreLoginMethod has a real width, then caps the
            // description at that width minus 32.dp; a width of zero leaves maxWidth unchanged.
            tvBottomDesc.doOnPreDraw {
                if (clMoreLoginMethod.width > 0) {
                    tvBottomDesc.maxWidth = clMoreLoginMethod.width - 32.dp
                }
            }

            // Play builds keep Google as the main button and hide QQ, Weibo and the "more" Google
            // and Facebook buttons; other builds show QQ and Weibo as main buttons and move
            // Facebook and Google into the "more" row.
            if (isGoogleVersion()) {
                googleMoreSignInButton.gone()
                fbMoreSignInButton.gone()

                googleSignInButton.setOnClickListener {
                    signInViaGoogle()
                }

                qqMainSignInButton.gone()
                weiboMainSignInButton.gone()
            } else {
                googleSignInButton.gone()

                qqMainSignInButton.visible()
                facebookSignInButton.gone()
                weiboMainSignInButton.visible()
                weiboSignInButton.gone()
                qqSignInButton.gone()

                fbMoreSignInButton.visible()
                googleMoreSignInButton.visible()
            }

            // This runs after the branch above, so the config can hide the Facebook "more" button
            // even where that branch made it visible.
            if (!InjectUtils.getConfigRepository().isEnableFacebookLogin()) {
                fbMoreSignInButton.gone()
            }

            // The row is stretched to at least the screen width in pixels; a failure is logged and
            // reported but does not stop setup.
            clLoginMethod.doOnPreDraw {
                try {
                    clLoginMethod.minWidth = resources.displayMetrics.widthPixels
                } catch (e: Exception) {
                    logE(e)
                    CrashRecorder.getInstance().recordException(e)
                }
            }

            facebookSignInButton.setOnClickListener {
                loginWithFacebook()
            }

            fbMoreSignInButton.setOnClickListener {
                loginWithFacebook()
            }

            backupHint.setOnClickListener {
                showBackupHintDialog()
            }

            weiboMainSignInButton.setOnClickListener {
                loginWithWeibo()
            }

            // Offline mode skips onCheckedPrivacyTerms, unlike every provider button.
            offlineSignInButton.setOnClickListener {
                presenter?.enableOfflineMode()
            }
            backupHint.breathAnimation()

            if (isChineseLanguage()) {
                tvBottomDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_question, 0, 0, 0)
                tvBottomDesc.setOnClickListener {
                    showHint()
                }
            }

            yibanSignInButton.setOnClickListener {
                loginWithYB()
            }

            weiboSignInButton.setOnClickListener {
                loginWithWeibo()
            }

            qqSignInButton.setOnClickListener {
                loginWithQQ()
            }

            qqMainSignInButton.setOnClickListener {
                loginWithQQ()
            }
            renderLastLoginMethodHint()
            // The server config's sign-in announcement (LoginViewModel), shown once it arrives.
            lifecycleScope.launchWhenResumed {
                viewModel.announcement.filterNotNull().collect { showAnnouncement(it) }
            }
            lifecycleScope.launchWhenResumed {
                if (isChineseLanguage()) {
                    HintManager.runOnce("keyLoginMethodHint") {
                        showHint()
                    }
                }
            }
        }
    }

    /**
     * The call logs out first so that any old session is cleared. It registers facebookCallback on
     * callbackManager, and it sets the flag before logInWithReadPermissions so that the returning
     * result is sent to Facebook. The permission list is empty. An exception is only logged.
     */
    private fun loginWithFacebook() = onCheckedPrivacyTerms {
        showLoadingDialog()
        try {
            FacebookSdk.setApplicationId("FACEBOOK_APP_ID")
            FacebookSdk.sdkInitialize(this)
            loginManager = LoginManager.getInstance()?.also {
                it.logOut()
                it.setAuthType("rerequest")
                it.setDefaultAudience(DefaultAudience.FRIENDS)
                it.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)
                it.registerCallback(callbackManager, facebookCallback)
                val permissions: MutableList<String> = ArrayList()
                inFacebookLoginProgress = true
                it.logInWithReadPermissions(this, permissions)
            }
        } catch (e: Exception) {
            logE(e)
        }
    }

    /**
     * The dialog shows two hint items, one with the QQ icon and one with the Weibo icon, together
     * with their title and description strings.
     */
    private fun showHint() {
        CommonHintDialog(this, this, listOf(
            CommonHintDialog.HintItem(
                R.drawable.ic_qqlogo,
                R.string.hint_login_method,
                R.string.hint_login_method_desc,
                false
            ),
            CommonHintDialog.HintItem(
                R.drawable.ic_weibo,
                R.string.hint_login_method2,
                R.string.hint_login_method_desc2,
                false
            )
        )).show()
    }

    override fun initData() {
        initGoogleSignIn()
    }

    /**
     * The client requests an ID token for the given server client id. The "more" Google button is
     * wired here, while the main Google button is wired in initView.
     */
    private fun initGoogleSignIn() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("GOOGLE_SERVER_CLIENT_ID")
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        binding.googleMoreSignInButton.setOnClickListener {
            signInViaGoogle()
        }
    }

    /**
     * YbLoginActivity returns under RC_YB_LOGIN, and onActivityResult treats RESULT_OK as a
     * finished sign-in.
     */
    private fun loginWithYB() = onCheckedPrivacyTerms {
        inFacebookLoginProgress = false
        val intent = Intent(this, YbLoginActivity::class.java)
        startActivityForResult(intent, RC_YB_LOGIN)
    }

    /**
     * The presenter sets up Tencent; onLoginByQQProcess is the View callback that takes a Tencent
     * client and starts the QQ login.
     */
    private fun loginWithQQ() = onCheckedPrivacyTerms {
        inFacebookLoginProgress = false
        presenter?.initTencent()
    }

    private fun loginWithWeibo() = onCheckedPrivacyTerms {
        inFacebookLoginProgress = false
        presenter?.initWeiboAuthInfo(this)
    }

    /**
     * Weibo authorization reuses the QQ message strings. On completion the token goes to the
     * presenter to fetch the user. An error appends the code and message, so code 3 with message
     * "x" gives the string followed by "3 x".
     */
    override fun onLoginByWeibo(mWBAPI: IWBAPI) {
        mWBAPI.authorize(object : WbAuthListener {
            override fun onComplete(token: Oauth2AccessToken) {
                showMessage(getString(R.string.login_complete_qq_auth))
                presenter?.getWeiboUserInfo(token)
            }

            override fun onCancel() {
                showMessage(getString(R.string.login_cancel_qq_auth))
            }

            override fun onError(error: UiError?) {
                showMessage(getString(R.string.login_exception_qq_auth) + error?.errorCode?.toString() + " " + error?.errorMessage)
            }
        })
    }

    /**
     * All provider sign-ins are wrapped in this gate; with the box unticked it shows a Chinese
     * prompt to accept the privacy terms and does not run the block.
     */
    private fun onCheckedPrivacyTerms(block: () -> Unit) {
        if (needPrivacyTermsAgree && !binding.cbPrivacyTerms.isChecked){
            showMessage("你需要先同意隐私条款声明")
        }else{
            block()
        }
    }

    /**
     * 谷歌登录流程
     */
    private fun signInViaGoogle() = onCheckedPrivacyTerms {
        // The result returns under RC_SIGN_IN, which is 416.
        val signInIntent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Weibo
        presenter?.handleWeiboActivityResult(requestCode, resultCode, data)

        // FB
        if (inFacebookLoginProgress) {
            // While a Facebook login is pending, the result goes only to callbackManager, and the
            // early return skips the Google, YB and QQ branches.
            callbackManager.onActivityResult(requestCode, resultCode, data)
            return
        }

        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            presenter?.handleGoogleSignInResult(task)
        }else if (requestCode == RC_YB_LOGIN){
            if (resultCode == Activity.RESULT_OK){
                onLoginSucceed()
            }
        } else {
            // QQ
            Tencent.onActivityResultData(requestCode, resultCode, data, loginUiListener)

            // Tencent API request code and share result codes
            if (requestCode == 10100) {
                // For request 10100, only these three result codes pass the returned data to the
                // presenter; other result codes are left to the SDK call above.
                if (resultCode == 10103 ||
                    resultCode == 10104 ||
                    resultCode == 11103
                ) {
                    presenter?.handleQQResultData(data)
                }
            }
        }
    }

    override fun onGetLoginProcessFailed() {

    }

    /**
     * The client is stored, and login is asked for with the "get_user_info" scope. A failure is
     * printed, reported to the crash recorder and shown to the user.
     */
    override fun onLoginByQQProcess(tencent: Tencent) {
        this.tencentClient = tencent
        try {
            tencentClient.login(this, "get_user_info", loginUiListener)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashRecorder.getInstance().recordException(e)
            showMessage(getString(R.string.exception_common, e.toString()))
        }
    }


    /**
     * The Facebook answer arrives here by way of callbackManager.onActivityResult. Success starts
     * a Graph "me" request, and cancel and error clear the flag and the loading dialog.
     */
    private var facebookCallback = object : FacebookCallback<LoginResult> {

        override fun onSuccess(result: LoginResult) {
            result?.apply {
                this.accessToken.also { token ->
                    logI("Facebook", "onSuccess")
                    GraphRequest.newMeRequest(token) { jsonData, response ->
                        logI("Facebook", "jsonData=$jsonData")
                        // The callback gets null both when jsonData is null and when Gson fails to
                        // parse it, and either case takes the early return below.
                        val facebookUserInfoBean = jsonData?.toString()?.let { json ->
                            try {
                                JsonHelper.gson.fromJson(json, FacebookUserInfoBean::class.java)
                            } catch (e: JsonSyntaxException) {
                                logE(e)
                                CrashRecorder.getInstance().recordException(e)
                                null
                            } catch (e: Exception) {
                                logE(e)
                                CrashRecorder.getInstance().recordException(e)
                                null
                            }
                        }

                        // Parsing the user info failed
                        if (facebookUserInfoBean == null) {
                            val errCode = response?.error?.errorCode
                            val errMsg = response?.error?.errorMessage
                            logE(errMsg ?: "")
                            return@newMeRequest
                        }
                        showMessage(getString(R.string.login_complete_qq_auth))
                        // The bean receives the raw token string and the expiry as epoch
                        // milliseconds from Date.time before it goes to the presenter.
                        facebookUserInfoBean.token = token.token
                        facebookUserInfoBean.expires = token.expires.time
                        logI("Facebook", "token received")
                        presenter?.onGetFacebookUserInfo(facebookUserInfoBean)
                        inFacebookLoginProgress = false
                        dismissLoadingDialog()
                    }.apply {
                        val parameters = Bundle()
                        // The request asks for id, name and a 256 by 256 picture, and executeAsync
                        // runs it off the main thread.
                        parameters.putString("fields", "id,name, picture.width(256).height(256)")
                        this.parameters = parameters
                        executeAsync()
                    }
                }

            }
        }

        override fun onCancel() {
            inFacebookLoginProgress = false
            showMessage(getString(R.string.login_cancel_qq_auth))
            dismissLoadingDialog()
            logI("Facebook", "onCancel")
        }

        override fun onError(e: FacebookException) {
            logI("Facebook", "onError")
            dismissLoadingDialog()
            showMessage(getString(R.string.login_exception_qq_auth) + e?.localizedMessage)
            logE(e?.localizedMessage ?: "")

            inFacebookLoginProgress = false
        }

    }

    /**
     * A sign-in opens MainActivity and finishes, so Back does not return to the login screen.
     */
    override fun onLoginSucceed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Back does the same as a finished sign-in: it opens MainActivity and closes this screen.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Home (the up arrow) acts like Back, and every menu item is reported as handled by returning
     * true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * A weak reference, so the dialog can be freed once it is gone while still letting the screen
     * check whether it is showing.
     */
    private var lastDialogRef: WeakReference<Dialog>? = null

    override fun onUnexceptedNetworkError(errMsg: String) {
        // At most one server-unavailable sheet shows at a time; a new error is ignored while the
        // last one is still visible.
        if (lastDialogRef?.get()?.isShowing == true) return
        ServerUnavailableBottomSheetDialog().getDialog(this, errMsg).also {
            lastDialogRef = WeakReference(it)
            it.show()
        }
    }

    /**
     * Both the login call and onActivityResultData report QQ results to this listener.
     */
    inner class LoginUiListener : IUiListener {
        override fun onComplete(p0: Any?) {
            // An empty JSON object ("{}") is ignored; any other response is passed to the
            // presenter as its string form.
            if (p0?.toString().equals("{}")){
                return
            }
            showMessage(getString(R.string.login_complete_qq_auth))
            presenter?.tencentGetUserInfo(p0.toString())
        }

        override fun onCancel() {
            showMessage(getString(R.string.login_cancel_qq_auth))
        }

        override fun onError(p0: com.tencent.tauth.UiError?) {
            showMessage(getString(R.string.login_exception_qq_auth) + p0.toString())
        }

        override fun onWarning(p0: Int) {
            logW("QQ onWarning $p0")
        }

    }

    private fun showBackupHintDialog() {
        MaterialDialog(this).show {
            title(R.string.hint)
            message(R.string.backup_hint)
            positiveButton(R.string.btn_close)
        }
    }

    private fun showAnnouncement(announcement: LoginViewModel.Announcement) {
        MaterialDialog(this).show {
            title(text = announcement.title)
            message(text = announcement.content)
            positiveButton(text = announcement.button)
        }
    }

    private fun renderLastLoginMethodHint() {
        // The stored method code picks the provider name; for example, 3 gives the QQ name, which
        // goes into login_last_login_method. A code outside 1 to 5 returns early and leaves
        // tvBottomDesc unchanged.
        val method = when (StatusPreferences.lastLoginMethod) {
            1 -> getString(R.string.login_method_google)
            2 -> getString(R.string.login_method_facebook)
            3 -> getString(R.string.login_method_qq)
            4 -> getString(R.string.login_method_weibo)
            5 -> getString(R.string.login_method_yiban)
            else -> return
        }
        binding.tvBottomDesc.text = getString(R.string.login_last_login_method, method)
    }

    override fun bindViews() {
        binding = ActivityLoginV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object {
        /** The WeChat API that the WeChat sign-in answer (wxapi.WXEntryActivity) is handed to; this screen offers no WeChat sign-in, so the answer makes it. */
        @JvmField
        var api: com.tencent.mm.opensdk.openapi.IWXAPI? = null

        /**
         * The two request codes differ (416 and 417), so onActivityResult can tell Google results
         * from YB results.
         */
        private const val RC_SIGN_IN = 416
        /**
         * This flag lives in the companion object, so it is shared by every instance of the
         * activity and lasts as long as the process.
         */
        private var inFacebookLoginProgress = false
        private const val RC_YB_LOGIN = 417

        /**
         * This launches the screen with a plain intent that has no extras.
         */
        fun start(context: android.content.Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    /**
     * Offline mode opens the profile screen with fromLogin set to true and closes the login
     * screen.
     */
    override fun onEnableOfflineModeSuccess(){
        val intent = Intent(this, ProfileActivity::class.java)
        intent.putExtra("fromLogin", true)
        startActivity(intent)
        finish()
    }

}
