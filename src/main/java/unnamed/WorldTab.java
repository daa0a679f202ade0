/*
 * Describes the community tab to the tab host: CloudFragment's class name is its tag, each
 * newInstance call makes a fresh CloudFragment, and the title and icon are resource ids.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.ui.mvp.world.CloudFragment;

import org.jetbrains.annotations.NotNull;

/** The world module: the community pages of CloudFragment. */
public final class WorldTab implements FragmentTab {
    @Override
    @NotNull
    public String getTag() {
        return CloudFragment.class.getName();
    }

    @Override
    @NotNull
    public Fragment newInstance() {
        return new CloudFragment();
    }

    @Override
    public int getTitleRes() {
        return R.string.title_community;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_tab_world;
    }
}
