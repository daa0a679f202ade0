package unnamed;

import net.galmetec.lifeup.datasource.network.vo.PageVO;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The World tab's moments feed on the app's own server (MomentsPageRepository): the team records
 * of all users, a page at a time.
 */
public interface MomentsApi {

    @GET("/teams/records")
    @Cached(cacheTime = 10L)
    @ResponseCache
    @NotNull
    Call<ResultVO<PageVO<TeamActivityListVO>>> getMoments(@Query("currentPage") long currentPage, @Query("size") long size, @Query("filter") boolean filter, @Query("latest") boolean latest);
}
