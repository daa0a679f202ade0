package unnamed;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import net.galmetec.lifeup.application.ActivityManager;
import net.galmetec.lifeup.application.LifeUpApplication;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

/**
 * 对返回值进行全局的检查和处理.
 */

public final class StatusInterceptor implements Interceptor {
  private static final String TAG = "StatusInterceptor";

  @NotNull
  public final EventTracker repository;

  public static final void showNoNetworkToast() {
    Logger2.instance.showWithContext(
        AppUtils.getAppContext().getString(R.string.network_no_network),
        AppUtils.getAppContext()
    );
  }

  @Override
  @NotNull
  public Response intercept(@NotNull Chain chain) throws IOException {
    Response response = chain.proceed(chain.request());
    ResponseBody responseBody = response.body();
    RequestTag requestTag = chain.request().tag(RequestTag.class);
    if (requestTag == null) {
      return chain.proceed(chain.request());
    } else {
      NoToastAnnotation noToastAnnotation = requestTag.method().getAnnotation(NoToastAnnotation.class);
      ResponseCache ResponseCache2 = requestTag.method().getAnnotation(
          ResponseCache.class
      );
      // The no-network toast needs a 504, no ResponseCache or NoToastAnnotation on the method, and
      // network tips enabled. It is posted to the main handler.
      if (ResponseCache2 == null && (noToastAnnotation == null && response.code() == 504)
          && AppConfig.Companion.isNetworkTipEnabled()) {
        MainThreadPoster.mainHandler.post(StatusInterceptor::showNoNetworkToast);
      }
      // Only a 200 response with a body is parsed. Everything else is returned unchanged.
      if (responseBody != null && response.code() == 200) {
        f63 source = responseBody.source();
        source.D(Long.MAX_VALUE);
        d63 buffer = source.getBuffer();
        Charset utf8 = Charset.forName("UTF-8");
        String bodyString = buffer.clone().x(utf8);
        String url = chain.request().url().encodedPath();
        // Any exception while parsing or handling is printed and the response is returned, so this
        // check never fails the call.
        try {
          ResultVO result = (ResultVO) NetworkClient.Companion.getRetrofit().l(
              bodyString, ResultVO.class
          );
          String errorMsg = result != null ? result.getMsg() : null;
          if (errorMsg != null) {
            Log.d(TAG, errorMsg);
          }
          // Success here means the parsed ResultVO code is 200, not the HTTP status. A null result
          // falls through to the handling below.
          boolean success = result != null && result.getCode() == 200;
          if (success) {
            return response;
          }
          // Paths matched by y81.I against /action/report or /config/rule show no message. The
          // /goods/share path stays silent only for code 500101.
          if (!y81.I(url, "/action/report", false, 2, null)
              && !y81.I(url, "/config/rule", false, 2, null)) {
            if (!y81.I(url, "/goods/share", false, 2, null) || result.getCode() != 500101) {
              if (noToastAnnotation == null) {
                // 500202 and 500203 show the login-invalid text. 500203 also clears the token and
                // refreshes the main header. 500801 and 500905 stay silent.
                switch (result.getCode()) {
                  case 500202:
                    Logger2.instance.show(LifeUpApplication.Companion.getLifeUpApplication()
                        .getString(R.string.network_login_invaild));
                    return response;
                  case 500203:
                    Logger2.instance.show(LifeUpApplication.Companion.getLifeUpApplication()
                        .getString(R.string.network_login_invaild));
                    repository.setToken("");
                    ActivityManager.Companion.notifyMainActivityUpdateHeader();
                    return response;
                  case 500801:
                  case 500905:
                    return response;
                  default:
                    String zh = LocaleUtils.getCurrentLocale(LifeUpApplication.Companion.getLifeUpApplication())
                        .getLanguage();
                    // msg is shown when r51.a matches the language to "zh". Otherwise globalMsg is
                    // shown. A null message shows nothing.
                    if(r51.a(zh, "zh")){
                        if(result.getMsg() != null){
                            Logger2.instance.show(result.getMsg());
                        }
                    }else{
                        String globalMsg = result.getGlobalMsg();
                        if(globalMsg != null){
                            Logger2.instance.show(globalMsg);
                        }
                    }
                    return response;
                }
              } else {
                return response;
              }
            } else {
              return response;
            }
          } else {
            return response;
          }
        } catch (Exception e) {
          e.printStackTrace();
          return response;
        }
      } else {
        return response;
      }
    }
  }

  {
    // The user repository is fetched once per interceptor instance.
    repository = UserServiceImpl.Companion.getInstance();
  }
}
