/*
 * Binds the draggable list of shared shop goods. Each OpenShopVO row shows name, price,
 * description, the creator's nickname tinted by user type and a like count, plus a round goods
 * image and a round creator avatar loaded as bitmaps through Glide. Three RequestOptions are built
 * once in the constructor and picked per row. The add button is disabled for goods already owned,
 * and clicks on add, more and the goods image view are reported as child clicks.
 */
package net.galmetec.lifeup.adapters;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.datasource.network.vo.OpenShopVO;
import net.galmetec.lifeup.datasource.network.vo.UserDetailVO;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DateFormatHelper;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import unnamed.IconLoader;
import unnamed.ImageTarget;
import kotlin.text.StringsKt;

/**
 * 打开商店的adapter
 */
public final class OpenShopAdapter extends BaseItemDraggableAdapter<OpenShopVO, BaseViewHolder> {
    /**
     * Used when the goods image is null or blank: the default goods icon serves as both
     * placeholder and error image.
     */
    @NotNull
    public final RequestOptions itemPlaceholderOptions;
    /**
     * Used when a goods image URL is present: the default goods icon shows while loading, and the
     * error picture shows if the load fails.
     */
    @NotNull
    public final RequestOptions itemErrorOptions;
    /**
     * Used for the creator's head image: a loading picture as placeholder and the error picture on
     * failure.
     */
    @NotNull
    public final RequestOptions loadingOptions;

    public OpenShopAdapter(final int i, @NotNull final List<OpenShopVO> data) {
        super(i, data);
        RequestOptions placeholderOptions = RequestOptions.placeholderOf(R.drawable.ic_default_shop_item).error(R.drawable.ic_default_shop_item);
        this.itemPlaceholderOptions = placeholderOptions;
        RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.ic_default_shop_item).error(R.drawable.ic_pic_error);
        this.itemErrorOptions = requestOptions;
        RequestOptions options = RequestOptions.placeholderOf(R.drawable.ic_pic_loading_cir).error(R.drawable.ic_pic_error);
        this.loadingOptions = options;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull OpenShopVO item) {
        final DateFormat dateOnlyFormat = DateFormatHelper.Companion.getInstance().getDateOnlyFormat();
        final BaseViewHolder setText = helper.setText(2131298067, item.getGoodsName()).setText(R.id.tv_price, String.valueOf(item.getGoodsPrice()));
        final int[] ids = new int[3];
        ids[0] = R.id.btn_add;
        ids[1] = R.id.btn_more;
        ids[2] = R.id.iv_avatar;
        // setGone with true keeps the add button visible, and the detail text starts in
        // textColor_slave.
        final BaseViewHolder setGone = setText.addOnClickListener(ids).setGone(R.id.btn_add, true).setTextColor(R.id.tv_detail, ContextCompat.getColor(this.mContext, R.color.textColor_slave));
        final UserDetailVO creator = item.getCreator();
        final Integer likeCount = item.getLikeCount();
        // A missing creator gives a null nickname, and a missing like count shows as "0".
        setGone.setText(2131298076, (creator == null) ? null : creator.getNickname()).setText(2131298230, String.valueOf(likeCount == null ? 0 : likeCount));
        final ImageView priceIv = helper.getView(R.id.iv_price);
        IconLoader.loadLocalIconView$default(priceIv, false, 1, null);
        final String goodsDesc = item.getGoodsDesc();
        // Only a non-null blank description is replaced by the default text with the creation
        // date, or today when the date is null. A null description shows as an empty string, and
        // any other text is shown as it is.
        if (goodsDesc != null && StringsKt.isBlank(goodsDesc)) {
            final Date createTime = item.getCreateTime();
            helper.setText(R.id.tv_detail, this.mContext.getString(R.string.goods_desc_default, dateOnlyFormat.format(createTime == null ? new Date() : createTime)));
        }
        else {
            final String goodsDescText = item.getGoodsDesc();
            helper.setText(R.id.tv_detail, goodsDescText == null ? "" : goodsDescText);
        }
        final UserDetailVO creator2 = item.getCreator();
        // Creator user types 1, -1 and 2 get gold_color; any other type, or no creator, gets
        // textColor_slave.
        if (creator2 == null || !Integer.valueOf(1).equals(creator2.getUserType())) {
            final UserDetailVO creator3 = item.getCreator();
            if (creator3 == null || !Integer.valueOf(-1).equals(creator3.getUserType())) {
                final UserDetailVO creator4 = item.getCreator();
                if (creator4 == null || !Integer.valueOf(2).equals(creator4.getUserType())) {
                    helper.setTextColor(2131298076, ContextCompat.getColor(this.mContext, R.color.textColor_slave));
                }
                else {
                    helper.setTextColor(2131298076, ContextCompat.getColor(this.mContext, R.color.gold_color));
                }
            }
            else {
                helper.setTextColor(2131298076, ContextCompat.getColor(this.mContext, R.color.gold_color));
            }
        }
        else {
            helper.setTextColor(2131298076, ContextCompat.getColor(this.mContext, R.color.gold_color));
        }
        ((FancyButton) helper.getView(R.id.btn_add)).setEnabled(!item.isAlreadyOwn());
        // The goods image goes into the view with id iv_avatar, while the creator avatar goes into
        // a separate view.
        final ImageView ivShopItem = helper.getView(R.id.iv_avatar);
        final ImageView ivAvatar = helper.getView(2131297128);
        final String goodsImg = item.getGoodsImg();
        RequestOptions options;
        // For example, goodsImg made only of spaces picks itemPlaceholderOptions, while any
        // non-blank URL picks itemErrorOptions.
        if (goodsImg == null || StringsKt.isBlank(goodsImg)) {
            options = itemPlaceholderOptions;
        }
        else {
            options = itemErrorOptions;
        }
        final RequestBuilder<Bitmap> glideRequest = Glide.with(this.mContext).asBitmap();
        glideRequest.apply(options);
        glideRequest.load(item.getGoodsImg());

        // Each loaded bitmap is wrapped in a circular RoundedBitmapDrawable before it is set, so
        // both images appear round.
        glideRequest.into(new ImageTarget(ivShopItem) {
            @Override
            public void onResourceReady(@Nullable Bitmap resource) {
                final RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                roundedBitmapDrawable.setCircular(true);
                ivShopItem.setImageDrawable(roundedBitmapDrawable);
            }
        });
        final RequestBuilder<Bitmap> glideRequest2 = Glide.with(this.mContext).asBitmap();
        glideRequest2.apply(loadingOptions);
        final UserDetailVO creator5 = item.getCreator();
        String userHead;
        // No creator means a null URL is passed to the avatar load.
        if (creator5 == null) {
            userHead = null;
        }
        else {
            userHead = creator5.getUserHead();
        }
        glideRequest2.load(userHead);
        glideRequest2.into(new ImageTarget(ivAvatar) {
            @Override
            public void onResourceReady(@Nullable Bitmap resource) {
                final RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                roundedBitmapDrawable.setCircular(true);
                ivAvatar.setImageDrawable(roundedBitmapDrawable);
            }
        });
    }
}
