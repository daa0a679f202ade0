/*
 * Retrofit declaration of a Weibo user lookup that sends GET /2/users/show.json with the token and
 * uid as query parameters. Nothing is sent until the returned Call is executed or enqueued.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import net.galmetec.lifeup.datasource.network.vo.WeiboUserVO;

import org.jetbrains.annotations.NotNull;

public interface WeiboApi {

    @GET("/2/users/show.json")
    @NotNull
    Call<WeiboUserVO> fetchUser(@NotNull @Query("access_token") String token,
                                @NotNull @Query("uid") String uid);
}
