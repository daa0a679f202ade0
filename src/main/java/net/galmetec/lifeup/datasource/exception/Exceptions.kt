package net.galmetec.lifeup.datasource.exception

/**
 * Failures the repositories report to their callers.
 */
class DatabaseOperationException : Exception()

class NoNetworkException : Exception()

class ServerResponseException : Exception()

class EmptyListException : Exception()

/**
 * The default category can't be deleted.
 */
class CannotDeleteDefaultException : Exception()

/**
 * A category that still holds items can't be deleted.
 */
class ContainingItemException : Exception()

class NotEnoughItemException : Exception()

class NotFoundItemException : Exception()
