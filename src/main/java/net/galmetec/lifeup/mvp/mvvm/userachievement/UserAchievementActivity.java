/*
 * Hosts the achievement screens inside a navigation host. The toolbar's up action goes to the
 * host's NavController. On a back press, the fragment currently shown gets the first chance to
 * consume it before the default handling runs.
 */
package net.galmetec.lifeup.mvp.mvvm.userachievement;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.ActivityKt;

import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmActivity;

import org.jetbrains.annotations.Nullable;

import unnamed.BackPressInterceptor;
import kotlin.collections.CollectionsKt;

public final class UserAchievementActivity extends MvvmActivity {
    @Override
    @Nullable
    public Integer getLayoutId() {
        return Integer.valueOf(2131492931);
    }



    @Override
    public boolean onSupportNavigateUp() {
        return ActivityKt.findNavController(this, R.id.nav_host_fragment).navigateUp();
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = this.findCurrentFragment();
        // interceptBackPress is called only on fragments that implement BackPressInterceptor. When
        // it returns true, the press is consumed. Otherwise, or when no fragment is found, the
        // default back behaviour runs.
        if (!(currentFragment instanceof BackPressInterceptor) || !((BackPressInterceptor)currentFragment).interceptBackPress()) {
            super.onBackPressed();
        }
    }

    public final Fragment findCurrentFragment() {
        Fragment navHostFragment = this.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (navHostFragment != null) {
            FragmentManager childFragmentManager = navHostFragment.getChildFragmentManager();
            if (childFragmentManager != null) {
                List<Fragment> fragments = childFragmentManager.getFragments();
                if (fragments != null) {
                    // The nav host's first child fragment is taken as the current destination; a
                    // missing host or an empty list gives null.
                    return CollectionsKt.firstOrNull(fragments);
                }
            }
        }

        return null;
    }

    @Override
    public boolean useBackNavigation() {
        return true;
    }
}
