package net.galmetec.lifeup.ui.mvvm.aboutv2

import android.content.Intent
import android.view.ViewGroup
import net.galmetec.lifeup.R
import net.galmetec.lifeup.mvp.ui.activity.FeatureActivity
import net.galmetec.lifeup.mvp.ui.activity.FeedbackActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The about page's items: feedback, what's new, the support mail and Twitter (the intents they send). */
@RunWith(RobolectricTestRunner::class)
class AboutV2ActivityTest {

    @Test
    fun itemsOpenFeedbackWhatsNewMailAndTwitter() {
        val activity = Robolectric.buildActivity(AboutV2Activity::class.java).setup().get()
        val items = activity.findViewById<ViewGroup>(R.id.ll_about_items)
        fun tap(i: Int): Intent {
            items.getChildAt(i).performClick()
            return shadowOf(activity).nextStartedActivity
        }

        assertEquals(FeedbackActivity::class.java.name, tap(0).component!!.className)
        assertEquals(FeatureActivity::class.java.name, tap(1).component!!.className)
        val mail = tap(2)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("support-cn@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        val twitter = tap(3)
        assertEquals(Intent.ACTION_VIEW, twitter.action)
        assertEquals("http://twitter.com/intent/user?screen_name=exampledev", twitter.dataString)
    }
}
