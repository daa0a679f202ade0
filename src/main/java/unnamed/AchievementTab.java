/*
 * Supplies a bottom navigation tab for UserAchCateFragment. The tag is that class's fully
 * qualified name, each newInstance call builds a fresh fragment flagged for the bottom bar, and
 * the title and icon are constant ids.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import net.galmetec.lifeup.ui.mvvm.userachievement.category.UserAchCateFragment;

import org.jetbrains.annotations.NotNull;

public final class AchievementTab implements FragmentTab {
    @Override // unnamed.FragmentTab
    @NotNull
    public String getTag() {
        String name = UserAchCateFragment.class.getName();
        Intrinsics.checkNotNullExpressionValue(name, "UserAchCateFragment::class.java.name");
        return name;
    }

    @Override // unnamed.FragmentTab
    @NotNull
    public Fragment newInstance() {
        UserAchCateFragment userAchCateFragment = new UserAchCateFragment();
        // The flag is set on every new instance before any caller receives it.
        userAchCateFragment.setInBottomNaviBar(true);
        return userAchCateFragment;
    }

    @Override // unnamed.FragmentTab
    public int getTitleRes() {
        return 2131887416;
    }

    @Override // unnamed.FragmentTab
    public int getIconRes() {
        return 2131231174;
    }
}
