/*
 * Hosts a team member list. It reads typeId, memberType, searchContent and title from the
 * launching intent, using -1, 0 and empty strings when they are absent, and places a
 * TeamMemberFragment built from them into the container. Every options item counts as handled;
 * only the matching id goes back.
 */
package net.galmetec.lifeup.mvp.mvvm.member;

import android.view.MenuItem;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmActivity;
import net.galmetec.lifeup.ui.mvp.world.team.member.TeamMemberFragment;

import org.jetbrains.annotations.NotNull;

public final class MemberActivity extends MvvmActivity {
    @NotNull
    @Override
    public Integer getLayoutId() {
        return 2131492916;
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem menuItem) {
        if (menuItem.getItemId() != 16908332) {
            return true;
        }
        onBackPressed();
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The two long values are boxed to Long when handed to the fragment.
        long longExtra = getIntent().getLongExtra("typeId", -1);
        long longExtra2 = getIntent().getLongExtra("memberType", 0);
        // str is first the searchContent fallback and then holds the title, so both default to
        // empty.
        String str = "";
        String stringExtra = getIntent().getStringExtra("searchContent");
        if (stringExtra == null) {
            stringExtra = str;
        }
        String stringExtra2 = getIntent().getStringExtra("title");
        if (stringExtra2 != null) {
            str = stringExtra2;
        }
        // replace swaps out any fragment already in the container, and commit applies it
        // asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new TeamMemberFragment(Long.valueOf(longExtra), Long.valueOf(longExtra2), stringExtra, str)).commit();
    }
}
