/*
 * Retrofit endpoint that fetches version information with a GET to /version, passing the version
 * type as a query parameter.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;
import net.galmetec.lifeup.datasource.network.vo.VersionVO;

import org.jetbrains.annotations.NotNull;

public interface VersionApi {
    @Cacheable(cacheTime = 30L)
    @NoToastAnnotation
    @GET("/version")
    @NotNull
    Call<ResultVO<VersionVO>> getVersion(@Query("versionType") int i);
}
