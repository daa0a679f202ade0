/*
 * Retrofit interface with two endpoints. One posts an action record and gets back a generic
 * result. The other fetches grouped action record items, passing the language as a request header.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import java.util.List;

import net.galmetec.lifeup.datasource.network.vo.ActionRecordItemVO;
import net.galmetec.lifeup.datasource.network.vo.ActionRecordVO;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;

import org.jetbrains.annotations.NotNull;

public interface ActionRecordApi {
    @POST("/action/report")
    @NotNull Call<ResultVO<Object>> reportActionRecord(
        @Body @NotNull ActionRecordVO actionRecordVO
    );

    @GET("/action/record/group")
    @Cached(cacheTime = 120L)
    @NotNull Call<ResultVO<List<ActionRecordItemVO>>> getActionRecordGroup(
        @Header("lifeup-language") @NotNull String language
    );
}
