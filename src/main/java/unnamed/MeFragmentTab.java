/*
 * Describes the "me" tab, giving its fragment tag, its title and icon resources, and a way to
 * build its fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import net.galmetec.lifeup.ui.mvp.me.MeFragment;

import org.jetbrains.annotations.NotNull;

public final class MeFragmentTab implements FragmentTab {
    @Override
    @NotNull
    public String getTag() {
        // The tag is the fragment class's full name, so it stays the same across calls and
        // instances.
        String name = MeFragment.class.getName();
        return name;
    }

    @Override
    @NotNull
    public Fragment newInstance() {
        // A new fragment is built on each call, and nothing is reused.
        return new MeFragment();
    }

    @Override
    public int getTitleRes() {
        return 2131888075;
    }

    @Override
    public int getIconRes() {
        return 2131231055;
    }
}
