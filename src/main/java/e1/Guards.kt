package e1

/** A flag word that the WeChat entry activities keep beside their handlers. */
class SyncGuard(@JvmField var state: Int)

class ThreadGuard(@JvmField var state: Int)
