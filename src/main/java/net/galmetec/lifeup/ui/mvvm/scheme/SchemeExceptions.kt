package net.galmetec.lifeup.ui.mvvm.scheme

/** A link without a path or host. */
class FormatException : IllegalArgumentException("lifeup:// link without a path or host")

/** A link whose path names no registered route. */
class UnsupportedApiException(val path: String) : UnsupportedOperationException("unsupported api: $path")

/** A route's required parameter is missing from the link; [field] names it. */
class MissRequiredParamException(val field: String) : IllegalArgumentException("missing required parameter: $field")
