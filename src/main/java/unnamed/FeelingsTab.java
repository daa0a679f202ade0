/*
 * Supplies the feelings tab of the main bar: a new FeelingsFragment on each newInstance call, kept
 * under that fragment's class name, with the feelings title and icon.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.ui.mvp.feelings.FeelingsFragment;

import org.jetbrains.annotations.NotNull;

/** The feelings module: the feelings list of FeelingsFragment. */
public final class FeelingsTab implements FragmentTab {
    @Override
    @NotNull
    public String getTag() {
        // The fully qualified class name keeps the tag distinct from the tags of other fragment
        // types.
        return FeelingsFragment.class.getName();
    }

    @Override
    @NotNull
    public Fragment newInstance() {
        return new FeelingsFragment();
    }

    @Override
    public int getTitleRes() {
        return R.string.nav_feelings;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_tab_feelings;
    }
}
