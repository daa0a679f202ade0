package net.galmetec.lifeup.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import net.galmetec.lifeup.R
import unnamed.ShopServiceImpl

/**
 * Told by CommonCountDownTimerService that a shop item's countdown ended (extra SHOP_ITEM_ID),
 * once the service has taken its running notification away: leaves a notification that says so.
 */
class TimerCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val itemId = intent.getLongExtra("SHOP_ITEM_ID", 0L)
        val itemName = ShopServiceImpl.getInstance().getShopItemById(itemId)?.itemName ?: ""
        val notification = NotificationCompat.Builder(context, "net.galmetec.lifeup.Pomodoro")
            .setSmallIcon(R.drawable.ic_launcher_notifaction)
            .setContentTitle(context.getString(R.string.goods_effect_countdown_timer) + "-" + itemName)
            .setContentText(context.getString(R.string.custom_sound_effect_shop_item_timer_end))
            .setAutoCancel(true)
            .build()
        // The same id as the countdown's paused notification (300000 + item), so a later start clears it.
        NotificationManagerCompat.from(context).notify((300000L + itemId).toInt(), notification)
    }
}
