/*
 * Binds a layout rooted at a NestedScrollView to typed view references. The static bind method
 * looks up fourteen required child views by resource ID in a fixed order, and it passes them to
 * the constructor only when every lookup succeeds. A failed lookup stops the chain and becomes a
 * NullPointerException that names the missing resource. The constructor keeps the root and ten of
 * those views in final public fields, which callers read directly.
 */
package net.galmetec.lifeup.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.robinhood.ticker.TickerView;

public final class DialogShopItemDetailBinding implements ViewBinding {

    /**
     * The view handed to bind, cast to NestedScrollView; getRoot returns it.
     */
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * The three RecyclerViews come from bind's sixth, seventh and eighth lookups, in the order
     * these fields are declared.
     */
    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final RecyclerView secondList;

    @NonNull
    public final RecyclerView thirdList;

    @NonNull
    public final Spinner spinner;

    /**
     * Filled from the eleventh lookup, not the tenth; the TextView found tenth is required by bind
     * but not kept in a field.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView priceText;

    @Override
    @NonNull
    public final NestedScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogShopItemDetailBinding bind(@NonNull View view) {
        // id is set before each findViewById so that, when a lookup returns null and the nested
        // ifs fall through, it still holds the ID of the missing view. For example, if the header
        // layout is absent, id was last set just before that lookup, so the exception names that
        // resource.
        int id = 2131296752;
        // This first child must exist for bind to succeed, even though the constructor stores no
        // field for it.
        ConstraintLayout topLayout = (ConstraintLayout) view.findViewById(2131296752);
        if (topLayout != null) {
            id = 2131297185;
            ImageView image = (ImageView) view.findViewById(2131297185);
            if (image != null) {
                id = 2131297343;
                LinearLayout container = (LinearLayout) view.findViewById(2131297343);
                if (container != null) {
                    id = 2131297361;
                    ConstraintLayout headerLayout = (ConstraintLayout) view.findViewById(2131297361);
                    if (headerLayout != null) {
                        id = 2131297367;
                        ConstraintLayout footerLayout = (ConstraintLayout) view.findViewById(2131297367);
                        if (footerLayout != null) {
                            id = 2131297644;
                            RecyclerView rvFirst = (RecyclerView) view.findViewById(2131297644);
                            if (rvFirst != null) {
                                id = 2131297651;
                                RecyclerView rvSecond = (RecyclerView) view.findViewById(2131297651);
                                if (rvSecond != null) {
                                    id = 2131297659;
                                    RecyclerView rvThird = (RecyclerView) view.findViewById(2131297659);
                                    if (rvThird != null) {
                                        id = 2131297767;
                                        Spinner spinner = (Spinner) view.findViewById(2131297767);
                                        if (spinner != null) {
                                            id = 2131298125;
                                            TextView tvSubtitle = (TextView) view.findViewById(2131298125);
                                            if (tvSubtitle != null) {
                                                id = 2131298190;
                                                TextView tvTitle = (TextView) view.findViewById(2131298190);
                                                if (tvTitle != null) {
                                                    id = 2131298193;
                                                    TextView tvPrice = (TextView) view.findViewById(2131298193);
                                                    if (tvPrice != null) {
                                                        id = 2131298275;
                                                        // A TickerView from the ticker library; it is
                                                        // required here although, like the subtitle and
                                                        // description views, it is not stored.
                                                        TickerView tvTicker = (TickerView) view.findViewById(2131298275);
                                                        if (tvTicker != null) {
                                                            id = 2131298343;
                                                            TextView tvDesc = (TextView) view.findViewById(2131298343);
                                                            if (tvDesc != null) {
                                                                // Reached only when all fourteen lookups are
                                                                // non-null. The root is cast, not looked up, so a
                                                                // root of another type fails with ClassCastException
                                                                // rather than the missing-view message.
                                                                return new DialogShopItemDetailBinding((NestedScrollView) view,
                                                                        topLayout, image, container, headerLayout, footerLayout,
                                                                        rvFirst, rvSecond, rvThird, spinner, tvSubtitle,
                                                                        tvTitle, tvPrice, tvTicker, tvDesc);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message;
        // it throws Resources.NotFoundException if the ID is not a known resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Takes the root plus all fourteen looked-up views in lookup order, but assigns only the root
     * and ten of them; topLayout, tvSubtitle, tvTicker and tvDesc are accepted without being
     * stored.
     */
    public DialogShopItemDetailBinding(@NonNull NestedScrollView rootView, @NonNull ConstraintLayout topLayout, @NonNull ImageView image, @NonNull LinearLayout container, @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout footerLayout, @NonNull RecyclerView rvFirst, @NonNull RecyclerView rvSecond, @NonNull RecyclerView rvThird, @NonNull Spinner spinner, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull TextView tvPrice, @NonNull TickerView tvTicker, @NonNull TextView tvDesc) {
        super();
        this.rootView = rootView;
        this.image = image;
        this.container = container;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.firstList = rvFirst;
        this.secondList = rvSecond;
        this.thirdList = rvThird;
        this.spinner = spinner;
        this.titleText = tvTitle;
        this.priceText = tvPrice;
    }
}
