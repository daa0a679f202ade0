package unnamed

import android.content.Context
import android.net.Uri
import net.galmetec.lifeup.ui.mvvm.scheme.MissRequiredParamException

/** A link's query parameters, as the routes read them. */
class CallParam {
    private val params = HashMap<String, String>()

    fun buildRealParam(context: Context, uri: Uri): CallParam {
        for (name in uri.queryParameterNames) uri.getQueryParameter(name)?.let { params[name] = it }
        return this
    }

    fun string(name: String): String? = params[name]?.takeIf { it.isNotBlank() }

    fun requireString(name: String): String = string(name) ?: throw MissRequiredParamException(name)

    fun long(name: String): Long? = string(name)?.toLongOrNull()

    fun requireLong(name: String): Long = long(name) ?: throw MissRequiredParamException(name)

    fun int(name: String): Int? = string(name)?.toIntOrNull()

    fun requireInt(name: String): Int = int(name) ?: throw MissRequiredParamException(name)

    /** A colour given as #RRGGBB (or a colour name); null when absent or unreadable. */
    fun color(name: String): Int? = string(name)?.let { runCatching { android.graphics.Color.parseColor(it) }.getOrNull() }
}
