package net.galmetec.lifeup.mvp.mvvm.dlc;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmActivity;
import net.galmetec.lifeup.ui.mvvm.dlc.DlcPurchaseFragment;
import net.galmetec.lifeup.ui.mvvm.dlc.DlcPurchaseGlobalFragment;

import org.jetbrains.annotations.Nullable;

import unnamed.BuildFlavor;

public final class DlcActivity extends MvvmActivity {
    @Override
    public @Nullable Integer getLayoutId() {
        return R.layout.activity_dlc;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar
        this.getWindow().addFlags(67108864);
        // The dark-icon flag needs API 23. Older devices keep only the translucent bar set above.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = this.getWindow();
            View decorView = window.getDecorView();
            // Lay out under the status bar and use dark status bar icons
            decorView.setSystemUiVisibility(9216);
        }
        // The page follows BuildFlavor: store billing on Google Play installs, the app's own payment channels elsewhere
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_dlc, BuildFlavor.INSTANCE.isGooglePlayChannel()
                    ? new DlcPurchaseGlobalFragment() : new DlcPurchaseFragment()).commit();
        }

    }
}
