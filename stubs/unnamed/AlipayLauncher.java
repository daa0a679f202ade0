package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

/**
 * Stand-in for the Alipay client launcher (the Alipay SDK is not served): opens the Alipay app on
 * a payee's QR code when that app is installed, else says that it is absent. No payment is made here.
 */
public final class AlipayLauncher {
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isClientInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the Alipay app on qrCode; false, with a toast, when the app is absent. */
    public static boolean open(Activity activity, String qrCode) {
        if (!isClientInstalled(activity)) {
            Toast.makeText(activity, "尚未安装支付宝", Toast.LENGTH_SHORT).show();
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("alipayqr://platformapi/startapp?saId=10000007&qrcode=" + Uri.encode(qrCode))));
        return true;
    }
}
