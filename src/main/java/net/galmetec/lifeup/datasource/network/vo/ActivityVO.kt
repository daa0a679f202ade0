package net.galmetec.lifeup.datasource.network.vo

/** What the user writes when signing a team task, sent with the sign request. */
class ActivityVO(var activity: String? = null)
