/*
 * Login handler singleton that can carry a redirect URI and an auth type into each login request
 * it builds. Every method first asks CrashReporter3 whether this class or instance is marked as
 * crashing; if so, it returns null or does nothing. Any Throwable raised inside is passed to
 * CrashReporter3.handleThrowable, with the same null result.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.facebook.login.LoginClient;

import java.util.Collection;

public class WebLoginBehavior extends WebLoginHandler {
  public static volatile WebLoginBehavior INSTANCE = null;
  public Uri REDIRECT_URI;
  @Nullable
  public String AUTHTYPE;

  /**
   * Double-checked locking on the volatile INSTANCE creates at most one object, even when called
   * from several threads.
   */
  public static WebLoginBehavior getInstance() {
    if (CrashReporter3.isCrashing(WebLoginBehavior.class)) {
      return null;
    } else {
      WebLoginBehavior result;
      try {
        if (INSTANCE == null) {
          synchronized (WebLoginBehavior.class) {
            if (INSTANCE == null) {
              INSTANCE = new WebLoginBehavior();
            }
          }
        }

        result = INSTANCE;
      } catch (Throwable e) {
        CrashReporter3.handleThrowable(e, WebLoginBehavior.class);
        return null;
      }

      return result;
    }
  }

  @Nullable
  public String getAuthType() {
    if (CrashReporter3.isCrashing(this)) {
      return null;
    } else {
      String result;
      try {
        result = this.AUTHTYPE;
      } catch (Throwable e) {
        CrashReporter3.handleThrowable(e, this);
        return null;
      }

      return result;
    }
  }

  public Uri getRedirectUri() {
    if (CrashReporter3.isCrashing(this)) {
      return null;
    } else {
      Uri result;
      try {
        result = this.REDIRECT_URI;
      } catch (Throwable e) {
        CrashReporter3.handleThrowable(e, this);
        return null;
      }

      return result;
    }
  }

  public void setRedirectUri(Uri redirectUri) {
    if (!CrashReporter3.isCrashing(this)) {
      try {
        this.REDIRECT_URI = redirectUri;
      } catch (Throwable e) {
        CrashReporter3.handleThrowable(e, this);
      }

    }
  }

  @Override
  public LoginClient.Request createLoginRequest(Collection<String> permissions) {
    if (CrashReporter3.isCrashing(this)) {
      return null;
    } else {
      LoginClient.Request result;
      try {
        // The base request is built first. Then the redirect URI, in string form, and the auth
        // type are each passed to it, but only when non-null; both are read through the guarded
        // getters.
        LoginClient.Request request = super.createLoginRequest(permissions);
        Uri redirectUri = this.getRedirectUri();
        if (redirectUri != null) {
          request.l(redirectUri.toString());
        }

        String authType = this.getAuthType();
        if (authType != null) {
          request.k(authType);
        }

        result = request;
      } catch (Throwable e) {
        CrashReporter3.handleThrowable(e, this);
        return null;
      }

      return result;
    }
  }
}
