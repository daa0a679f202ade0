package net.galmetec.lifeup.extend

import java.util.concurrent.TimeUnit

/** A count of days as milliseconds: `7L.days` is a week. */
val Long.days: Long
    get() = TimeUnit.DAYS.toMillis(this)
