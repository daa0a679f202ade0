/*
 * Screen built from its layout resource, whose only behaviour is its toolbar. initToolbar installs
 * the layout's toolbar as the action bar with an up arrow and a fixed title, and
 * onOptionsItemSelected turns the up press into a back press. Launcher builds the explicit intent
 * that opens this screen.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import net.galmetec.lifeup.base.MvpActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DegreeDescPresenter;
import unnamed.MessageView;
import unnamed.d72;
import kotlin.jvm.internal.Intrinsics;

public final class DegreeDescActivity extends MvpActivity<Object, Object> implements MessageView {
    /**
     * Shared launcher. Other screens call createIntent with any Context to get an intent for this
     * activity.
     */
    public static final Launcher launcher = new Launcher(null);
    public HashMap viewCache;

    @Override
    @NotNull
    public DegreeDescPresenter createPresenter() {
        return new DegreeDescPresenter();
    }

    // Looks up a view by id once and keeps it for later calls.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Every item is reported as handled by returning true, but only the home (up) item acts,
        // closing the screen through onBackPressed.
        if (item.getItemId() != android.R.id.home) {
            return true;
        }
        onBackPressed();
        return true;
    }

    @Override
    @Nullable
    public Integer getLayoutResId() {
        return Integer.valueOf(net.galmetec.lifeup.R.layout.activity_degree_desc);
    }

    @Override
    public void initToolbar() {
        setSupportActionBar((Toolbar) findCachedView(net.galmetec.lifeup.R.id.toolbar));
        // Each action bar call is skipped when no action bar has been set.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setTitle(net.galmetec.lifeup.R.string.title_activity_degree_desc);
        }
    }

    public static final class Launcher {
        public Launcher() {
        }

        @NotNull
        public final Intent createIntent(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, DegreeDescActivity.class);
        }

        /**
         * Takes a d72 argument that it ignores and simply delegates to the no-argument
         * constructor.
         */
        public Launcher(d72 marker) {
            this();
        }
    }
}
