/*
 * Retrofit interface for report endpoints: fetching the report types and posting a new report
 * record.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import java.util.ArrayList;

import net.galmetec.lifeup.datasource.network.vo.ReportDetailVO;
import net.galmetec.lifeup.datasource.network.vo.ReportTypeVO;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;

import org.jetbrains.annotations.NotNull;

public interface ReportApi {

    @GET("/report/types")
    @Cacheable(cacheTime = 3600L)
    @NotNull Call<ResultVO<ArrayList<ReportTypeVO>>> getReportTypes();

    /**
     * The body is serialized by the Retrofit converter; as with any Retrofit Call, nothing is sent
     * until execute or enqueue runs.
     */
    @POST("/report/records/new")
    @NotNull Call<ResultVO<Object>> submitReport(@Body @NotNull ReportDetailVO reportDetailVO);
}
