package unnamed

import androidx.test.core.app.ApplicationProvider
import net.galmetec.lifeup.models.synthesis.SynthesisCategory
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

/**
 * The app's own repositories store and read back their models through LitePal, set up from
 * assets/litepal.xml as the app's start does.
 */
@RunWith(RobolectricTestRunner::class)
class DataRepositoriesTest {

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun synthesisCategoriesAreSavedAndSoftDeleted() {
        val repository = SynthesisCategoryRepository.companion.repository
        val kept = SynthesisCategory("Potions", false)
        val dropped = SynthesisCategory("Old", false)
        repository.save(kept)
        repository.save(dropped)

        repository.softDeleteById(dropped.id)

        assertEquals(listOf("Potions"), repository.findAll().map { it.categoryName })
        assertEquals(1, repository.countActive())
    }
}
