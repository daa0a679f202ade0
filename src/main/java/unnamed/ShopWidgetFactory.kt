package unnamed

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.ShopItemModel

/** The shop widget's rows (ShopWidgetService): the shop's items, each with its price. */
class ShopWidgetFactory(private val context: Context, @Suppress("UNUSED_PARAMETER") intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    private var items: List<ShopItemModel> = emptyList()

    override fun onCreate() {}

    override fun onDataSetChanged() {
        items = ShopServiceImpl.getInstance().listAllShopItems(false, -1L)
    }

    override fun onDestroy() {
        items = emptyList()
    }

    override fun getCount(): Int = items.size

    override fun getViewAt(position: Int): RemoteViews = RemoteViews(context.packageName, R.layout.widget_shop_item).apply {
        setTextViewText(R.id.tv_widget_shop_item, items[position].itemName)
        setTextViewText(R.id.tv_widget_shop_price, items[position].price.toString())
        setOnClickFillInIntent(R.id.tv_widget_shop_item, Intent())
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    override fun getItemId(position: Int): Long = items[position].id ?: position.toLong()

    override fun hasStableIds(): Boolean = true
}
