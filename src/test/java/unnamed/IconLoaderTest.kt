package unnamed

import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import net.galmetec.lifeup.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Skill and item icons: a built-in picture named by the model is shown without a file look-up. */
@RunWith(RobolectricTestRunner::class)
class IconLoaderTest {
    @Test
    fun aBuiltInIconNameShowsThatPicture() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val view = ImageView(context)
        ImageLoader.loadIcon(context, "", "ic_coin", view)
        assertEquals(R.drawable.ic_coin, shadowOf(view.drawable).createdFromResId)
    }
}
