/*
 * Robolectric tests drive the picture manager through its host activity. The first test stores two
 * pictures in the shop folder and checks that the grid lists them newest first. It then deletes
 * the older one through a long press, the select toolbar's delete action and a confirm dialog, and
 * opens the remaining one in the preview. The second test builds the same screen under the night
 * qualifier. The third starts the preview directly and checks that its download button copies the
 * shown picture into the folder passed as an extra. Both the stored picture and the save folder
 * come from CloseUtil.getDir.
 */
package net.galmetec.lifeup.ui.mvvm.picmanager

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import java.io.File
import net.galmetec.lifeup.R
import net.galmetec.lifeup.host.LaunchApp
import net.galmetec.lifeup.ui.mvvm.preview.PreviewActivity
import net.galmetec.lifeup.view.select.SelectToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import unnamed.LocalApiServer
import unnamed.CloseUtil

/** The picture manager lists a folder's stored pictures, deletes a selected one from the list and the disk, and opens one full screen. */
@RunWith(RobolectricTestRunner::class)
class PicManagerFragmentTest {
    init {
        // JUnit builds a new instance for every test, so each test registers its own fresh
        // temporary directory as external storage before any folder is looked up.
        ShadowEnvironment.addExternalDir(java.nio.file.Files.createTempDirectory("sdcard").toString())
    }

    @Test
    fun listsDeletesAndPreviewsTheStoredPictures() {
        val shop = CloseUtil.getDir("shop")!!
        // The modification times of 1 000 and 2 000 ms give the two files a fixed order; the grid
        // is expected to put the later one, new.png, at position 0 and old.png at position 1.
        val old = File(shop, "old.png").apply { writeBytes(byteArrayOf(1)); setLastModified(1_000) }
        val new = File(shop, "new.png").apply { writeBytes(byteArrayOf(2)); setLastModified(2_000) }
        // The host activity picks the fragment to show from the class name in the fragment extra.
        val intent = Intent(ApplicationProvider.getApplicationContext(), LaunchApp.FragmentHost::class.java)
            .putExtra("fragment", PicManagerFragment::class.java.name)
        val activity = Robolectric.buildActivity(LaunchApp.FragmentHost::class.java, intent).setup().get()
        // The manager holds one list page per folder as child fragments, and the test picks the
        // single page whose dirName is shop.
        val page = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
            .filterIsInstance<PicListFragment>().single { it.dirName == "shop" }
        val grid = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // rows() reads the adapter's data afresh on every call, so each wait and assertion sees
        // the list as it is at that moment.
        fun rows() = (grid.adapter as net.galmetec.lifeup.adapters.PictureAdapter).data.map { it.file.name }
        // The list fills asynchronously, so the test waits for two rows before asserting their
        // order.
        LocalApiServer.waitFor { rows().size == 2 }
        assertEquals(listOf("new.png", "old.png"), rows())

        // Position 1 is old.png, given the order checked above; a long press starts selection,
        // which is what makes the select toolbar visible.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        val bar = activity.findViewById<SelectToolbar>(R.id.select_toolbar)
        assertEquals(View.VISIBLE, bar.visibility)
        bar.actionMenuView.menu.performIdentifierAction(R.id.action_delete, 0)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        LocalApiServer.waitFor { rows().size == 1 }
        assertEquals(listOf("new.png"), rows())
        // The file must be gone from disk, not only from the adapter's data.
        assertFalse(old.exists())

        // After the deletion only new.png is left, at position 0; a plain click opens it instead
        // of selecting it.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        // The preview receives its pictures as a list of paths under EXTRA_PREVIEW_PHOTOS, the
        // same extra the download test passes directly.
        assertEquals(arrayListOf(new.path), preview.getStringArrayListExtra("EXTRA_PREVIEW_PHOTOS"))
    }

    @Test
    @Config(qualifiers = "night")
    fun thePagesAreBuiltInDarkMode() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LaunchApp.FragmentHost::class.java)
            .putExtra("fragment", PicManagerFragment::class.java.name)
        val activity = Robolectric.buildActivity(LaunchApp.FragmentHost::class.java, intent).setup().get()

        val pages = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
        // In dark mode the test only checks that the shop page was created, so building the pages
        // under the night resources is what is being tested.
        assertTrue(pages.filterIsInstance<PicListFragment>().any { it.dirName == "shop" })
    }

    @Test
    fun thePreviewDownloadsTheShownPicture() {
        // The two bytes 7 and 8 let the saved copy be matched by its length and compared byte for
        // byte.
        val picture = File(CloseUtil.getDir("feelings"), "note.jpg").apply { writeBytes(byteArrayOf(7, 8)) }
        val saveDir = CloseUtil.getDir("download")!!
        val intent = Intent(ApplicationProvider.getApplicationContext(), PreviewActivity::class.java)
            .putStringArrayListExtra("EXTRA_PREVIEW_PHOTOS", arrayListOf(picture.path))
            .putExtra("EXTRA_SAVE_PHOTO_DIR", saveDir)
        val activity = Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.iv_preview_download).performClick()
        // Saving runs after the click returns, so the test waits for any file of length 2 in the
        // save folder, matching the two-byte source.
        LocalApiServer.waitFor { saveDir.listFiles().orEmpty().any { it.length() == 2L } }
        val saved = saveDir.listFiles()!!.single()
        // The file name is passed as the assertion message, so a failure shows the name that was
        // actually chosen.
        assertTrue(saved.name, saved.name.startsWith("saved_image_") && saved.name.endsWith(".jpg"))
        assertEquals(listOf<Byte>(7, 8), saved.readBytes().toList())
    }
}
