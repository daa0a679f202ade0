package unnamed

/** Where the skills that a random task rewards come from: the user's own skill list. */
enum class SkillSource(val id: Int) {
    DEFAULT(0)
}
