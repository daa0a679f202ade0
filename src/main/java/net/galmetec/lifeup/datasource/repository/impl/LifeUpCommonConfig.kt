package net.galmetec.lifeup.datasource.repository.impl

/** The app-wide settings that the app's server hands out; a missing value leaves the caller's default. */
data class LifeUpCommonConfig(val minCheckUpdateTime: Long? = null)
