package unnamed

import net.galmetec.lifeup.models.RecordModel
import org.litepal.LitePal

/**
 * The single stored usage record (using days and streaks).
 */
class RecordRepository private constructor() {

    fun findRecord(): RecordModel? = LitePal.findFirst(RecordModel::class.java)

    object Factory {
        private val instance = RecordRepository()

        @JvmStatic
        fun getInstance(): RecordRepository = instance
    }
}
