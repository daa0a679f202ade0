package unnamed

/** What an unlock condition's related item is, so the condition dialog knows which picker to open. */
enum class ConditionType {
    TASK,
    ATTRIBUTE,
    TOMATO,
    USING_DAY,
    UNIQUE,
    SHOP_ITEM
}
