package net.galmetec.lifeup.base

/** A value made on its first read, on the main thread only. */
class SimpleLazy<T>(initializer: () -> T) : Lazy<T> by lazy(LazyThreadSafetyMode.NONE, initializer)
