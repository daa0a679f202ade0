/*
 * Drives the real MainActivity under Robolectric in three tests. The first switches bottom tabs
 * and drawer entries and checks which fragment shows or which activity starts. The second saves a
 * user row and reads it back from the drawer header after loadNavData. The third queues two
 * achievement notices and reads the message of the dialog that checkAchievementHint2 shows.
 */
package net.galmetec.lifeup.ui.mvp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import androidx.test.core.app.ApplicationProvider;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.models.UserModel;
import net.galmetec.lifeup.ui.mvp.me.MeFragment;
import net.galmetec.lifeup.ui.mvvm.pomodoro.PomodoroMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AchievementManager;
import unnamed.AchievementNotice;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainScreenShowsTheBottomTabsAndTheDrawerLeadsToItsScreens() {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // first fragment exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        assertEquals(5, tabs.getMenu().size());
        assertEquals(R.id.tab_todo, tabs.getSelectedItemId());

        tabs.setSelectedItemId(R.id.tab_me);
        // Selecting a tab commits a fragment transaction on the main looper; the looper must be
        // idled before the fragment can be found and is visible.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MeFragment.class.getName()).isVisible());

        tabs.setSelectedItemId(R.id.tab_shop);
        NavigationView drawerMenu = activity.findViewById(R.id.nav_view);
        drawerMenu.getMenu().performIdentifierAction(R.id.nav_home, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.tab_todo, tabs.getSelectedItemId());

        drawerMenu.getMenu().performIdentifierAction(R.id.nav_pomodoro, 0);
        // getNextStartedActivity consumes the recorded intent, so this check sees only the start
        // caused by the pomodoro entry.
        assertEquals(PomodoroMainActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerHeaderShowsTheUsersNameAndAddress() {
        // LitePal needs the application context before the user row can be saved.
        LitePal.initialize(ApplicationProvider.getApplicationContext());
        UserModel user = new UserModel();
        user.setNickName("Ada");
        user.setUserAddress("London");
        user.save();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Called explicitly so the header is filled from the saved row before it is read.
        activity.loadNavData();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        assertEquals("Ada", ((TextView) drawer.getHeaderView(0).findViewById(R.id.tv_nav_user_name)).getText().toString());
        assertEquals("London", ((TextView) drawer.getHeaderView(0).findViewById(R.id.tv_nav_user_address)).getText().toString());
    }

    @Test
    public void theUnlockedDialogShowsASystemAchievementsTextsAndAUserAchievementsOwnTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A system notice carries resource names, which the dialog resolves into its title and
        // description. The second notice has an empty first field and a user's own title as its
        // text.
        AchievementManager.enqueueHint(new AchievementNotice("achievement_shop_first_bucket_of_gold", "achievement_shop_first_bucket_of_gold_desc"));
        AchievementManager.enqueueHint(new AchievementNotice("", "Bookworm"));
        activity.checkAchievementHint2();

        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.md_text_message)).getText().toString();
        assertTrue(message.contains(activity.getString(R.string.achievement_shop_first_bucket_of_gold) + "\n"
                + activity.getString(R.string.achievement_shop_first_bucket_of_gold_desc)));
        // Entries are separated by a blank line, and the user achievement contributes only its
        // title.
        assertTrue(message.endsWith("\n\nBookworm"));
        assertFalse(message.contains("achievement_shop"));
    }
}
