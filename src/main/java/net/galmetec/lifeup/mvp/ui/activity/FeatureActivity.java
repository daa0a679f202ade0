/*
 * Shows a swipeable deck of feature cards with a dot indicator and a close button. loadData fills
 * a CardPagerAdapter with FeatureCardData entries in a fixed order and attaches it to the
 * ViewPager with id container. It then links a CircleIndicator to that same pager and makes the
 * close image finish the activity. All views come through the id-keyed lookup cache at the end of
 * the class.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvpActivity;
import net.galmetec.lifeup.view.pagecardview.CardPagerAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.FeaturePresenter;
import unnamed.FeatureCardData;
import unnamed.MessageView;

public final class FeatureActivity extends MvpActivity<Object, FeaturePresenter>
        implements MessageView {

    public HashMap _$_findViewCache;

    @NotNull
    @Override
    public FeaturePresenter createPresenter() {
        return new FeaturePresenter();
    }


    @Override
    @Nullable
    public Integer getLayoutId() {
        return R.layout.activity_feature;
    }


    @Override
    public void loadData() {
        // Pages follow the order of addCard, so the first card added is the first page the user
        // sees and the last one added is reached by swiping furthest.
        CardPagerAdapter cardAdapter = new CardPagerAdapter(this);

        // Each card takes a title string, a body string, an image drawable and a label string.
        cardAdapter.addCard(new FeatureCardData(R.string.card_v176_title, R.string.card_v176_content, R.drawable.currency_adjust, "v1.76.0"));
        cardAdapter.addCard(new FeatureCardData(R.string.card_v175_title, R.string.card_v175_content, R.drawable.countdown_todo, "v1.75.0"));
        cardAdapter.addCard(new FeatureCardData(R.string.card_v174_title, R.string.card_v174_content, R.drawable.badge_countdown, "v1.74.0"));
        cardAdapter.addCard(new FeatureCardData(R.string.card_v173_title, R.string.card_v173_content, R.drawable.badge_edit, "v1.73.0"));
        cardAdapter.addCard(new FeatureCardData(R.string.card_v172_title, R.string.card_v172_content, R.drawable.swipe_todo, "v1.72.0"));
        cardAdapter.addCard(new FeatureCardData(R.string.card_v170_title, R.string.card_v170_content, R.drawable.currency_update, "v1.70.2"));
        cardAdapter.addCard(new FeatureCardData(R.string.card_v1700_title, R.string.card_v1700_content, R.drawable.info, "v1.70.0"));
        cardAdapter.addCard(new FeatureCardData(R.string.card_v168_title, R.string.card_v168_content, R.drawable.power_subtasks, "v1.69.0"));
        // this card has no image
        cardAdapter.addCard(new FeatureCardData(R.string.card_v167_title, R.string.card_v167_content, 0, "v1.68.0"));
        cardAdapter.addCard(new FeatureCardData(R.string.card_v166_title, R.string.card_v166_content, R.drawable.swipe_delete, "v1.67.0"));
        cardAdapter.addCard(new FeatureCardData(R.string.card_v165_title, R.string.card_v165_content, R.drawable.demo_test, "v1.65.0"));
        cardAdapter.addCard(new FeatureCardData(R.string.card_v164_title, R.string.card_v164_content, R.drawable.demo_test, "v1.64.0"));
        cardAdapter.addCard(new FeatureCardData(R.string.card_v163_title, R.string.card_v163_content, R.drawable.demo_beta, "v1.63.0"));
        cardAdapter.addCard(new FeatureCardData(R.string.card_v162_title, R.string.card_v162_content, R.drawable.demo_navigationdrawer, "v1.62.0"));


        ((ViewPager) _$_findCachedViewById(R.id.container)).setAdapter(cardAdapter);
        // Returns the same cached pager that was just given the adapter. With a limit of 3, up to
        // three pages on each side of the current one stay built.
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.container);
        viewPager.setOffscreenPageLimit(3);

        // Linked only after the pager holds its adapter, so the indicator attaches to a pager that
        // already contains every card.
        CircleIndicator indicator = (CircleIndicator) _$_findCachedViewById(R.id.indicator);
        indicator.setViewPager((ViewPager) _$_findCachedViewById(R.id.container));

        ((ImageView) _$_findCachedViewById(R.id.iv_close)).setOnClickListener(v -> this.finish());

    }


    /**
     * Creates the id-to-view map lazily and stores each findViewById result. A view that was not
     * found is stored as null, which counts as a miss, so it is looked up again next time.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }
}
