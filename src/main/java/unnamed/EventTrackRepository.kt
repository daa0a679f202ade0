package unnamed

/** Where tracked user events go (Analytics). */
interface EventTrackRepository
