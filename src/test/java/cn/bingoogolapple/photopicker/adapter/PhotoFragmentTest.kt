/*
 * Writes a one-byte file to the app's files dir and opens the photo preview on its file URI. It
 * then checks that the preview's single PhotoFragment page got that URI as its "url" argument, and
 * that an ACTION_UP on its image hides the title text.
 */
package cn.bingoogolapple.photopicker.adapter

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import java.io.File
import net.galmetec.lifeup.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The photo preview shows a stored picture on the app's own page (PhotoFragment); a tap on it hides the title. */
@RunWith(RobolectricTestRunner::class)
class PhotoFragmentTest {

    @Test
    fun showsThePhotoOnItsPageAndATapHidesTheTitle() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The file only has to exist: its one byte is no real picture, and the test checks the
        // argument and the tap, not the image.
        val photo = File(context.filesDir, "p.png").apply { writeBytes(byteArrayOf(1)) }.toURI().toString()
        val intent = BGAPhotoPreviewActivity.IntentBuilder(context).previewPhoto(photo).build()
        val activity = Robolectric.buildActivity(BGAPhotoPreviewActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<PhotoFragment>().single()
        assertEquals(photo, page.requireArguments().getString("url"))

        // The title is found by position, the first child of the content root's first child, so a
        // change to the layout's order breaks this lookup.
        val title = (activity.window.decorView.findViewById<View>(android.R.id.content) as android.view.ViewGroup)
            .getChildAt(0).let { (it as android.view.ViewGroup).getChildAt(0) as TextView }
        // A lone ACTION_UP at (1, 1), with no ACTION_DOWN before it, is the only event sent.
        page.requireView().findViewById<View>(R.id.image_view)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals(View.GONE, title.visibility)
    }
}
