/*
 * OkHttp interceptor that inspects every Retrofit response after the call proceeds, and returns
 * the same response object on every path. A 504 posts a no-network toast to the main thread,
 * unless the method has a ResponseCache or NoToastAnnotation annotation or network tips are off.
 * For a 200 with a body, it reads a copy of the body, parses it with Gson as a ResultVO, and shows
 * messages or clears the login token based on the result's own code. It skips this for some paths
 * and for methods marked NoToastAnnotation. Parse errors are printed and otherwise ignored.
 */
package unnamed;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.nio.charset.Charset;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.application.ActivityManager;
import net.galmetec.lifeup.application.LifeUpApplication;
import net.galmetec.lifeup.datasource.network.vo.ResultVO;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Invocation;

import org.jetbrains.annotations.NotNull;

/**
 * 对返回值进行全局的检查和处理.
 */

public final class StatusInterceptor implements Interceptor {
  private static final String TAG = "StatusInterceptor";

  /**
   * Set by the instance initializer at the end of the class; the 500203 branch clears the token
   * through it.
   */
  @NotNull
  public final EventTracker repository;

  public static final void showNoNetworkToast() {
    ToastHelper.Companion.show(AppUtils.getAppContext().getString(R.string.network_no_network));
  }

  @Override
  @NotNull
  public Response intercept(@NotNull Chain chain) throws IOException {
    Response response = chain.proceed(chain.request());
    ResponseBody responseBody = response.body();
    // Requests that do not come from Retrofit carry no Invocation tag, and they pass through
    // without any checks.
    Invocation requestTag = chain.request().tag(Invocation.class);
    if (requestTag == null) {
      return response;
    } else {
      NoToastAnnotation noToastAnnotation = requestTag.method().getAnnotation(NoToastAnnotation.class);
      ResponseCache ResponseCache2 = requestTag.method().getAnnotation(
          ResponseCache.class
      );
      if (ResponseCache2 == null && (noToastAnnotation == null && response.code() == 504)
          && AppConfig.Companion.isNetworkTipEnabled()) {
        // The toast is posted to the main handler because intercept runs on a network thread.
        MainThreadPoster.mainHandler.post(StatusInterceptor::showNoNetworkToast);
      }
      if (responseBody != null && response.code() == 200) {
        BufferedSource source = responseBody.source();
        // Buffers the entire body, and the clone below reads from a copy. The original buffer is
        // left unconsumed, so the caller can still read the body.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.getBuffer();
        Charset utf8 = Charset.forName("UTF-8");
        String bodyString = buffer.clone().readString(utf8);
        String url = chain.request().url().encodedPath();
        try {
          ResultVO result = (ResultVO) NetworkClient.Companion.getGson().fromJson(
              bodyString, ResultVO.class
          );
          String errorMsg = result != null ? result.getMsg() : null;
          if (errorMsg != null) {
            Log.d(TAG, errorMsg);
          }
          // The success test uses the JSON code, not the HTTP status: an HTTP 200 whose body has
          // code 500 still counts as an error.
          boolean success = result != null && result.getCode() == 200;
          if (success) {
            return response;
          }
          // Paths containing /action/report or /config/rule show no message. The
          // /goods/share path stays silent only for code 500101.
          if (!StringsKt.contains(url, "/action/report", false)
              && !StringsKt.contains(url, "/config/rule", false)) {
            // Example: on /goods/share, code 500101 returns silently, while any other code goes on
            // to the switch below.
            if (!StringsKt.contains(url, "/goods/share", false) || result.getCode() != 500101) {
              if (noToastAnnotation == null) {
                switch (result.getCode()) {
                  case 500202:
                    ToastHelper.Companion.show(LifeUpApplication.Companion.getLifeUpApplication()
                        .getString(R.string.network_login_invaild));
                    return response;
                  case 500203:
                    ToastHelper.Companion.show(LifeUpApplication.Companion.getLifeUpApplication()
                        .getString(R.string.network_login_invaild));
                    // Unlike 500202, this code also clears the stored token and refreshes the main
                    // activity header.
                    repository.setToken("");
                    ActivityManager.Companion.notifyMainActivityUpdateHeader();
                    return response;
                  case 500801:
                  // These two codes return without any toast.
                  case 500905:
                    return response;
                  default:
                    // Only the language code is compared, so any "zh" locale, whatever its region,
                    // gets msg.
                    String zh = LocaleUtils.getCurrentLocale(LifeUpApplication.Companion.getLifeUpApplication())
                        .getLanguage();
                    // msg is shown when the language is "zh". Otherwise globalMsg is
                    // shown. A null message shows nothing.
                    if(Intrinsics.areEqual(zh, "zh")){
                        if(result.getMsg() != null){
                            ToastHelper.Companion.show(result.getMsg());
                        }
                    }else{
                        String globalMsg = result.getGlobalMsg();
                        if(globalMsg != null){
                            ToastHelper.Companion.show(globalMsg);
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
    // Runs at construction, so each interceptor takes the UserServiceImpl instance that exists
    // when it is created.
    repository = UserServiceImpl.Companion.getInstance();
  }
}
