package unnamed

import net.galmetec.lifeup.base.BaseNetwork

/** The signed-in user's account data on the app's server. */
class AccountRepository : BaseNetwork()
