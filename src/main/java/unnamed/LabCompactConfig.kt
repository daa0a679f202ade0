package unnamed

/** The compact mode's display options that the lab's config dialog picks. */
data class LabCompactConfig(val remarkOnly: Boolean, val unrestricted: Boolean, val placeholderOnly: Boolean) {
    val isDisplayOnlyTaskName get() = remarkOnly
    val isDisplayOnlyTime get() = unrestricted
    val isDisplayCoinNumber get() = placeholderOnly
}
