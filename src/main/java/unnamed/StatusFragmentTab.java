package unnamed;

import androidx.fragment.app.Fragment;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.ui.mvvm.main.status.StatusFragment;

import org.jetbrains.annotations.NotNull;

/** The main screen's status tab: attributes, skills and the coin, pomodoro and step cards of StatusFragment. */
public final class StatusFragmentTab implements FragmentTab {
    @Override
    @NotNull
    public String getTag() {
        return StatusFragment.class.getName();
    }

    @Override
    @NotNull
    public Fragment newInstance() {
        return new StatusFragment();
    }

    @Override
    public int getTitleRes() {
        return R.string.bottom_nav_status;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_tab_status;
    }
}
