package unnamed

import android.content.Context

/** An unlocked achievement's title and description, queued by AchievementManager.enqueueHint to be shown. */
data class AchievementNotice(val title: String, val desc: String) {
    /** The lines shown: a system achievement's title and description are string names; a user achievement's notice (no title) holds its own text. */
    fun shownLines(context: Context): List<String> =
        if (title.isEmpty()) listOf(desc) else listOf(AppUtils.getStringByName(context, title), AppUtils.getStringByName(context, desc))
}
