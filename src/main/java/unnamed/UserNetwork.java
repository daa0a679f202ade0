package unnamed;

import net.galmetec.lifeup.datasource.network.vo.AttributionVO;
import net.galmetec.lifeup.datasource.network.vo.FollowCountVO;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;
import net.galmetec.lifeup.datasource.network.vo.UserDetailVO;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The users API of the app's own server (UserNetworkImpl): a user's page, attributes and follow
 * counts; following is a POST and unfollowing a DELETE on the same path.
 */
public interface UserNetwork {

    @GET("/users/{userId}")
    @NotNull
    Call<ResultVO<UserDetailVO>> getUserDetail(@Path("userId") long userId);

    @GET("/users/{userId}/attribute")
    @NotNull
    Call<ResultVO<AttributionVO>> getUserAttribution(@Path("userId") long userId);

    @POST("/users/{userId}/follow")
    @NotNull
    Call<ResultVO<Object>> followUser(@Path("userId") long userId);

    @DELETE("/users/{userId}/follow")
    @NotNull
    Call<ResultVO<Object>> unfollowUser(@Path("userId") long userId);

    /**
     * Retrofit leaves out a null userId, which asks for the signed-in user's own counts.
     */
    @GET("/users/follow/count")
    @NotNull
    Call<ResultVO<FollowCountVO>> getFollowCount(@Query("userId") @Nullable Long userId);
}
