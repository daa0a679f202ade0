/*
 * Switches off several WebView features on one view: file and content access, three named
 * JavaScript interfaces, saved passwords, geolocation and mixed content. All helpers except
 * disableGeolocation guard some or all of their calls by API level, skipping settings that do not
 * apply on the running version.
 */
package unnamed;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSettings {
  public static void hardenWebView(WebView view) {
    WebSettings settings = view.getSettings();

    disableFileAccess(settings);
    removeJsInterfaces(view);
    disableSavePassword(settings);
    disableGeolocation(settings);
    disableMixedContent(settings);
    disableContentAccess(settings);
  }

  public static void disableFileAccess(WebSettings settings) {
    settings.setAllowFileAccess(false);
    // These two switches exist from API 16, so older versions only get the general file-access
    // switch.
    if (Build.VERSION.SDK_INT >= 16) {
      // Disabling "Access From File URLs"
      settings.setAllowFileAccessFromFileURLs(false);
      // Disabling "Access Universal From File URLs"
      settings.setAllowUniversalAccessFromFileURLs(false);
    }
  }

  public static void removeJsInterfaces(WebView view) {
    if (Build.VERSION.SDK_INT >= 11) {
      // Each name is removed on its own; removeJavascriptInterface exists from API 11, so nothing
      // is removed below that level.
      view.removeJavascriptInterface("searchBoxJavaBridge_");

      view.removeJavascriptInterface("accessibility");
      view.removeJavascriptInterface("accessibilityTraversal");
    }
  }

  @SuppressWarnings("deprecation")
  public static void disableSavePassword(WebSettings settings) {
    // Only applied up to API 18
    if (Build.VERSION.SDK_INT <= 18) {
      settings.setSavePassword(false);
    }
  }

  public static void disableGeolocation(WebSettings settings) {
    settings.setGeolocationEnabled(false);
  }

  public static void disableMixedContent(WebSettings settings) {
    if (Build.VERSION.SDK_INT >= 21) {
      // Blocks insecure resources on a secure page; this setting exists from API 21.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
  }

  public static void disableContentAccess(WebSettings settings) {
    if (Build.VERSION.SDK_INT >= 11) {
      // Disabling content URL access in the WebView
      settings.setAllowContentAccess(false);
    }
  }
}
