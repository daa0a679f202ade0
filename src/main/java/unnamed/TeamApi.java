/*
 * A Retrofit interface for team endpoints: creating, editing, listing, searching, joining,
 * quitting, giving up, ending and signing in to teams, plus paged members, records and tag
 * lookups. Each method returns an unexecuted Call that wraps a ResultVO. Path ids are substituted
 * into the URL, and Retrofit leaves out query parameters whose value is null, which makes the
 * getTeamList filters optional. Defaults rebuilds getTeamList calls, filling in default filter
 * values chosen by a bit mask.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import java.util.List;

import net.galmetec.lifeup.datasource.network.vo.ActivityVO;
import net.galmetec.lifeup.datasource.network.vo.PageVO;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;
import net.galmetec.lifeup.vo.TagListResponseVO;
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO;
import net.galmetec.lifeup.datasource.network.vo.TeamDetailVO;
import net.galmetec.lifeup.datasource.network.vo.TeamEditVO;
import net.galmetec.lifeup.datasource.network.vo.TeamListVO;
import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO;
import net.galmetec.lifeup.datasource.network.vo.TeamTaskVO;
import net.galmetec.lifeup.datasource.network.vo.TeamVO;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TeamApi {
    @PUT("/teams/{teamId}")
    @NotNull
    Call<ResultVO<Object>> updateTeam(@Body @NotNull TeamEditVO vo, @Path("teamId") long teamId);

    @POST("/teams/new")
    @NotNull
    Call<ResultVO<TeamTaskVO>> createTeam(@Body @NotNull TeamVO vo);

    /**
     * getTeamList and searchTeams share GET /teams and both carry a cache time of 5. They differ
     * only in which query filters they send.
     */
    @GET("/teams")
    @Cached(cacheTime = 5L)
    @ResponseCache
    @NotNull
    Call<ResultVO<PageVO<TeamListVO>>> getTeamList(@Query("currentPage") long currentPage, @Query("size") long size, @Query("teamRank") @Nullable Integer teamRank, @Query("startDateFilter") @Nullable Boolean startDateFilter, @Query("createSource") @Nullable Integer createSource, @Query("daysCount") @Nullable Integer daysCount, @Query("tagId") @Nullable Long tagId);

    /**
     * currentPage and size travel as query parameters, the same paging pattern that records and
     * team lists use.
     */
    @GET("/teams/{teamId}/members")
    @Cached(cacheTime = 30L)
    @ResponseCache
    @NotNull
    Call<ResultVO<PageVO<TeamMembaerListVO>>> getTeamMembers(@Path("teamId") long teamId, @Query("currentPage") long currentPage, @Query("size") long size);

    @DELETE("/teams/{teamId}/members/quit")
    @NotNull
    Call<ResultVO<Object>> quitTeam(@Path("teamId") long teamId);

    /**
     * Tags have the longest cache time here, 720. The language is sent as a client-language
     * header, not as a query parameter.
     */
    @GET("/tag")
    @Cached(cacheTime = 720L)
    @ResponseCache
    @NotNull
    Call<ResultVO<TagListResponseVO>> getTags(@Query("tagBizType") @NotNull String tagBizType, @Query("tagType") @Nullable String tagType, @Header("client-language") @NotNull String clientLanguage);

    @GET("/teams/{teamId}/records")
    @Cached(cacheTime = 10L)
    @ResponseCache
    @NotNull
    Call<ResultVO<PageVO<TeamActivityListVO>>> getTeamRecords(@Path("teamId") long teamId, @Query("currentPage") long currentPage, @Query("size") long size);

    @POST("/teams/{teamId}/end")
    @NotNull
    Call<ResultVO<Object>> endTeam(@Path("teamId") long teamId);

    @POST("/teams/{teamId}/sign")
    @NotNull
    Call<ResultVO<TeamTaskVO>> signTeam(@Path("teamId") long teamId, @Body @NotNull ActivityVO activity);

    @GET("/teams/{teamId}/next_sign")
    @NoCache
    @NotNull
    Call<ResultVO<TeamTaskVO>> getNextSign(@Path("teamId") long teamId);

    /**
     * Retrofit sends one teamIdArr parameter per array element, so ids {3, 7} become
     * teamIdArr=3&teamIdArr=7.
     */
    @GET("/teams/next_signs")
    @NoCache
    @NotNull
    Call<ResultVO<List<TeamTaskVO>>> getNextSigns(@Query("teamIdArr") @NotNull Long[] teamIds);

    @POST("/teams/{teamId}/giveUp")
    @NotNull
    Call<ResultVO<TeamTaskVO>> giveUpTeam(@Path("teamId") long teamId);

    /**
     * Joining is a POST to the bare team path, while a GET to the same path reads the team detail
     * below.
     */
    @POST("/teams/{teamId}")
    @NotNull
    Call<ResultVO<TeamTaskVO>> joinTeam(@Path("teamId") long teamId);

    @GET("/teams/{teamId}")
    @Cached(cacheTime = 30L)
    @NotNull
    Call<ResultVO<TeamDetailVO>> getTeamDetail(@Path("teamId") long teamId);

    @GET("/teams")
    @Cached(cacheTime = 5L)
    @ResponseCache
    @NotNull
    Call<ResultVO<PageVO<TeamListVO>>> searchTeams(@Query("currentPage") long currentPage, @Query("size") long size, @Query("teamTitle") @NotNull String teamTitle, @Query("createSource") @Nullable Integer createSource);

    final class Defaults {
        // Fills in the default arguments of getTeamList selected by the mask bits.
        public static Call requestTeamList$default(TeamApi teamApi, long currentPage, long size, Integer teamRank, Boolean startDateFilter, Integer createSource, Integer daysCount, Long tagId, int mask, Object superCall) {
            Long tag;
            Integer days;
            Integer rank;
            Boolean filterByStart;
            Integer source;
            // A non-null superCall is rejected before any argument is read.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTeamList");
            }
            // Only bits 4 through 64 are tested, so currentPage and size are always passed through
            // as given. Bit 4 resets teamRank to null.
            if ((mask & 4) != 0) {
                rank = null;
            } else {
                rank = teamRank;
            }
            // Bit 8 forces startDateFilter to TRUE and bit 16 sets createSource to 1. Bits 32 and
            // 64 null out daysCount and tagId, which drops those query parameters.
            if ((mask & 8) != 0) {
                filterByStart = Boolean.TRUE;
            } else {
                filterByStart = startDateFilter;
            }
            if ((mask & 16) != 0) {
                source = 1;
            } else {
                source = createSource;
            }
            if ((mask & 32) != 0) {
                days = null;
            } else {
                days = daysCount;
            }
            if ((mask & 64) != 0) {
                tag = null;
            } else {
                tag = tagId;
            }
            // Example: mask 24 (8|16) with teamRank 2 sends teamRank=2, startDateFilter=true and
            // createSource=1, plus the daysCount and tagId that were passed in.
            return teamApi.getTeamList(currentPage, size, rank, filterByStart, source, days, tag);
        }
    }
}
