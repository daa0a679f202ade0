package net.galmetec.lifeup.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not matched by Surefire's default includes (*Test), so only AppHost runs it. Starts the launcher
 * activity of the real manifest, follows the activities it starts, prints every shown text with
 * its view id (an open dialog's too), then runs the actions: click:id, text:id=value, wait:ms (lets that much time pass), back.
 * -Dapphost.activity=<class> starts that activity instead of the launcher.
 * -Dapphost.state=<dir> keeps the app's data (preferences, databases, files) there between runs, as a
 * device keeps it between starts: it is copied in before the application is created (hence the lazy
 * application) and back out at the end.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchApp {
    private static final String PACKAGE = "net.galmetec.lifeup";

    private Activity current;

    @Test
    public void launch() throws Exception {
        String state = System.getProperty("apphost.state", "");
        Path dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir");
        if (!state.isEmpty()) copy(Paths.get(state), dataDir);
        try {
            run();
        } finally {
            if (!state.isEmpty()) {
                ShadowLooper.idleMainLooper();
                Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null);
                copy(dataDir, Paths.get(state));
            }
        }
    }

    private void run() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        String activity = System.getProperty("apphost.activity", "");
        if (!activity.isEmpty()) intent = new Intent().setClassName(ctx, activity);
        if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        start(intent);
        System.out.println("== launched " + current.getClass().getName());
        dump();
        for (String action : System.getProperty("apphost.actions", "").split("[ ,]+")) {
            if (action.isEmpty()) continue;
            if (action.equals("back")) {
                current.onBackPressed();
            } else if (action.startsWith("click:")) {
                find(action.substring("click:".length())).performClick();
            } else if (action.startsWith("wait:")) {
                ShadowLooper.idleMainLooper(Long.parseLong(action.substring("wait:".length())), java.util.concurrent.TimeUnit.MILLISECONDS);
            } else if (action.startsWith("text:")) {
                String[] kv = action.substring("text:".length()).split("=", 2);
                ((TextView) find(kv[0])).setText(kv.length > 1 ? kv[1] : "");
            } else {
                throw new IllegalArgumentException("unknown action " + action);
            }
            ShadowLooper.idleMainLooper();
            follow();
            System.out.println("== after " + action + " (" + current.getClass().getName() + ")");
            dump();
        }
    }

    /** Replaces to's contents with from's. */
    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        if (Files.exists(to)) {
            try (Stream<Path> old = Files.walk(to)) {
                old.sorted((a, b) -> b.compareTo(a)).filter(p -> !p.equals(to)).forEach(p -> p.toFile().delete());
            }
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        follow();
    }

    /** Makes the activity that the current one started (if any) the current one. */
    private void follow() throws Exception {
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(current.getPackageName())) {
            start(next);
        }
    }

    private View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (v == null) v = current.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName);
        return v;
    }

    private void dump() {
        walk(current.getWindow().getDecorView(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            walk(dialog.getWindow().getDecorView(), 0);
        }
    }

    private static void walk(View v, int depth) {
        if (!v.isShown()) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + " \"" + t + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), depth + 1);
        }
    }
}
