package unnamed

import net.galmetec.lifeup.base.BaseNetwork

/** The reports' side of the app's own server, on the shared client; a user's page creates it with its presenter. */
class ReportNetworkImpl : BaseNetwork()
