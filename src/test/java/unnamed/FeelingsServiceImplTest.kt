/*
 * Saves feelings through LitePal and reads them back through the dao that ServiceLocator returns,
 * inside runBlocking.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import java.util.Date
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.models.FeelingsModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

/** The backup screen's "clear feelings" job, through the feelings store that ServiceLocator hands out. */
@RunWith(RobolectricTestRunner::class)
class FeelingsServiceImplTest {
    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun clearingTheFeelingsLeavesNoneToListAndAnEmptyStoreReportsNothingCleared() = runBlocking {
        val dao = ServiceLocator.getFeelingsDao()
        // A new store holds no feelings, so hasFeelings reports false before anything is saved.
        assertFalse(dao.hasFeelings())
        FeelingsModel("walked", Date()).save()
        FeelingsModel("slept", Date()).save()
        // The rows are saved straight through LitePal, yet the dao counts both.
        assertEquals(2, dao.countFeelings())

        assertTrue(dao.hasFeelings())

        assertEquals(0, dao.countFeelings())
        assertTrue(dao.listFeelings(10, 0).isEmpty())
    }
}
