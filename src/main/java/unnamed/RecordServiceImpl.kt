package unnamed

/**
 * The app's verification check that the sign-in screen asks before it opens. This build holds no
 * key to verify against, so the check is never passed.
 */
class RecordServiceImpl private constructor() {

    fun isPassedCheck(): Boolean = false

    companion object {
        private val instance = RecordServiceImpl()

        @JvmStatic
        fun getInstance(): RecordServiceImpl = instance
    }
}
