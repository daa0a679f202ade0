package unnamed

import java.util.ArrayList
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.ReportDetailVO
import net.galmetec.lifeup.datasource.network.vo.ReportTypeVO
import retrofit2.awaitResponse

/** The reports' side of the app's own server, on the shared client; a user's page creates it with its presenter. */
class ReportNetworkImpl : BaseNetwork() {

    private val api: ReportApi = retrofit.create(ReportApi::class.java)

    /** The kinds of report the server takes (the report dialog's choices). */
    suspend fun getReportTypes(): ArrayList<ReportTypeVO>? =
        api.getReportTypes().awaitResponse().unwrapWithDscp()?.data

    /** Sends a report; an answer that is not a success throws with the server's message. */
    suspend fun submitReport(reportDetailVO: ReportDetailVO) {
        val result = api.submitReport(reportDetailVO).awaitResponse().unwrapWithDscp()
        if (result?.isSuccess != true) throw IllegalStateException(result?.msg)
    }
}
