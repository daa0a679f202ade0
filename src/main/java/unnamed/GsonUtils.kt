package unnamed

/** Writes a value as JSON with the app's Gson. */
object GsonUtils {
    @JvmStatic
    fun toJson(value: Any?): String? = JsonHelper.gson.toJson(value)
}
