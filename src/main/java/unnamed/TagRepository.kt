package unnamed

import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.vo.TagListResponseVO
import retrofit2.awaitResponse

/**
 * The server's tags of one business type (the open shop's goods tags are type 1), named in the
 * app's language; [teamApi] is the shared client's TeamApi unless one is given.
 */
class TagRepository(teamApi: TeamApi?) : BaseNetwork() {

    private val api: TeamApi = teamApi ?: retrofit.create(TeamApi::class.java)

    suspend fun getTagList(tagBizType: Int): List<TagListResponseVO.TagItem>? =
        api.getTags(tagBizType.toString(), null, AppUtils.getCurrentLanguage())
            .awaitResponse().unwrapWithDscp()?.data?.tagList
}
