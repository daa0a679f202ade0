/*
 * Drives LoginPresenter's handlers for Weibo, Google and Facebook, plus the Yiban sign-in page,
 * against a local API server. Each test then waits until the user session shows the expected
 * nickname. setUp prepares the LitePal database, starts the server and sets the weibo.api system
 * property. tearDown clears that property, puts back a default host config and stops the server,
 * so every test starts from the same shared state.
 */
package unnamed

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import net.galmetec.lifeup.config.http.host.HostManager
import net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig
import net.galmetec.lifeup.ui.mvp.login.yb.YbLoginActivity
import net.galmetec.lifeup.ui.mvvm.login.bean.FacebookUserInfoBean
import org.junit.After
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

/** What the sign-in screen hands LoginPresenter after each sign-in service, against the server replacement (stubs/server). */
@RunWith(RobolectricTestRunner::class)
class LoginPresenterTest {
    /**
     * Set in setUp for each test and stopped in tearDown.
     */
    private lateinit var server: server.AppServer
    private val presenter = LoginPresenter()

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // The weibo.api value below is built from HostManager's preferred host as it stands after
        // the server has started.
        server = LocalApiServer.startAppServer()
        System.setProperty("weibo.api", "http://" + HostManager.hostsConfig.preferHost)
    }

    @After
    fun tearDown() {
        System.clearProperty("weibo.api")
        // HostManager's config is reached statically and shared by every test in the JVM, so the
        // defaults are restored here.
        HostManager.hostsConfig = HostsConfig()
        server.stop()
    }

    /** The signed-in user's name, once the profile that the sign-in fetches has [name] (or 5 s have passed). */
    private fun signedInAs(name: String): String {
        // Polls through LocalApiServer.waitFor. The name is then read again, so on a timeout the
        // caller's assertEquals shows the nickname actually stored, or an empty string when it is
        // null.
        LocalApiServer.waitFor { UserSession.isLoggedIn() && UserServiceImpl.getInstance().getUserModel().nickName == name }
        return UserServiceImpl.getInstance().getUserModel().nickName.orEmpty()
    }

    @Test
    fun weiboSignInTakesTheNameFromWeibosUserApi() {
        presenter.getWeiboUserInfo(Oauth2AccessToken("token", "1234567"))
        assertEquals("Weibo 1234567", signedInAs("Weibo 1234567"))
    }

    @Test
    fun googleSignInGoesOnOnlyWithAnAccount() {
        // A cancelled result, RESULT_CANCELED wrapped in an ApiException, must leave the user
        // signed out; this is checked before the successful account is handed in.
        presenter.handleGoogleSignInResult(Tasks.forException(ApiException(Status.RESULT_CANCELED)))
        assertFalse(UserSession.isLoggedIn())
        presenter.handleGoogleSignInResult(Tasks.forResult(
            GoogleSignInAccount.zaa("42", "id-token", null, "Gina", null, null, null, Long.MAX_VALUE / 2000, "42", HashSet())))
        assertEquals("Gina", signedInAs("Gina"))
    }

    @Test
    fun yibanSignInGoesThroughTheCodeThePageHandsBack() {
        // setup() takes the activity through create, start and resume, so the page runs its own
        // sign-in flow with no presenter call from the test.
        val page = Robolectric.buildActivity(YbLoginActivity::class.java).setup().get()
        // The page finishing marks the end of its flow; the result code and session are checked
        // only after that.
        LocalApiServer.waitFor { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(UserSession.isLoggedIn())
        assertEquals(5, AppPreferences.INSTANCE.lastLoginMethod)
    }

    @Test
    fun facebookSignInUsesTheGraphName() {
        // The bean is built from JSON with Gson, so only its id, name and token fields are set.
        presenter.onGetFacebookUserInfo(Gson().fromJson("""{"id":"7","name":"Fay","token":"t"}""", FacebookUserInfoBean::class.java))
        assertEquals("Fay", signedInAs("Fay"))
    }
}
