/*
 * Retrofit interface for one attribution endpoint path. POST sends an AttributionVO as the request
 * body, and GET fetches it. Both return a Call wrapping ResultVO<AttributionVO>, with extra
 * caching and toast annotations on each.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.Body;
import net.galmetec.lifeup.datasource.network.vo.AttributionVO;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AttributionApi {

    @POST("/user/attribute")
    @NoToastAnnotation
    @NotNull
    Call<ResultVO<AttributionVO>> updateAttribution(@Body @NotNull AttributionVO vo);


    @GET("/user/attribute")
    @Cacheable(cacheTime = 10L)
    @ResponseCache
    @NotNull
    Call<ResultVO<AttributionVO>> getAttribution();


}
