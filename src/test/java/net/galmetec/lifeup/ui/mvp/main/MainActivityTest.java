package net.galmetec.lifeup.ui.mvp.main;

import static org.junit.Assert.assertEquals;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import net.galmetec.lifeup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainScreenShowsTheBottomTabsAndTheDrawerLeadsHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        assertEquals(5, tabs.getMenu().size());
        assertEquals(R.id.tab_todo, tabs.getSelectedItemId());

        tabs.setSelectedItemId(R.id.tab_shop);
        NavigationView drawerMenu = activity.findViewById(R.id.nav_view);
        drawerMenu.getMenu().performIdentifierAction(R.id.nav_home, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.tab_todo, tabs.getSelectedItemId());
    }
}
