/*
 * Supplies the to-do tab's tag, fragment, title and icon through the FragmentTab methods.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.ui.mvvm.main.todo.ToDoFragment;

import org.jetbrains.annotations.NotNull;

/** The main screen's to-do tab: the task list of ToDoFragment. */
public final class ToDoFragmentTab implements FragmentTab {
    @Override
    @NotNull
    public String getTag() {
        return ToDoFragment.class.getName();
    }

    @Override
    @NotNull
    public Fragment newInstance() {
        // Each call makes a new fragment rather than handing back an earlier one.
        return new ToDoFragment();
    }

    @Override
    public int getTitleRes() {
        return R.string.nav_home;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_tab_todo;
    }
}
