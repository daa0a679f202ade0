/*
 * Pages what's-new cards in the order addCard received them. Each page is a freshly inflated
 * item_feature_card view, added to the container in instantiateItem and removed in destroyItem.
 * That view is also the page key returned to the pager.
 */
package net.galmetec.lifeup.view.pagecardview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import net.galmetec.lifeup.R
import unnamed.FeatureCardData

/** The what's-new pager's cards (FeatureActivity), one page each, in the order they are added. */
class CardPagerAdapter(private val context: Context) : PagerAdapter() {
    private val cards = ArrayList<FeatureCardData>()

    fun addCard(card: FeatureCardData) {
        cards.add(card)
    }

    override fun getCount(): Int = cards.size

    /**
     * instantiateItem returns the page's view as its key, so the view and the key are the same
     * object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val card = cards[position]
        // The view is inflated without being attached so the adapter can fill it first; it is
        // attached explicitly below.
        val view = LayoutInflater.from(context).inflate(R.layout.item_feature_card, container, false)
        view.findViewById<TextView>(R.id.tv_card_title).setText(card.titleRes)
        view.findViewById<TextView>(R.id.tv_card_content).setText(card.contentRes)
        view.findViewById<TextView>(R.id.tv_card_version).text = card.version
        val image = view.findViewById<ImageView>(R.id.iv_card_image)
        // An imageRes of 0 means the card has no image, so the ImageView is hidden instead of
        // being set.
        if (card.imageRes == 0) image.visibility = View.GONE else image.setImageResource(card.imageRes)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Every key is a view returned by instantiateItem, so the cast holds.
        container.removeView(obj as View)
    }
}
