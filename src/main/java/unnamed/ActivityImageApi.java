package unnamed;

import java.util.List;

import net.galmetec.lifeup.datasource.network.vo.ResultVO;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

public interface ActivityImageApi {

  /**
   * Sends all parts in one multipart POST, with the request timeout set to 60.
   */
  @MultipartRequest
  @RequestTimeout(timeout = 60)
  @PostRequest("/upload/image/activity")
  @NotNull
  ApiCall<ResultVO<List<String>>> uploadActivityImages(
      @FormPart @NotNull List<MultipartBody.Part> list
  );
}
