/*
 * Opens a chat with a given account number by firing a VIEW intent for an mqqwpa chat URL. If
 * starting the activity throws, it shows a short toast instead.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QqChatOpener {
  @NotNull
  public static final QqChatOpener instance = new QqChatOpener();

  /**
   * Default-argument bridge: when bit 1 of mask is set, a fixed number replaces qq. The marker is
   * unused.
   */
  public static void openQqChatDefault(QqChatOpener opener, Context context, String qq, int mask, Object marker) {
    if ((mask & 1) != 0) {
      qq = "123456789";
    }

    opener.openQqChat(context, qq);
  }

  public final void openQqChat(@Nullable Context context, @NotNull String qq) {
    Intrinsics.checkNotNullParameter(qq, "qq");
    // A null context makes the call a silent no-op.
    if (context != null) {
      try {
        String url = Intrinsics.stringPlus("mqqwpa://im/chat?chat_type=wpa&uin=", qq);
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
      } catch (Exception e) {
        Toast.makeText(context, "尚未安装QQ", 0).show();
      }

    }
  }
}
