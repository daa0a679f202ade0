package net.galmetec.lifeup.config.http.host

import androidx.annotation.Keep

object HostManager {

    @Keep
    data class HostAndPriority(
        val host: String,
        var priority: Int
    )

}
