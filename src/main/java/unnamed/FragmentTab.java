package unnamed;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

/** One tab of the main screen's bottom bar: its fragment, the tag it is kept under, title and icon. */
public interface FragmentTab {
    @NotNull
    String getTag();

    @NotNull
    Fragment newInstance();

    int getTitleRes();

    int getIconRes();
}
