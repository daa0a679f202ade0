/*
 * Shows the achievement list for one category, picked by the "categoryId" intent extra, and
 * animates its container as a shared element. onCreate enables activity transitions and sets the
 * enter callback before super.onCreate. initData then gives the container the category id as its
 * transition name and installs container transforms of 300 ms for enter and 250 ms for return.
 * Finally it puts a UserAchDetailListFragment into the same container, passing the same id in its
 * arguments. Each lifecycle callback overridden here wraps its super call in begin and end tracing
 * calls.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement;

import android.os.Bundle;
import android.transition.Transition;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import net.galmetec.lifeup.base.MvvmActivity;
import net.galmetec.lifeup.ui.mvvm.userachievement.detail.UserAchDetailListFragment;

import org.jetbrains.annotations.Nullable;

import unnamed.AppLogger;

/**
 * <pre>
 *     desc   : 成就类型下成就列表页面的容器，带共享元素过渡
 * </pre>
 */
@Instrumented
public final class UserAchievementDetailActivity extends MvvmActivity {
    @Override
    public boolean usesContainerTransform() {
        // Returns false. This activity builds its own container transforms in initData instead.
        return false;
    }

    @Override
    public @Nullable Integer getLayoutResId() {
        return 2131492943;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TraceManager.startActivityTrace(UserAchievementDetailActivity.class.getName());
        // Placed before super.onCreate because Window.requestFeature throws once content has been
        // added to the window.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

        // With the overlay off, shared elements are drawn in their own view hierarchy during the
        // transition, so views above the container can still cover them.
        getWindow().setSharedElementsUseOverlay(false);

        super.onCreate(savedInstanceState);

        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    public void initData() {
        // A missing extra yields -1, which reaches both the transition name and the fragment
        // unchanged. For example, an extra of 7 gives the transition name "7".
        long intentCategoryId = getIntent().getLongExtra("categoryId", -1L);
        findViewById(2131297484).setTransitionName(String.valueOf(intentCategoryId));

        Transition enterTransition = new MaterialContainerTransform();
        // Targeting by id limits each transform to the container view. The return transform is 50
        // ms shorter than the enter transform.
        enterTransition.addTarget(2131297484);
        enterTransition.setDuration(300L);
        getWindow().setSharedElementEnterTransition(enterTransition);
        Transition returnTransition = new MaterialContainerTransform();
        returnTransition.addTarget(2131297484);
        returnTransition.setDuration(250L);
        getWindow().setSharedElementReturnTransition(returnTransition);

        AppLogger.info("[intentCategoryId] = " + intentCategoryId);

        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        UserAchDetailListFragment userAchDetailListFragment = new UserAchDetailListFragment();
        // The bottom-navigation flag is given twice, through the setter and as the
        // "isInNaviBottom" argument, both true. The category id keeps the same "categoryId" key
        // the intent used.
        userAchDetailListFragment.setInNaviBottom(true);
        Bundle args = new Bundle();
        args.putLong("categoryId", intentCategoryId);
        args.putBoolean("isInNaviBottom", true);
        userAchDetailListFragment.setArguments(args);

        // replace removes whatever fragment is already in the container. commit is asynchronous,
        // so the fragment is attached on a later pass of the main thread.
        transaction.replace(2131297484, userAchDetailListFragment).commit();
    }

    @Override
    public void onRestart() {
        AppInstrumentation.onActivityRestartBegin(UserAchievementDetailActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    public void onResume() {
        AppInstrumentation.onActivityResumeBegin(UserAchievementDetailActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    public void onStart() {
        AppInstrumentation.onActivityStartBegin(UserAchievementDetailActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
