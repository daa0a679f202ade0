package net.galmetec.lifeup.base

/** A span of time in epoch milliseconds, both ends included. */
data class TimeRange(@JvmField val start: Long, @JvmField val end: Long)
