/*
 * Turns a sign-in from Google, Facebook, QQ or Weibo into one SignUpVO and then runs a fixed
 * chain. Each provider entry point builds the SignUpVO and calls login. If LoginRepository reports
 * no failure, login goes on to getUserProfile, then getAttribute, then judgeTimeZone, which saves
 * the login method and tells the view of success. Any failure on the way clears the stored token
 * through onLoginFailed and notifies the view. The loginType, failureTime and registered fields
 * are state shared across these calls, and every QQ result arrives through the single qqListener.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.util.Calendar
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.network.vo.QQLoginVO
import net.galmetec.lifeup.datasource.network.vo.QQUserInfoVO
import net.galmetec.lifeup.datasource.network.vo.SignUpVO
import net.galmetec.lifeup.ui.mvvm.login.bean.FacebookUserInfoBean
import retrofit2.HttpException

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {
    private var weiboSdk: IWBAPI? = null
    private var registered = false
    /**
     * Counts every error caught in login, network or not. It is only ever incremented, so from the
     * third such error on, non-network errors are shown as well.
     */
    private var failureTime = 0
    private var loginType: Int = 0 // 0: default/undefined, 1: google, 2: facebook, 3: qq, 4: weibo
    /**
     * Returns true for every message, so each message handed to it counts as handled;
     * ProfileRepository is built with it.
     */
    private val messageCallback = Handler.Callback { true }

    /**
     * Created with appContext when the presenter is built; tencentGetUserInfo sets its open id and
     * token, and both QQ builders read them.
     */
    private val tencent = Tencent.createInstance("YOUR_QQ_APP_ID", appContext)
    private val weiboAppKey = "YOUR_WEIBO_APP_KEY"
    private val weiboRedirectUrl = "http://www.sina.com"
    private val weiboScope = ""
    private val userApi: ProfileRepository by lazy {
        ProfileRepository(messageCallback)
    }
    private val dataStore: AccountRepository by lazy {
        AccountRepository()
    }
    private val loginApiHolder: LoginRepository by lazy {
        LoginRepository()
    }
    /**
     * One instance receives both the Tencent.handleResultData results and the UserInfo.getUserInfo
     * result, so onComplete runs for each.
     */
    private val qqListener = QqLoginListener()
    private val userPrefs: EventTracker = UserServiceImpl.getInstance()
    private val syncService: AchievementService by lazy { AchievementServiceImpl.getInstance() }
    private val userRepository: ActionHandler = ServiceLocator.getActionHandler()
    private val weiboUserApi = WeiboUserService()

    private fun handleLoginError(e: Throwable) {
        // Network errors are always shown; other errors are shown only once failureTime has
        // reached 3. For example, two earlier failures plus this one make 3, so the message
        // appears. Profile-fetch failures never pass through here.
        failureTime++
        val isNetErr = ErrorUtils.isNetworkError(e)
        if (isNetErr) {
            view?.onUnexceptedNetworkError(e.localizedMessage ?: "")
        } else {
            if (failureTime >= 3) {
                view?.onUnexceptedNetworkError(e.localizedMessage ?: "")
            }
        }
    }

    // 构建QQ用户信息
    private fun buildQqUserInfo(jsonString: String): SignUpVO {
        val qqInfo = NetworkClient.gson.fromJson(jsonString, QQUserInfoVO::class.java)
        val page = SignUpVO()
        page.setAuthIdentifier(tencent.getOpenId())
        page.setAccessToken(tencent.getAccessToken())
        page.setAuthType("qq")
        page.setNickname(
            if (qqInfo.getNickname().isNullOrEmpty())
                generateNickname()
            else qqInfo.getNickname()
        )
        page.setUserAddress(qqInfo.city)
        // Prefers figureurl_qq_2 and falls back to figureurl_qq_1 when it is null or empty.
        page.setUserHead(if (qqInfo.getFigureurl_qq_2().isNullOrEmpty()) qqInfo.getFigureurl_qq_1() else qqInfo.getFigureurl_qq_2())
        // "男" gives 1 and "女" gives 0; an empty or any other gender gives 2.
        page.setUserSex(
            when (qqInfo.getGender()) {
                "男" -> 1
                "女" -> 0
                else -> 2
            }
        )
        return page
    }

    // 构建游客信息
    private fun buildQqGuestInfo(): SignUpVO {
        // Used when QQ login is cancelled or fails, so it carries no profile data: only the
        // current Tencent open id and token, a generated nickname and sex 2.
        val page = SignUpVO()
        page.setAuthIdentifier(tencent.getOpenId())
        page.setAccessToken(tencent.getAccessToken())
        page.setAuthType("qq")
        page.setNickname(generateNickname())
        page.setUserSex(2)
        return page
    }

    // 登录失败处理
    private fun onLoginFailed() {
        // Every failure path in the chain ends here, so the saved token is reset to empty before
        // the view is told.
        userPrefs.setToken("")
        view?.onGetLoginProcessFailed()
    }

    // 登录成功处理
    override fun enableOfflineMode() {
        // Sets the privacy flag to true; judgeTimeZone sets it back to false after a successful
        // login.
        userPrefs.setToken("")
        userPrefs.setPrivacyFlag(true)
        view?.onEnableOfflineModeSuccess()
    }

    // 获取属性
    private fun getAttribute() {
        view?.showLoadingDialog()
        // Nothing in this block suspends, so the dialog shown just above is dismissed at once,
        // followed by the success message and judgeTimeZone.
        scope.launch {
            view?.dismissLoadingDialog()
            view?.showMessage(getString2(R.string.login_success_auto_back))
            judgeTimeZone()
        }
    }

    // 判断时区
    private fun judgeTimeZone() {
        // loginType holds the value from the most recent login call, so that is the method saved.
        AppPreferences.INSTANCE.lastLoginMethod = loginType
        view?.onLoginSucceed()
        userPrefs.setPrivacyFlag(false)
        // Runs on a global scope rather than this presenter's scope; when the billing manager is
        // null, nothing is queried.
        GlobalCoroutineScope.INSTANCE.launch {
            ServiceLocator.getBillingManager()?.queryPurchases()
        }
    }

    // Google登录结果
    override fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed. That case is reported and logged
            // with its status code, but the view is not told.
            val account = completedTask.getResult(ApiException::class.java)
            AppLogger.d("idtoken = ${if (account?.idToken == null) "null" else "<redacted>"}")
            val page = SignUpVO().apply {
                setAuthIdentifier(account?.id)
                setAccessToken(account?.idToken)
                setAuthType("google")
                setNickname(account?.displayName)
                setUserAddress("")
                // A null photo URL becomes the text "null" here, because toString is called on a
                // nullable value.
                setUserHead(account?.photoUrl.toString())
                setUserSex(2)
            }
            login(page, "google",1)
        } catch (e: ApiException) {
            CrashReporter.instance().report(e)
            Log.w("SIGN", "signInResult:failed code=${e.statusCode}")
        }
    }

    // Facebook用户信息回调
    override fun onGetFacebookUserInfo(fbInfoBean: FacebookUserInfoBean) {
        // login starts its own coroutine and handles its own errors, so these catches cover only
        // building the SignUpVO.
        scope.launch {
            try {
                val page = SignUpVO().apply {
                    setAccessToken(fbInfoBean.token)
                    setAuthIdentifier(fbInfoBean.id)
                    setAuthType("facebook")
                    setNickname(fbInfoBean.name ?: "facebook_user")
                    setUserAddress("")
                    setUserHead(fbInfoBean.picture?.data?.url ?: "")
                }
                login(page, "facebook",2)
            } catch (e: HttpException) {
                view?.refresh()
                onLoginFailed()
            } catch (e: Throwable) {
                view?.showError(e)
                onLoginFailed()
            } finally {
                view?.dismissLoadingDialog()
            }
        }
    }

    // QQ登录回调
    override fun tencentGetUserInfo(jsonString: String) {
        // The JSON is the QQ login result. When it has no access token a message is shown, but the
        // open id is still set and user info is still requested.
        val jsonStr = NetworkClient.gson.fromJson(jsonString, QQLoginVO::class.java)
        Log.i("json", jsonStr.toString())
        try {
            if (jsonStr.access_token != null) {
                tencent.setAccessToken(jsonStr.access_token, jsonStr.expires_time)
            } else {
                view?.showMessage("获取QQ用户信息出现异常：${jsonStr.msg}")
            }
            tencent.setOpenId(jsonStr.openid)
            // The reply comes back to qqListener.onComplete, which builds the sign-up data and
            // logs in with type 3.
            UserInfo(appContext, tencent.getQQToken()).getUserInfo(qqListener)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.instance().report(e)
            view?.showMessage("获取QQ用户信息出现错误：$e")
        }
    }

    override fun handleQQResultData(intent: Intent?) {
        Tencent.handleResultData(intent, qqListener)
    }

    override fun handleWeiboActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results reach the Weibo SDK only after initWeiboAuthInfo has registered it, and only
        // when the intent carries an expires_in extra; other results are dropped.
        if (registered && data?.getStringExtra("expires_in") != null) {
            // 交给SDK处理
            weiboSdk?.authorizeCallback(requestCode, resultCode, data)
        }
    }

    /**
     * Prefixes the first 10 characters of encryption applied to the current Calendar's string
     * form. It names QQ users who have no nickname, and QQ guests.
     */
    private fun generateNickname(): String =
        "QQ用户_" + encryption(Calendar.getInstance().toString()).substring(0, 10)

    // 登录请求
    private fun login(signUpVO: SignUpVO, type: String, loginType: Int) {
        view?.showLoadingDialog()
        var isFailure: Boolean = false
        // Stored before the request so judgeTimeZone later saves this call's method; a newer login
        // call overwrites it.
        this.loginType = loginType
        scope.launch {
            try {
                // True means the login was refused; false leads on to the profile fetch.
                isFailure = loginApiHolder.login(signUpVO, type)
                // 调试模式下，Google登录认证失败时，尝试使用空accessToken重新登录
                if (isFailure && AppDebug.isDebugMode() && type == "google") {
                    signUpVO.setAccessToken("")
                    isFailure = loginApiHolder.login(signUpVO, type)
                }
                // Logged once the attempts above return without throwing, whatever their result.
                userRepository.logTag(type)
            } catch (e: HttpException) {
                view?.refresh()
                onLoginFailed()
                handleLoginError(e)
                return@launch
            } catch (e: Throwable) {
                view?.showError(e)
                onLoginFailed()
                handleLoginError(e)
                return@launch
            } finally {
                // Also runs after each catch body, so the dialog closes on every exit from this
                // block.
                view?.dismissLoadingDialog()
            }
            // 调试模式下，若仍失败则再次重试，并记录重试标签
            if (isFailure && AppDebug.isDebugMode() && type == "google") {
                signUpVO.setAccessToken("")
                try {
                    isFailure = loginApiHolder.login(signUpVO, type)
                    userRepository.logTag("$type"+"_retry")
                } catch (e: HttpException) {
                    view?.refresh()
                    onLoginFailed()
                    handleLoginError(e)
                    return@launch
                } catch (e: Throwable) {
                    view?.showError(e)
                    onLoginFailed()
                    handleLoginError(e)
                    return@launch
                } finally {
                    view?.dismissLoadingDialog()
                }
            }
            // A refused login that throws nothing shows an error message and calls
            // onLoginFailed.
            if (!isFailure) {
                // getUserProfile opens its own loading dialog and continues the chain.
                getUserProfile()
            } else {
                view?.showMessage(getString2(R.string.login_failed))
                onLoginFailed()
            }
        }
    }

    // 获取用户详细信息
    private fun getUserProfile() {
        view?.showLoadingDialog()
        scope.launch {
            try {
                // Errors here clear the token through onLoginFailed but are not counted in
                // failureTime; only a completed fetch leads on to getAttribute.
                userApi.fetchProfile()
            } catch (e: HttpException) {
                view?.refresh()
                onLoginFailed()
                return@launch
            } catch (e: Throwable) {
                view?.showError(e)
                onLoginFailed()
                return@launch
            } finally {
                view?.dismissLoadingDialog()
            }
            getAttribute()
        }
    }

    // 获取微博用户信息
    override fun getWeiboUserInfo(token: Oauth2AccessToken) {
        // The catches cover fetchWeiboUser and building the SignUpVO; errors from the login
        // request itself are handled inside login.
        scope.launch {
            try {
                val userInfo = weiboUserApi.fetchWeiboUser(token.accessToken, token.uid)
                val page = SignUpVO().apply {
                    setAccessToken(token.accessToken)
                    setAuthIdentifier(token.uid)
                    setAuthType("weibo")
                    setNickname(userInfo.screen_name ?: "微博用户")
                    setUserAddress(userInfo.location ?: "")
                    setUserHead(userInfo.profile_image_url ?: "")
                }
                login(page, "weibo",4)
            } catch (e: HttpException) {
                view?.refresh()
                onLoginFailed()
            } catch (e: Throwable) {
                view?.showError(e)
                onLoginFailed()
            } finally {
                view?.dismissLoadingDialog()
            }
        }
    }

    override fun initTencent() {
        view?.onLoginByQQProcess(tencent)
    }

    override fun initWeiboAuthInfo(context: Context) {
        val authInfo = AuthInfo(context, weiboAppKey, weiboRedirectUrl, weiboScope)
        // The SDK object is created once and reused by later calls.
        if (weiboSdk == null) {
            weiboSdk = WBAPIFactory.createWBAPI(context)
        }
        try {
            weiboSdk?.let {
                // Set before registerApp runs, so it stays true even if registration throws.
                registered = true
                it.registerApp(context, authInfo)
                view?.onLoginByWeibo(it)
            }
        } catch (e: Error) {
            AppLogger.e(e)
            view?.context2?.let { ErrorHandler.showMessageRes(it, R.string.login_failed) }
        }
    }

    inner class QqLoginListener : IUiListener {
        override fun onComplete(obj: Any?) {
            val page = buildQqUserInfo(obj.toString())
            login(page, "qq",3)
        }

        /**
         * Cancelling does not stop the login: the user still signs in as a guest with a generated
         * nickname.
         */
        override fun onCancel() {
            view?.showMessage(getString2(R.string.cancel_user_login_qq))
            val guestPage = buildQqGuestInfo()
            login(guestPage, "qq",3)
        }

        /**
         * Shows the UiError's text appended to the message, then falls back to the same guest
         * login as onCancel.
         */
        override fun onError(e: UiError?) {
            view?.showMessage(getString2(R.string.qq_login_error) + e)
            val guestPage = buildQqGuestInfo()
            login(guestPage, "qq",3)
        }

        override fun onWarning(i: Int) {
            // A warning is only logged; the login flow is not changed.
            AppLogger.w("QQ onWarning $i")
        }
    }
}
