/*
 * Shows the pomodoro screen through a view binding. Inflation creates the binding, hands it to the
 * base class and returns its root view. initView then makes the status bar transparent, picks its
 * icon style from the dark mode setting and passes BindingNotNullAction to whenBindingNotNull.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmViewBindingFragment;
import net.galmetec.lifeup.base.MvvmViewBindingFragmentKt;
import net.galmetec.lifeup.databinding.ActivityPomodoroMainBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.FeatureFlags2;

public final class PomodoroV2Fragment extends MvvmViewBindingFragment<ActivityPomodoroMainBinding> {
    @Override
    public int getLayoutId(){
        return R.layout.activity_pomodoro_main;
    }

    @Override
    public void initView() {
        FragmentActivity activity = this.getActivity();
        // getActivity returns null while the fragment is detached, so each status bar call is
        // guarded separately.
        if(activity != null) {
            AppUtils.setTransparentStatusBar(activity);
        }
        FragmentActivity activity1 = this.getActivity();
        if(activity1 != null) {
            // The light flag is true only when dark mode is not active.
            AppUtils.setLightStatusBar(activity1, !FeatureFlags2.Companion.isDarkModeActive(this.getAppContext()));
        }
        MvvmViewBindingFragmentKt.whenBindingNotNull(this, BindingNotNullAction.INSTANCE);
    }

    @Override
    @NotNull
    public View inflateBindingView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, so the root is returned to the caller rather than added to
        // container here.
        ActivityPomodoroMainBinding binding = ActivityPomodoroMainBinding.inflate(inflater, container, false);
        // The binding is stored before the root is returned, so later binding-dependent calls can
        // reach it.
        this.setBinding(binding);
        ConstraintLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "it.root");
        return root;
    }
}
