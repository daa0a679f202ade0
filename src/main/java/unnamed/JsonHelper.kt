package unnamed

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** The app's Gson, with the date format that the app's server and stored JSON use. */
object JsonHelper {
    @JvmStatic
    val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()

    val instance: Gson
        get() = gson
}
