package unnamed

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * A test that ends while a new database's skill set-up (SkillRepositoryImpl.initSkillModels) holds the
 * skill lock and waits for the main thread leaves the lock held for good: Robolectric drops that test's
 * main-thread queue, while the repository outlives the test. Lets a live holder finish, frees a stale one.
 */
fun releaseStaleSkillLock() {
    val mutex = (SkillRepositoryImpl.getInstance() as SkillRepositoryImpl).getMutexOf()
    val deadline = System.currentTimeMillis() + 2_000
    while (mutex.isLocked && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    if (mutex.isLocked) mutex.unlock()
}
