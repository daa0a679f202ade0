/*
 * Hosts the user achievement pages inside the Fragment found in container 2131297484, which keeps
 * the child fragments and the NavController for those pages. Up navigation goes to that
 * NavController. A back press is offered first to the child fragment currently on top, and the
 * default handling runs only if that fragment does not consume it. Each lifecycle callback
 * overridden here wraps its super call between a begin and an end tracing call.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.ActivityKt;

import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import java.util.List;

import net.galmetec.lifeup.base.MvvmActivity;

import org.jetbrains.annotations.Nullable;

import unnamed.BackPressFragment;
import kotlin.collections.CollectionsKt;

/**
 * <pre>
 *     desc   : 用户成就的各个页面的容器
 * </pre>
 */

@Instrumented
public final class UserAchievementActivity extends MvvmActivity {
    @Override
    public boolean usesContainerTransform() {
        // Returns true, where UserAchievementDetailActivity returns false.
        return true;
    }

    @Override
    public @Nullable Integer getLayoutResId() {
        return 2131492942;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TraceManager.startActivityTrace(UserAchievementActivity.class.getName());
        // Registered before super.onCreate, so the callback is already in place when the base
        // class setup runs.
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        super.onCreate(savedInstanceState);

        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // navigateUp returns false when there is nothing to pop, and that result is returned to
        // the caller. findNavController throws if no NavController is attached to this container.
        return ActivityKt.findNavController(this, 2131297484).navigateUp();
    }

    // 导航宿主中当前显示的页面（子 Fragment 列表的最后一个）
    public final Fragment findCurrentFragment(){
        // Each lookup step returns null early. lastOrNull also gives null for an empty child list,
        // so callers get null both when there is no host and when the host has no pages yet.
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(2131297484);

        if (navHostFragment == null) return null;

        FragmentManager fragmentManager = navHostFragment.getChildFragmentManager();
        if (fragmentManager == null) return null;

        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList == null) return null;

        return CollectionsKt.lastOrNull(fragmentList);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = findCurrentFragment();
        // A null fragment fails the instanceof check and goes straight to the default handling.
        if (fragment instanceof BackPressFragment) {
            boolean isConsumed = ((BackPressFragment) fragment).onBackPressed();
            // A consumed press returns before super, so the activity neither pops nor finishes.
            if (isConsumed) return;
        }

        super.onBackPressed();
    }

    @Override
    public void onRestart() {
        // The begin and end calls sit tightly around super, so the measured span covers only the
        // base class's own work.
        AppInstrumentation.onActivityRestartBegin(UserAchievementActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    public void onResume() {
        AppInstrumentation.onActivityResumeBegin(UserAchievementActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    public void onStart() {
        AppInstrumentation.onActivityStartBegin(UserAchievementActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
