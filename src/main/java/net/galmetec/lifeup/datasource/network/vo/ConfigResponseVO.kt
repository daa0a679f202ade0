package net.galmetec.lifeup.datasource.network.vo

import com.google.gson.JsonElement

/** One entry of a config action that the app's server sends: its key and its value (a number, text or object). */
data class ConfigResponseVO(val key: String = "", val value: JsonElement? = null)
