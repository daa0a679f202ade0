package net.galmetec.lifeup.datasource.network.vo

/** What the user writes when signing a team task, with the URLs of its uploaded photos, sent with the sign request. */
class ActivityVO(var activity: String? = null) {
    var activityImages: ArrayList<String>? = null
}
