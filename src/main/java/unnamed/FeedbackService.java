/*
 * Retrofit API that POSTs a FeedbackVO as the request body to /feedback/new; the returned Call
 * does nothing until executed or enqueued.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.Body;
import net.galmetec.lifeup.datasource.network.vo.FeedbackVO;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.POST;

public interface FeedbackService {

    @POST("/feedback/new")
    @NotNull
    Call<ResultVO<Object>> submitFeedback(@Body @NotNull FeedbackVO feedback);

}
