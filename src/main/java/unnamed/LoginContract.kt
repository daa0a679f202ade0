/*
 * The contract between the sign-in screen and its presenter. The presenter receives each
 * provider's raw result: a Google sign-in Task, a Weibo token or activity result, a QQ intent or
 * user-info JSON, or Facebook user info. The view gets back success, failure or a network error,
 * or the QQ or Weibo SDK handle it needs to start that login.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.openapi.IWBAPI
import com.tencent.tauth.Tencent
import net.galmetec.lifeup.ui.mvvm.login.bean.FacebookUserInfoBean

/** The sign-in screen (LoginActivity) and its presenter (LoginPresenter). */
interface LoginContract {
    interface View : MessageView {
        fun onUnexceptedNetworkError(errMsg: String)
        fun onGetLoginProcessFailed()
        fun onLoginSucceed()
        fun onEnableOfflineModeSuccess()
        /**
         * Hands the view the Tencent instance that starts a QQ login.
         */
        fun onLoginByQQProcess(tencent: Tencent)
        /**
         * Hands the view the Weibo API object that starts a Weibo login.
         */
        fun onLoginByWeibo(mWBAPI: IWBAPI)
    }

    interface Presenter {
        fun enableOfflineMode()
        fun initTencent()
        fun initWeiboAuthInfo(context: Context)
        fun getWeiboUserInfo(token: Oauth2AccessToken)
        fun handleWeiboActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>)
        fun handleQQResultData(intent: Intent?)
        /**
         * Takes QQ's user info as a raw JSON string.
         */
        fun tencentGetUserInfo(jsonString: String)
        fun onGetFacebookUserInfo(fbInfoBean: FacebookUserInfoBean)
    }
}
