package unnamed;

import net.galmetec.lifeup.datasource.network.vo.PageVO;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;
import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The leaderboard of the app's own server (BoardPresenterImpl), paged like a team's members.
 */
public interface BoardApi {

    @GET("/board")
    @Cached(cacheTime = 10L)
    @ResponseCache
    @NotNull
    Call<ResultVO<PageVO<TeamMembaerListVO>>> getBoard(@Query("currentPage") long currentPage, @Query("size") long size);
}
