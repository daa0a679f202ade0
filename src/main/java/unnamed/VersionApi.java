package unnamed;

import retrofit2.Call;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;
import net.galmetec.lifeup.datasource.network.vo.VersionVO;

import org.jetbrains.annotations.NotNull;

public interface VersionApi {
    /**
     * Queries /version, sending versionType as a request parameter; cacheTime is 30.
     */
    @CacheConfig(cacheTime = 30L)
    @NoToastAnnotation
    @RequestPath("/version")
    @NotNull
    Call<ResultVO<VersionVO>> getVersion(@RequestParam("versionType") int i);
}
