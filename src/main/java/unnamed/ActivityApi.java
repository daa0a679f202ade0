/*
 * Declares the Retrofit endpoints behind ActivityRepository. Besides the records and their
 * deletion, it pages a user's teams, followers and followed users, and searches users by nickname.
 * Every call returns a Call of a ResultVO, which the repository awaits and unwraps before reading
 * its data.
 */
package unnamed;

import net.galmetec.lifeup.datasource.network.vo.PageVO;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO;
import net.galmetec.lifeup.datasource.network.vo.TeamListVO;
import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The activity records API of the app's own server (ActivityRepository): a user's records page by
 * page, as TeamApi pages a team's, and the deletion of one record.
 */
public interface ActivityApi {

    /**
     * Every list call here shares the paging pair currentPage and size; ActivityRepository fills
     * them from the PageVO, using 1 and 30 when they are unset.
     */
    @GET("/users/{userId}/records")
    @NotNull
    Call<ResultVO<PageVO<TeamActivityListVO>>> getUserRecords(@Path("userId") long userId, @Query("currentPage") long currentPage, @Query("size") long size);

    /**
     * The server gets mode unchanged, ahead of the paging values.
     */
    @GET("/users/{userId}/teams")
    @NotNull
    Call<ResultVO<PageVO<TeamListVO>>> getUserTeams(@Path("userId") long userId, @Query("mode") int mode, @Query("currentPage") long currentPage, @Query("size") long size);

    @GET("/users/{userId}/followers")
    @NotNull
    Call<ResultVO<PageVO<TeamMembaerListVO>>> getFollowers(@Path("userId") long userId, @Query("currentPage") long currentPage, @Query("size") long size);

    @GET("/users/{userId}/following")
    @NotNull
    Call<ResultVO<PageVO<TeamMembaerListVO>>> getFollowing(@Path("userId") long userId, @Query("currentPage") long currentPage, @Query("size") long size);

    /**
     * Retrofit URL-encodes the nickname as a query value.
     */
    @GET("/users")
    @NotNull
    Call<ResultVO<PageVO<TeamMembaerListVO>>> searchUsers(@Query("nickname") @NotNull String nickname, @Query("currentPage") long currentPage, @Query("size") long size);

    /**
     * The body is typed Object, so callers read only the result's success flag.
     */
    @DELETE("/records/{recordId}")
    @NotNull
    Call<ResultVO<Object>> deleteRecord(@Path("recordId") long recordId);
}
