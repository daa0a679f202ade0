package unnamed

import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.AttributionVO
import retrofit2.awaitResponse

/** The signed-in user's account data on the app's server: the attribute EXP that other users' pages read. */
class AccountRepository : BaseNetwork() {
    private val api: AttributionApi by lazy { retrofit.create(AttributionApi::class.java) }

    /** Sends the user's life and attribute EXP (AttributeService.getAttributionVO). */
    suspend fun syncAttributes(attribution: AttributionVO) {
        api.updateAttribution(attribution).awaitResponse()
    }

    /** The attribute EXP that the server holds for the signed-in user. */
    suspend fun fetchAccount(): AttributionVO? = api.getAttribution().awaitResponse().body()?.data
}
