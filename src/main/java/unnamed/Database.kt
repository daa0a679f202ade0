package unnamed

/** Stand-in for the stored membership of the sign-in service: it answers unpaid. */
enum class Database {
    Default;

    fun getRepository(): Database = this
    fun isVip(): Boolean? = false
}
