/*
 * Wraps a Retrofit-created action-record API in two suspend calls. One fetches grouped action
 * records for the app's current locale language, and the other reports a single action. Both await
 * the call and pass the response through ResponseUnwrapper.
 */
package unnamed

import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.ActionRecordItemVO
import net.galmetec.lifeup.datasource.network.vo.ActionRecordVO
import net.galmetec.lifeup.datasource.network.vo.ResultVO

class ActionNetworkImpl : BaseNetwork() {

    /**
     * The API proxy is built on the first getNetwork() call, so BaseNetwork's retrofit is only
     * touched at that point.
     */
    private val networkLazy: Lazy<ActionRecordApi> = lazy {
        retrofit.create(ActionRecordApi::class.java)
    }

    fun getNetwork(): ActionRecordApi = networkLazy.value

    suspend fun requestActionRecordGroupList() : List<ActionRecordItemVO>? {
        val lang = LocaleUtils.getLocale(AppUtils.getAppContext()).language

        // Yields null when unwrapping gives null; otherwise it returns the result's data list.
        return ResponseUnwrapper.unwrap(CallAwaiter.await(getNetwork().getActionRecordGroup(lang)))?.data
    }

    suspend fun requestReportAction(actionId : Int) : ResultVO<Any>? {
        val vo = ActionRecordVO().apply {
            this.actionId = actionId
            // The source tag is the version name prefixed by "app_", so version 1.2 gives
            // "app_1.2".
            this.actionSource =  "app_${ VersionUtils.getVersionName(AppUtils.getAppContext())}"
        }

        return ResponseUnwrapper.unwrap(CallAwaiter.await(getNetwork().reportActionRecord(vo)))
    }
}
