/*
 * Handles countdown actions sent by broadcast. The item id and action are read from the intent
 * extras, and the action is forwarded to the shared countdown controller. The timer service is
 * then asked to refresh.
 */
package net.galmetec.lifeup.mvp.mvvm.pomodoro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.galmetec.lifeup.mvp.mvvm.pomodoro.CommonCountDownTimerService;

import org.jetbrains.annotations.NotNull;

import unnamed.CountdownController;
import unnamed.ServiceProvider;

public final class CommonCountdownActionReceiver extends BroadcastReceiver {

    /**
     * Fetched once, when the receiver instance is created.
     */
    public final CountdownController countdownController = ServiceProvider.INSTANCE.getCountdownController();

    @Override
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {
        String action = intent.getStringExtra("action");
        long itemId = intent.getLongExtra("itemId", -1);
        
        // A missing extra defaults to -1, so an intent without a positive id returns early and
        // does not refresh.
        if (itemId <= 0) {
            return;
        }
        
        // A null or unknown action changes nothing but still falls through to the refresh.
        if (action != null) {
            switch (action) {
                case "end":
                    countdownController.endCountdown(itemId, 0);
                    break;

                case "pause":
                    countdownController.pauseCountdown(itemId);
                    break;
            }
        }
        
        CommonCountDownTimerService.Companion.refresh(context);
    }
}
