/*
 * Shows a user profile page: the name, address, counts, VIP marks, gender icon, a round avatar,
 * six attribute levels, and two tabs of fragments for that user. The activity is opened through
 * start, initView reads the user id from the intent, and initData asks the presenter for the
 * detail and the attributes; the UserDetailView methods implemented here put those results on
 * screen. A userId of -1 stands for the own profile, and that changes the follow button, the menu,
 * the VIP rule and a background refresh. The follow button keeps its state on the loaded
 * UserDetailVO and keeps a running follower total in followerAmount.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.ui.mvvm.profile.ProfileV2Activity;
import net.galmetec.lifeup.base.MvpActivity;
import net.galmetec.lifeup.mvp.mvvm.member.MemberActivity;
import net.galmetec.lifeup.mvp.ui.fragment.OpenShopFragment;
import net.galmetec.lifeup.mvp.ui.fragment.user.UserActivityFragment;
import net.galmetec.lifeup.ui.mvp.user.team.UserTeamActivity;
import net.galmetec.lifeup.view.calendarview.FragmentAdapter;
import net.galmetec.lifeup.datasource.network.vo.UserDetailVO;
import net.galmetec.lifeup.datasource.network.vo.FollowCountVO;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import unnamed.UserDetailPresenter;
import unnamed.GlobalCoroutineScope;
import unnamed.UserDetailView;
import unnamed.UserPresenter;
import kotlinx.coroutines.BuildersKt;
import unnamed.AppUtils;
import unnamed.TimeUtils;
import unnamed.DlcPurchaseRepository;
import unnamed.NetworkChecker;
import unnamed.CloseUtil;
import unnamed.DlcSyncBlock;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import unnamed.Database;
import com.bumptech.glide.request.RequestOptions;

/**
 * Acts both as the view for the presenter it creates and as the click delegate for nine-photo
 * layouts, so photo taps on this screen come back to onClickNinePhotoItem.
 */
public final class NewUserActivity extends MvpActivity<UserDetailView, UserDetailPresenter> implements UserDetailView, BGANinePhotoLayout.Delegate {

    /**
     * Holds the launch helper; the static start overloads below forward to it.
     */
    public static final Companion Companion = new Companion();
    /**
     * Id of the profile shown, read from the intent in initView; -1, the default, means the own
     * profile and is also what start writes when given a null id.
     */
    public long userId = -1;
    /**
     * Tab pages in the same order as the tab titles set in initView: the activity list first, the
     * shop second.
     */
    public ArrayList<Fragment> fragments;
    /**
     * Created on first lookup; maps a view id to the view found for it.
     */
    public HashMap _$_findViewCache;
    /**
     * The follower count as last loaded. Follow clicks and unfollows from state 1 adjust this
     * field, so the count shown after a click is a running total.
     */
    public Integer followerAmount;

    /**
     * Each call returns a fresh UserPresenter.
     */
    @Override
    @NotNull
    public UserDetailPresenter createPresenter() {
        return new UserPresenter();
    }

    /**
     * Launches the photo preview for the tapped layout, with a download folder for saving images.
     */
    public final void showPhotoPreview(BGANinePhotoLayout ninePhotoLayout) {
        BGAPhotoPreviewActivity.IntentBuilder intentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this);
        intentBuilder.saveImgDir(CloseUtil.getDir("download"));
        // With exactly one photo only the clicked item is passed; with more, the whole list is
        // passed plus the clicked index, so the preview opens on that photo.
        if (ninePhotoLayout.getItemCount() == 1) {
            intentBuilder.previewPhoto(ninePhotoLayout.getCurrentClickItem());
        } else if (ninePhotoLayout.getItemCount() > 1) {
            intentBuilder.previewPhotos(ninePhotoLayout.getData()).currentPosition(ninePhotoLayout.getCurrentClickItemPosition());
        }
        startActivity(intentBuilder.build());
    }

    /**
     * Fills the header from one loaded UserDetailVO, wires the count and follow clicks, and starts
     * the avatar load; the VO is captured by the follow listener and serves as its state from then
     * on.
     */
    @Override
    public void showUserDetail(@NotNull final UserDetailVO userDetailVO) {
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_userName);
        textView.setText(userDetailVO.getNickname());
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_teamAmount);
        textView2.setText(String.valueOf(userDetailVO.getTeamAmount()));
        TextView textView3 = (TextView) _$_findCachedViewById(R.id.tv_followingAmount);
        textView3.setText(String.valueOf(userDetailVO.getFollowingAmount()));
        TextView textView4 = (TextView) _$_findCachedViewById(R.id.tv_followerAmount);
        textView4.setText(String.valueOf(userDetailVO.getFollowerAmount()));
        // Seeds the running total that follow clicks add to or take from; showCount can overwrite
        // it later.
        this.followerAmount = userDetailVO.getFollowerAmount();
        TextView textView5 = (TextView) _$_findCachedViewById(R.id.tv_address);
        // A null address shows as empty text instead of leaving the old text in place.
        String userAddress = userDetailVO.getUserAddress();
        if (userAddress == null) {
            userAddress = "";
        }
        textView5.setText(userAddress);
        Integer userType = userDetailVO.getUserType();
        // On the own profile, start a background refresh once the interval since the last one has passed
        if ((userType == null || userType.intValue() != 1) && userId == -1 && NetworkChecker.INSTANCE.isNetworkAvailable() && System.currentTimeMillis() - DlcPurchaseRepository.INSTANCE.lastUpdateTime() >= TimeUtils.intervalToMillis(30)) {
            // Runs the sync block on a global scope, so it is not tied to this activity's
            // lifetime.
            BuildersKt.launch(GlobalCoroutineScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DlcSyncBlock(null));
        }

        // The name is recoloured and the VIP icon shown when the loaded user type is 1, or on the
        // own profile when the stored VIP flag is true; Boolean.TRUE.equals treats a null flag as
        // false.
        if ((userType != null && userType.intValue() == 1) || (userId == -1 && Boolean.TRUE.equals(Database.Default.getRepository().isVip()))) {
            ((TextView) _$_findCachedViewById(R.id.tv_userName)).setTextColor(ContextCompat.getColor(this, 2131099847));
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.iv_vip_icon);
            imageView.setVisibility(View.VISIBLE);
        }

        Integer userSex = userDetailVO.getUserSex();
        // A non-null sex other than 2 gets one of two icons, 0 picking the first, and the view is
        // made visible; a null sex or 2 sets a third icon and leaves visibility as it was.
        if ((userSex == null || userSex.intValue() != 2) && userDetailVO.getUserSex() != null) {
            Integer userSex2 = userDetailVO.getUserSex();
            if (userSex2 != null && userSex2.intValue() == 0) {
                ((ImageView) _$_findCachedViewById(R.id.iv_gender)).setImageResource(2131231029);
            } else {
                ((ImageView) _$_findCachedViewById(R.id.iv_gender)).setImageResource(2131231030);
            }
            ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.iv_gender);
            imageView2.setVisibility(View.VISIBLE);
        } else {
            ((ImageView) _$_findCachedViewById(R.id.iv_gender)).setImageResource(2131231112);
        }
        // Opens the team list for the shown user, passing userId as it stands, so -1 on the own
        // profile.
        _$_findCachedViewById(R.id.click_space_team_amount).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(NewUserActivity.this, UserTeamActivity.class);
                intent.putExtra("userId", NewUserActivity.this.userId);
                startActivity(intent);
            }
        });

        // Following and follower lists share MemberActivity; only memberType and the title differ,
        // 2 here and 1 for the follower list below.
        _$_findCachedViewById(R.id.click_space_follow_amount).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(NewUserActivity.this, MemberActivity.class);
                intent.putExtra("typeId", NewUserActivity.this.userId).putExtra("memberType", (long) 2).putExtra("title", NewUserActivity.this.getString(2131887935));
                startActivity(intent);
            }
        });

        // Same as the following list but with memberType 1.
        _$_findCachedViewById(R.id.click_space_fans_amount).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(NewUserActivity.this, MemberActivity.class);
                intent.putExtra("typeId", NewUserActivity.this.userId).putExtra("memberType", (long) 1).putExtra("title", NewUserActivity.this.getString(2131887936));
                startActivity(intent);
            }
        });

        // On the own profile the follow button becomes a shortcut to the profile editor and shows
        // no follow state.
        if (userId == -1) {
            ((MaterialButton) _$_findCachedViewById(R.id.btn_follow)).setText(2131886777);
            MaterialButton materialButton = (MaterialButton) _$_findCachedViewById(R.id.btn_follow);
            materialButton.setVisibility(View.VISIBLE);
            ((MaterialButton) _$_findCachedViewById(R.id.btn_follow)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(NewUserActivity.this, ProfileV2Activity.class);
                    startActivity(intent);
                }
            });
        } else {
            // Only state -1 sets the button visible here; states 1 and 2 change text and tint, and
            // any other value leaves the button as laid out.
            Integer follow = userDetailVO.isFollow();
            if (follow != null && follow.intValue() == -1) {
                MaterialButton materialButton2 = (MaterialButton) _$_findCachedViewById(R.id.btn_follow);
                materialButton2.setVisibility(View.VISIBLE);
            } else if (follow != null && follow.intValue() == 1) {
                MaterialButton materialButton3 = (MaterialButton) _$_findCachedViewById(R.id.btn_follow);
                materialButton3.setText(getString(2131887728));
                ColorStateList color = ContextCompat.getColorStateList(this, 2131099802);
                ViewCompat.setBackgroundTintList((MaterialButton) _$_findCachedViewById(R.id.btn_follow), color);
            } else if (follow != null && follow.intValue() == 2) {
                MaterialButton materialButton4 = (MaterialButton) _$_findCachedViewById(R.id.btn_follow);
                materialButton4.setText(getString(2131887727));
                ColorStateList color2 = ContextCompat.getColorStateList(this, 2131099802);
                ViewCompat.setBackgroundTintList((MaterialButton) _$_findCachedViewById(R.id.btn_follow), color2);
            }
            ((MaterialButton) _$_findCachedViewById(R.id.btn_follow)).setOnClickListener(new View.OnClickListener() {
                // Reads the state from the VO at click time, so each click sees what the previous
                // click stored: 0 follows and becomes 1, while 1 and 2 both unfollow and become 0;
                // null or any other value does nothing.
                @Override
                public final void onClick(View view) {
                    Integer follow2 = userDetailVO.isFollow();
                    // Outer branch is any state except 0; the inner test splits off state 1 and
                    // then checks for 2.
                    if (follow2 == null || follow2.intValue() != 0) {
                        Integer follow3 = userDetailVO.isFollow();
                        if (follow3 == null || follow3.intValue() != 1) {
                            Integer follow4 = userDetailVO.isFollow();
                            // State 2: request an unfollow, restore the primary-colour tint,
                            // record state 0, and show the loaded follower count again.
                            if (follow4 != null && follow4.intValue() == 2) {
                                // The request is only sent with a user id and a presenter, but the
                                // button, state and counter change either way, without waiting for
                                // the server.
                                Number uid = userDetailVO.getUserId();
                                if (uid != null) {
                                    UserDetailPresenter presenter = NewUserActivity.this.getPresenter();
                                    if (presenter != null) {
                                        presenter.unfollowUser(uid.longValue());
                                    }
                                }
                                MaterialButton materialButton = (MaterialButton) NewUserActivity.this._$_findCachedViewById(R.id.btn_follow);
                                materialButton.setText(NewUserActivity.this.getString(2131887934));
                                userDetailVO.setFollow(0);
                                ColorStateList valueOf = ColorStateList.valueOf(AppUtils.getPrimaryColor(NewUserActivity.this));
                                ViewCompat.setBackgroundTintList((MaterialButton) NewUserActivity.this._$_findCachedViewById(R.id.btn_follow), valueOf);
                                // The counter drops by one, kept as a running total.
                                if (NewUserActivity.this.followerAmount != null) {
                                    Number followerAmount = NewUserActivity.this.followerAmount;
                                    int intValue = followerAmount.intValue() - 1;
                                    NewUserActivity.this.followerAmount = intValue;
                                    TextView textView = (TextView) NewUserActivity.this._$_findCachedViewById(R.id.tv_followerAmount);
                                    textView.setText(String.valueOf(intValue));
                                }
                            }
                        } else {
                            // State 1: the same unfollow path as state 2.
                            Number uid2 = userDetailVO.getUserId();
                            if (uid2 != null) {
                                UserDetailPresenter presenter2 = NewUserActivity.this.getPresenter();
                                if (presenter2 != null) {
                                    presenter2.unfollowUser(uid2.longValue());
                                }
                            }
                            // Resetting the state to 0 lets the next click follow again.
                            MaterialButton materialButton2 = (MaterialButton) NewUserActivity.this._$_findCachedViewById(R.id.btn_follow);
                            materialButton2.setText(NewUserActivity.this.getString(2131887934));
                            userDetailVO.setFollow(0);
                            ColorStateList valueOf2 = ColorStateList.valueOf(AppUtils.getPrimaryColor(NewUserActivity.this));
                            ViewCompat.setBackgroundTintList((MaterialButton) NewUserActivity.this._$_findCachedViewById(R.id.btn_follow), valueOf2);
                            // Counter 11 becomes 10 here; a null total leaves the shown counter
                            // untouched.
                            if (NewUserActivity.this.followerAmount != null) {
                                Number followerAmount2 = NewUserActivity.this.followerAmount;
                                int intValue2 = followerAmount2.intValue() - 1;
                                NewUserActivity.this.followerAmount = intValue2;
                                TextView textView2 = (TextView) NewUserActivity.this._$_findCachedViewById(R.id.tv_followerAmount);
                                textView2.setText(String.valueOf(intValue2));
                            }
                        }
                    } else {
                        // State 0: request a follow, record state 1, and show the current count
                        // plus one.
                        Number uid3 = userDetailVO.getUserId();
                        // Worked example: the total starts at 10 with state 0; a click shows 11
                        // and stores 1, and the next click shows 10 and stores 0.
                        if (uid3 != null) {
                            UserDetailPresenter presenter3 = NewUserActivity.this.getPresenter();
                            if (presenter3 != null) {
                                presenter3.followUser(uid3.longValue());
                            }
                        }
                        // The text and tint match what showUserDetail uses for state 1 on load, so
                        // a followed user looks the same after a click or a reload.
                        MaterialButton materialButton3 = (MaterialButton) NewUserActivity.this._$_findCachedViewById(R.id.btn_follow);
                        materialButton3.setText(NewUserActivity.this.getString(2131887728));
                        userDetailVO.setFollow(1);
                        ColorStateList color3 = ContextCompat.getColorStateList(NewUserActivity.this, 2131099802);
                        ViewCompat.setBackgroundTintList((MaterialButton) NewUserActivity.this._$_findCachedViewById(R.id.btn_follow), color3);
                        if (NewUserActivity.this.followerAmount != null) {
                            Number followerAmount3 = NewUserActivity.this.followerAmount;
                            // The current value plus one, kept as a running total so later
                            // unfollows count down from it.
                            int intValue3 = followerAmount3.intValue() + 1;
                            NewUserActivity.this.followerAmount = intValue3;
                            TextView textView3 = (TextView) NewUserActivity.this._$_findCachedViewById(R.id.tv_followerAmount);
                            textView3.setText(String.valueOf(intValue3));
                        }
                    }
                }
            });
        }
        // Placeholder image while the avatar loads, and a different image if the load fails.
        RequestOptions error = RequestOptions.placeholderOf(2131231086).error(2131231085);
        // Skips the load once the activity is destroyed, since Glide does not start loads for a
        // destroyed activity.
        if (!isDestroyed()) {
            RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
            request.load(userDetailVO.getUserHead());
            request.apply(error);
            // Overrides how the loaded bitmap is applied, so the avatar is drawn as a circle
            // instead of the raw image.
            request.into(new BitmapImageViewTarget((ImageView) _$_findCachedViewById(R.id.iv_avatar_base)) {
                @Override
                public void setResource(@Nullable Bitmap bitmap) {
                    // The circular drawable replaces the image directly on the cached avatar view.
                    RoundedBitmapDrawable create = RoundedBitmapDrawableFactory.create(NewUserActivity.this.getResources(), bitmap);
                    create.setCircular(true);
                    ((ImageView) NewUserActivity.this._$_findCachedViewById(R.id.iv_avatar_base)).setImageDrawable(create);
                }
            });
        }
    }

    /**
     * The team, following and follower counts, loaded after the page itself. The follower count
     * becomes the loaded value that follow clicks count from.
     */
    @Override
    public void showCount(@NotNull FollowCountVO count) {
        ((TextView) _$_findCachedViewById(R.id.tv_teamAmount)).setText(String.valueOf(count.getTeamAmount()));
        ((TextView) _$_findCachedViewById(R.id.tv_followingAmount)).setText(String.valueOf(count.getFollowingAmount()));
        ((TextView) _$_findCachedViewById(R.id.tv_followerAmount)).setText(String.valueOf(count.getFollowerAmount()));
        // Replaces the running total with the loaded count, discarding any adjustments made by
        // earlier clicks.
        this.followerAmount = count.getFollowerAmount();
    }

    /**
     * Swaps the spinner for a reload text; each failure sets a new click listener, which replaces
     * the one before.
     */
    @Override
    public void onAttributeLoadFailed() {
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_attribute_reload);
        textView.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.pb_attribute_loading);
        progressBar.setVisibility(View.GONE);
        ((TextView) _$_findCachedViewById(R.id.tv_attribute_reload)).setOnClickListener(new View.OnClickListener() {
            // Shows the spinner, hides the reload text and requests the attributes again for the
            // same userId; a later success or failure decides what shows next.
            @Override
            public final void onClick(View view) {
                ProgressBar progressBar2 = (ProgressBar) NewUserActivity.this._$_findCachedViewById(R.id.pb_attribute_loading);
                progressBar2.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                UserDetailPresenter presenter = NewUserActivity.this.getPresenter();
                if (presenter != null) {
                    presenter.loadUserAttributes(NewUserActivity.this.userId);
                }
            }
        });
    }

    /**
     * Hides the reload text and spinner and shows each level with an LV prefix, so strength 3
     * reads LV3, along with every attribute icon and label.
     */
    @Override
    public void showAttributeLevels(int strength, int learning, int charm, int endurance, int vitality, int creative) {
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_attribute_reload);
        textView.setVisibility(View.GONE);
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.pb_attribute_loading);
        progressBar.setVisibility(View.GONE);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_strength_level);
        textView2.setText("LV" + strength);
        textView2.setVisibility(View.VISIBLE);
        TextView textView3 = (TextView) _$_findCachedViewById(R.id.tv_learning_level);
        textView3.setText("LV" + learning);
        textView3.setVisibility(View.VISIBLE);
        TextView textView4 = (TextView) _$_findCachedViewById(R.id.tv_charm_level);
        textView4.setText("LV" + charm);
        textView4.setVisibility(View.VISIBLE);
        TextView textView5 = (TextView) _$_findCachedViewById(R.id.tv_endurance_level);
        textView5.setText("LV" + endurance);
        textView5.setVisibility(View.VISIBLE);
        TextView textView6 = (TextView) _$_findCachedViewById(R.id.tv_vitality_level);
        textView6.setText("LV" + vitality);
        textView6.setVisibility(View.VISIBLE);
        TextView textView7 = (TextView) _$_findCachedViewById(R.id.tv_creative_level);
        textView7.setText("LV" + creative);
        textView7.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.iv_strength);
        imageView.setVisibility(View.VISIBLE);
        ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.iv_learning);
        imageView2.setVisibility(View.VISIBLE);
        ImageView imageView3 = (ImageView) _$_findCachedViewById(R.id.iv_charm);
        imageView3.setVisibility(View.VISIBLE);
        ImageView imageView4 = (ImageView) _$_findCachedViewById(R.id.iv_endurance);
        imageView4.setVisibility(View.VISIBLE);
        ImageView imageView5 = (ImageView) _$_findCachedViewById(R.id.iv_vitality);
        imageView5.setVisibility(View.VISIBLE);
        ImageView imageView6 = (ImageView) _$_findCachedViewById(R.id.iv_creative);
        imageView6.setVisibility(View.VISIBLE);
        TextView textView8 = (TextView) _$_findCachedViewById(R.id.tv_strength);
        textView8.setVisibility(View.VISIBLE);
        TextView textView9 = (TextView) _$_findCachedViewById(R.id.tv_learning);
        textView9.setVisibility(View.VISIBLE);
        TextView textView10 = (TextView) _$_findCachedViewById(R.id.tv_charm);
        textView10.setVisibility(View.VISIBLE);
        TextView textView11 = (TextView) _$_findCachedViewById(R.id.tv_endurance);
        textView11.setVisibility(View.VISIBLE);
        TextView textView12 = (TextView) _$_findCachedViewById(R.id.tv_vitality);
        textView12.setVisibility(View.VISIBLE);
        TextView textView13 = (TextView) _$_findCachedViewById(R.id.tv_creative);
        textView13.setVisibility(View.VISIBLE);
    }

    /**
     * The position and model arguments go unused; the preview reads the clicked item and index
     * from the layout itself.
     */
    @Override
    public void onClickNinePhotoItem(@NotNull BGANinePhotoLayout ninePhotoLayout, @NotNull View view, int position, @NotNull String model, @NotNull List<String> models) {
        showPhotoPreview(ninePhotoLayout);
    }

    /**
     * Inflates the profile menu and hides the settings item on the own profile; a missing item or
     * a null menu is skipped.
     */
    @Override
    public boolean onCreateOptionsMenu(@Nullable Menu menu) {
        getMenuInflater().inflate(2131558439, menu);
        if (userId == -1 && menu != null) {
            MenuItem findItem = menu.findItem(R.id.settings);
            if (findItem != null) {
                findItem.setVisible(false);
            }
        }
        // Returning true lets the menu be shown.
        return true;
    }

    /**
     * Layout resource the base activity uses for this screen.
     */
    @Override
    @NotNull
    public Integer getLayoutResId() {
        return 2131492933;
    }

    /**
     * Both requests use userId, so they rely on initView having read it first; if it has not, the
     * field still holds -1 and the own profile is requested.
     */
    @Override
    public void initData() {
        super.initData();
        UserDetailPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadUserDetail(userId);
        }
        UserDetailPresenter presenter2 = getPresenter();
        if (presenter2 != null) {
            presenter2.loadUserAttributes(userId);
        }
    }

    /**
     * Uses the layout toolbar as the action bar with an up arrow and a fixed title; each step is
     * skipped if no action bar is set.
     */
    @Override
    public void initToolbar() {
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setTitle(2131887791);
        }
    }

    /**
     * Reads the user id before building the tabs, because both fragments are created with it.
     */
    @Override
    public void initView() {
        this.userId = getIntent().getLongExtra("userId", -1);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        // Titles are matched to pages by index, so this array and the fragments list must stay in
        // the same order.
        fragmentAdapter.setTitles(new String[]{getString(2131888040), getString(2131887933)});
        this.fragments = new ArrayList<>();

        ArrayList<Fragment> list = this.fragments;
        list.add(UserActivityFragment.Companion.newInstance(this.userId));
        ArrayList<Fragment> fragmentList = this.fragments;
        fragmentList.add(new OpenShopFragment(this.userId));
        ArrayList<Fragment> fragmentList2 = this.fragments;
        fragmentAdapter.setFragments(fragmentList2);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Looks a view up by id once and returns the stored view on later calls for that id.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A lookup that finds nothing stores null, which reads back as a miss, so that id is
        // searched again on every call.
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /** The static form Kotlin callers use: NewUserActivity.start(context) and start(context, userId). */
    public static void start(@NotNull Context context, @Nullable Long userId) {
        // A null id opens the own profile, since Companion.start writes -1 for it.
        Companion.start(context, userId);
    }

    /**
     * Same as start with a null id: opens the own profile.
     */
    public static void start(@NotNull Context context) {
        Companion.start(context, null);
    }

    /**
     * Builds the launch intent for this activity.
     */
    public static final class Companion {
        /**
         * Bit 2 of the mask marks userId as not given, and it is then replaced by null; any other
         * mask passes userId through.
         */
        public static void start$default(Companion companion, Context context, Long userId, int mask, Object marker) {
            companion.start(context, (mask & 2) != 0 ? null : userId);
        }

        /**
         * Always writes the userId extra, so initView never needs its own default; null becomes
         * -1.
         */
        public final void start(@NotNull Context context, @Nullable Long l) {
            Intent intent = new Intent(context, NewUserActivity.class);
            intent.putExtra("userId", l != null ? l.longValue() : -1);
            context.startActivity(intent);
        }

    }
}
