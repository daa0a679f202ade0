package unnamed

/** The six default attributes, as AttributeType2 numbers them, and life (the user's own level). */
enum class AttributeType(val attr: String, val index: Int) {
    STRENGTH("strength", 1),
    LEARNING("learning", 2),
    CHARM("charm", 3),
    ENDURANCE("endurance", 4),
    VITALITY("vitality", 5),
    CREATIVE("creative", 6),
    LIFE("life", 7)
}
