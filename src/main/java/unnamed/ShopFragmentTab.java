/*
 * Describes the shop tab to the main screen: the tag it files the fragment under, how to make a
 * fresh ShopFragment, and the tab's title and icon resources.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.mvp.ui.fragment.ShopFragment;

import org.jetbrains.annotations.NotNull;

/** The main screen's shop tab: the shop items and the inventory of ShopFragment. */
public final class ShopFragmentTab implements FragmentTab {
    @Override
    @NotNull
    public String getTag() {
        return ShopFragment.class.getName();
    }

    @Override
    @NotNull
    public Fragment newInstance() {
        // Each call makes a new fragment; none is kept here.
        return new ShopFragment();
    }

    @Override
    public int getTitleRes() {
        return R.string.nav_shop;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_tab_shop;
    }
}
