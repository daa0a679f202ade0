package unnamed

import net.galmetec.lifeup.datasource.network.vo.ResultVO
import retrofit2.Call
import retrofit2.await
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The add-ons the user bought, as the billing service lists them. Billing here is a stand-in that
 * answers unpaid, so the list of purchases stays empty.
 */
object DlcPurchaseRepository {
    private var lastUpdate = 0L
    private var purchasedSkus: Set<String> = emptySet()

    fun lastUpdateTime(): Long = lastUpdate

    /** Asks billing for the purchases again. */
    suspend fun updatePurchaseEntries() {
        purchasedSkus = emptySet()
        lastUpdate = System.currentTimeMillis()
    }

    fun isPurchased(sku: String): Boolean = sku in purchasedSkus

    /** When the purchases were last asked for. */
    fun getLastVerifyTime(): Long = lastUpdateTime()

    /** Asks billing for the purchases again. */
    suspend fun verify() = updatePurchaseEntries()

    /** The membership add-on. */
    fun getMemberDlc(): Dlc = Dlc("member")

    /** Whether the membership add-on is bought; the add-on screen's purchase details. */
    fun isMember(): Boolean = getMemberDlc().isPurchased()

    fun getDetails(): Boolean = isMember()

    /** Asks billing for the purchases again (the add-on screen's restore). */
    suspend fun restore() = updatePurchaseEntries()

    /** Whether a member joined the alpha tests (the add-on screen's extra details). */
    fun getExtra(): Boolean = AppSettingsHolder.settings.isAlphaEnabled()

    /** Joins the alpha tests. */
    fun purchase() = Prefs.get().edit().putBoolean("isAlphaEnabled", true).apply()

    /** Leaves the alpha tests. */
    fun refresh() = Prefs.get().edit().putBoolean("isAlphaEnabled", false).apply()

    /** The redeem-code path of the app's server. */
    interface RedeemApi {
        @POST("/dlc/redeem")
        fun redeem(@Body body: Map<String, String>): Call<ResultVO<Boolean>>
    }

    /** Sends a redeem code to the app's server: true when the server granted it. */
    suspend fun redeem(code: String): Result2<Boolean> = try {
        val result = NetworkClient.getRetrofit().create(RedeemApi::class.java).redeem(mapOf("code" to code)).await()
        Result2.Success(result.isSuccess && result.data == true)
    } catch (e: Exception) {
        Result2.Failure(e)
    }

    class Dlc(private val sku: String) {
        fun isPurchased(): Boolean = isPurchased(sku)
    }
}
