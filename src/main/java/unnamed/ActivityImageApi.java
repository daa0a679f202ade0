/*
 * Retrofit declaration for an image upload: the given parts go to the activity image endpoint as
 * multipart data, and the call yields a ResultVO wrapping a list of strings.
 */
package unnamed;

import java.util.List;

import net.galmetec.lifeup.datasource.network.vo.ResultVO;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import org.jetbrains.annotations.NotNull;

public interface ActivityImageApi {

  /**
   * Sends all parts in one multipart POST.
   */
  @Multipart
  @POST("/upload/image/activity")
  @NotNull
  Call<ResultVO<List<String>>> uploadActivityImages(
      @Part @NotNull List<MultipartBody.Part> list
  );
}
