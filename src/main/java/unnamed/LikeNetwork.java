package unnamed;

import net.galmetec.lifeup.datasource.network.vo.LikeExchangeVO;
import net.galmetec.lifeup.datasource.network.vo.LikeVO;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The likes API of the app's own server (LikeNetworkImpl): a like and its undo are a POST and a
 * DELETE on the same path.
 */
public interface LikeNetwork {

    @POST("/likes/categories/{categoryId}")
    @NotNull
    Call<ResultVO<LikeVO>> likeIt(@Path("categoryId") long categoryId);

    @POST("/likes/teams/{teamId}")
    @NotNull
    Call<ResultVO<LikeVO>> likeTeam(@Path("teamId") long teamId);

    @DELETE("/likes/categories/{categoryId}")
    @NotNull
    Call<ResultVO<LikeVO>> undoLikeIt(@Path("categoryId") long categoryId);

    @DELETE("/likes/teams/{teamId}")
    @NotNull
    Call<ResultVO<LikeVO>> undoLikeTeam(@Path("teamId") long teamId);

    @GET("/likes/count")
    @NotNull
    Call<ResultVO<LikeVO>> getLikeCount();

    @POST("/likes/exchange")
    @NotNull
    Call<ResultVO<LikeExchangeVO>> exchangeLikeExp(@Body @NotNull LikeExchangeVO likeExchangeVO);
}
