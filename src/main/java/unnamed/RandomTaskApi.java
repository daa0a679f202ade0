/*
 * Retrofit declarations of the random-task endpoints; each returns a Call whose body is a ResultVO
 * envelope, which RandomTaskRepository awaits and unwraps.
 */
package unnamed;

import java.util.List;

import net.galmetec.lifeup.datasource.network.vo.AddRandomTaskVO;
import net.galmetec.lifeup.datasource.network.vo.PageVO;
import net.galmetec.lifeup.datasource.network.vo.RandomTaskVO;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The random-task pool of the app's own server (RandomTaskRepository): paged, posted, edited and
 * deleted by the user who posted a task.
 */
public interface RandomTaskApi {

    /**
     * currentPage and size pick the page, and mine is sent as a query flag as given.
     */
    @GET("/random_tasks")
    @NotNull
    Call<ResultVO<PageVO<RandomTaskVO>>> getRandomTasks(@Query("currentPage") long currentPage, @Query("size") long size, @Query("mine") boolean mine);

    @GET("/random_tasks/{id}")
    @NotNull
    Call<ResultVO<RandomTaskVO>> getRandomTask(@Path("id") long id);

    @POST("/random_tasks")
    @NotNull
    Call<ResultVO<RandomTaskVO>> postRandomTask(@Body @NotNull AddRandomTaskVO vo);

    /**
     * The path id names the task to replace, and the body carries its new fields.
     */
    @PUT("/random_tasks/{id}")
    @NotNull
    Call<ResultVO<RandomTaskVO>> updateRandomTask(@Path("id") long id, @Body @NotNull AddRandomTaskVO vo);

    /**
     * The envelope's data is left as Object, because the repository reads only whether the delete
     * succeeded.
     */
    @DELETE("/random_tasks/{id}")
    @NotNull
    Call<ResultVO<Object>> deleteRandomTask(@Path("id") long id);

    /**
     * Sends the skill names as the body for task id, with source as a query parameter.
     */
    @POST("/random_tasks/{id}/skills")
    @NotNull
    Call<ResultVO<Object>> postRandomTaskSkills(@Path("id") long id, @Query("source") int source, @Body @NotNull List<String> skills);
}
