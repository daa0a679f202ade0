package net.galmetec.lifeup.fragment

// Runs the backup routine that matches the configured auto backup method
suspend fun ToDoFragment.autoBackupResult() = when (ToDoFragment.getCloudBackupManager(this).getAutoBackupMethod()) {
    // Only 0 (simple) and 1 (full) are valid; any other stored method throws.
    0 -> ToDoFragment.getCloudBackupManager(this).autoBackupSimple()
    1 -> ToDoFragment.getCloudBackupManager(this).autoBackupFull()
    else -> error("illegal auto backup method")
}
