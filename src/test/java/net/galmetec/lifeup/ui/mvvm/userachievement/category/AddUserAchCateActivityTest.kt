/*
 * Drives the add-category activity twice against a fresh LitePal database. With no extras it
 * creates a category. With the new row's id in the "id" extra it prefills that row's name and
 * saves over the same row. The save helper fills both fields and presses the save menu item, and
 * each pass must end with the activity finishing.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement.category

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.UserAchCategoryModel
import net.galmetec.lifeup.ui.mvvm.userachievement.category.create.AddUserAchCateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The add-category screen saves a new achievement category and renames one it was opened with. */
@RunWith(RobolectricTestRunner::class)
class AddUserAchCateActivityTest {

    @Before
    fun setUp() {
        // LitePal needs a context before any model is saved or queried, and Robolectric gives each
        // test a new application, so this runs before every test.
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    private fun save(activity: AddUserAchCateActivity, name: String) {
        activity.findViewById<TextInputLayout>(R.id.til_category_name).editText!!.setText(name)
        activity.findViewById<TextInputLayout>(R.id.til_category_desc).editText!!.setText("desc")
        shadowOf(activity).clickMenuItem(R.id.action_save)
        // Finishing is the only sign of a completed save that the helper checks; the caller checks
        // the stored rows.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun addsACategoryThenRenamesIt() {
        save(Robolectric.buildActivity(AddUserAchCateActivity::class.java).setup().get(), "Reading")
        val added = LitePal.where("categoryName = ?", "Reading").find(UserAchCategoryModel::class.java).single()
        assertEquals("desc", added.description)

        val intent = Intent(ApplicationProvider.getApplicationContext(), AddUserAchCateActivity::class.java)
            .putExtra("id", added.id)
        val edit = Robolectric.buildActivity(AddUserAchCateActivity::class.java, intent).setup().get()
        // Opened with the id, the screen must show the stored name before anything is typed.
        assertEquals("Reading", edit.getNameText())
        save(edit, "Books")
        // Had the edit inserted a second row instead of renaming, this list would be ["Reading",
        // "Books"]; it must hold only "Books", stored with category type 0.
        assertEquals(listOf("Books"), LitePal.where("categoryType = ?", "0").find(UserAchCategoryModel::class.java).map { it.categoryName })
    }
}
