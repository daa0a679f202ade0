package unnamed

import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import net.galmetec.lifeup.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Skill and item icons: a built-in picture by name, the default for none, stored files by kind. */
@RunWith(RobolectricTestRunner::class)
class IconLoaderTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun shownResId(view: ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun aBuiltInIconNameWinsAndABlankIconShowsTheDefault() {
        val view = ImageView(context)
        ImageLoader.loadIcon(context, "", "ic_coin", view)
        assertEquals(R.drawable.ic_coin, shownResId(view))

        ImageLoader.loadIcon(context, "", "", view)
        assertEquals(2131231029, shownResId(view))
    }

    @Test
    fun sampleIconsAreKeptApartFromShopPictures() {
        val sample = IconLoader.getIconFile("lifeup_sample_1.png")
        val own = IconLoader.getIconFile("my_picture.png")

        assertEquals(".sample", sample.parentFile!!.name)
        assertEquals("shop", own.parentFile!!.name)
        assertTrue(File(sample.parentFile, ".nomedia").exists())
    }
}
