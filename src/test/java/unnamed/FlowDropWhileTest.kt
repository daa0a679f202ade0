/*
 * dropWhile skips 1 and 2, stops at 5, and keeps the later 1 even though it matches.
 */
package unnamed

import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class FlowDropWhileTest {
    @Test
    fun dropsOnlyTheLeadingRunThatMatches() = runBlocking {
        assertEquals(listOf(5, 1), flowOf(1, 2, 5, 1).dropWhile { it < 3 }.toList())
    }
}
