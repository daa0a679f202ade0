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
 * its view id (an open dialog's too), then runs the actions: click:id, longclick:id, text:id=value, wait:ms (lets that much time pass),
 * time:id=HH:MM (turns a time picker's hands to that time), swipe:id=left|right (a quick swipe across the view),
 * drag:id=n (long-presses the list row holding the view and moves it n rows down, up when negative), back (closes the top dialog, else the activity's back),
 * widget:<provider class> (places that home-screen widget; its views are printed after the screen's and clicked by id too).
 * -Dapphost.activity=<class> starts that activity instead of the launcher.
 * -Dapphost.fragment=<class> shows that fragment in a plain activity of this host ({@link FragmentHost}) instead.
 * -Dapp.uri=lifeup://api/... starts the activity that takes the link (a VIEW intent); -Dapp.query, -Dapp.call: see {@link #api}.
 * -Dapp.wxanswer=pay:-2 (auth:-2) starts the WeChat pay (sign-in) entry with WeChat's answer of that errCode.
 * -Dapp.installer=com.android.vending makes the app's installer that store, as on a device that installed it from there.
 * -Dapp.server=host:port points the app's own server calls (HostManager.hostsConfig) at that host.
 * -Dapphost.state=<dir> keeps the app's data (preferences, databases, files) there between runs, as a
 * device keeps it between starts: it is copied in before the application is created (hence the lazy
 * application) and back out at the end.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@org.robolectric.annotation.Config(shadows = LaunchApp.RunningServices.class)
public class LaunchApp {
    private static final String PACKAGE = "net.galmetec.lifeup";

    private Activity current;
    private volatile boolean saved;

    @Test
    public void launch() throws Exception {
        String state = System.getProperty("apphost.state", "");
        Path dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir");
        if (!state.isEmpty()) copy(Paths.get(state), dataDir);
        // the device's shared storage (a phone's internal "sdcard"), kept with the app's data
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(dataDir.resolve("sdcard").toString());
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(dataDir.resolve("sdcard")); // its app folders too (e.g. backups)
        if (!state.isEmpty()) System.setSecurityManager(new SecurityManager() { // the app may end its process to start again (exitProcess): the device keeps what it left
            @Override public void checkPermission(java.security.Permission p) { }
            @Override public void checkExit(int status) {
                if (saved) return;
                saved = true;
                try { copy(dataDir, Paths.get(state)); } catch (IOException e) { throw new java.io.UncheckedIOException(e); }
            }
        });
        try {
            run();
        } finally {
            saved = true;
            if (!state.isEmpty()) {
                ShadowLooper.idleMainLooper();
                Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null);
                copy(dataDir, Paths.get(state));
            }
        }
    }

    private void run() throws Exception {
        // -Dapp.server=127.0.0.1:PORT: the app's own server (stubs/server, scripts/run-server.sh) answers its calls
        String server = System.getProperty("app.server", "");
        if (!server.isEmpty()) {
            net.galmetec.lifeup.config.http.host.HostManager.setHostsConfig(
                    new net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig(server, java.util.List.of(), java.util.List.of(), java.util.List.of(server)));
            System.setProperty("weibo.api", "http://" + server); // the Weibo user API of the Weibo sign-in stand-in's accounts
        }
        Context ctx = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowAlarmManager.setAutoSchedule(true); // alarms go off as the clock passes them (wait:)
        String installer = System.getProperty("app.installer", ""); // com.android.vending: installed from Google Play (what BuildFlavor reads)
        if (!installer.isEmpty()) ctx.getPackageManager().setInstallerPackageName(ctx.getPackageName(), installer);
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        String activity = System.getProperty("apphost.activity", "");
        if (!activity.isEmpty()) intent = new Intent().setClassName(ctx, activity);
        String fragment = System.getProperty("apphost.fragment", "");
        if (!fragment.isEmpty()) intent = new Intent(ctx, FragmentHost.class).putExtra(FragmentHost.EXTRA_FRAGMENT, fragment);
        if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        for (String kv : System.getProperty("apphost.extras", "").split("[ ,]+")) // key=number, as a long extra
            if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), Long.parseLong(kv.substring(kv.indexOf('=') + 1)));
        Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
        Robolectric.setupContentProvider(DeviceCalendar.class, android.provider.CalendarContract.AUTHORITY); // the device's calendar
        api(ctx);
        String link = System.getProperty("app.uri", ""); // -Dapp.uri=lifeup://api/...: a VIEW intent, as another app sends it
        if (!link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link));
            android.content.pm.ActivityInfo to = ctx.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setClassName(to.packageName, to.name);
        }
        String wx = System.getProperty("app.wxanswer", ""); // pay:-2 or auth:-2: WeChat's answer with that errCode
        if (!wx.isEmpty()) intent = wxAnswer(ctx, wx);
        start(intent);
        System.out.println("== launched " + current.getClass().getName() + (current.isFinishing() ? " (finished)" : ""));
        dump();
        for (String action : System.getProperty("apphost.actions", "").split("[ ,]+")) {
            if (action.isEmpty()) continue;
            if (action.equals("back")) { // closes the top dialog first, as a device's back does
                java.util.List<Dialog> open = dialogs();
                if (open.isEmpty()) current.onBackPressed(); else open.get(open.size() - 1).onBackPressed();
            } else if (action.startsWith("longclick:")) {
                find(action.substring("longclick:".length())).performLongClick();
            } else if (action.startsWith("click:")) {
                String id = action.substring("click:".length());
                if (!popupItem(id)) { // an open popup menu's item first; a disabled view takes no tap, as on a device
                    View target = find(id);
                    if (target.isEnabled()) target.performClick(); else System.out.println("-- " + id + " is disabled");
                }
            } else if (action.startsWith("pick:")) { // the document picker the app started answers with that file
                shadowOf(current).receiveResult(toSystem, Activity.RESULT_OK, new Intent().setData(new android.net.Uri.Builder()
                        .scheme("content").authority(PickedFiles.AUTHORITY).path(Paths.get(action.substring(5)).toAbsolutePath().toString()).build()));
            } else if (action.startsWith("longclick:")) {
                find(action.substring("longclick:".length())).performLongClick();
            } else if (action.startsWith("scroll:")) { // scroll:<list id>=<n> brings the list's n-th row into view
                String[] kv = action.substring("scroll:".length()).split("=");
                ((androidx.recyclerview.widget.RecyclerView) view(kv[0])).scrollToPosition(Integer.parseInt(kv[1]));
            } else if (action.startsWith("menu:")) {
                menu(action.substring("menu:".length()).replace('_', ' '));
            } else if (action.startsWith("wait:")) { // background work runs meanwhile, the main looper's clock keeps pace with the wall clock
                long until = System.currentTimeMillis() + Long.parseLong(action.substring("wait:".length()));
                for (long at = System.currentTimeMillis(), now; at < until; at = now) {
                    Thread.sleep(Math.min(50, until - at));
                    now = System.currentTimeMillis();
                    ShadowLooper.idleMainLooper(now - at, java.util.concurrent.TimeUnit.MILLISECONDS);
                    runServices();
                }
            } else if (action.startsWith("swipe:")) { // swipe:id=left or =right, a quick swipe across the view
                String[] kv = action.substring("swipe:".length()).split("=", 2);
                swipe(find(kv[0]), "left".equals(kv[1]));
            } else if (action.startsWith("drag:")) {
                String[] kv = action.substring("drag:".length()).split("=", 2);
                drag(find(kv[0]), Integer.parseInt(kv[1]));
            } else if (action.startsWith("time:")) {
                String[] kv = action.substring("time:".length()).split("=", 2);
                String[] hm = kv[1].split(":");
                android.widget.TimePicker picker = (android.widget.TimePicker) view(kv[0]);
                picker.setHour(Integer.parseInt(hm[0]));
                picker.setMinute(Integer.parseInt(hm[1]));
            } else if (action.startsWith("select:")) { // picks a spinner's n-th entry (from 0)
                String[] kv = action.substring("select:".length()).split("=", 2);
                ((android.widget.AbsSpinner) view(kv[0])).setSelection(Integer.parseInt(kv[1]), false);
            } else if (action.startsWith("number:")) { // sets a number picker's value
                String[] kv = action.substring("number:".length()).split("=", 2);
                View picker = view(kv[0]); // or a seek bar's
                if (picker instanceof android.widget.ProgressBar) ((android.widget.ProgressBar) picker).setProgress(Integer.parseInt(kv[1]));
                else ((android.widget.NumberPicker) picker).setValue(Integer.parseInt(kv[1]));
            } else if (action.equals("allow")) { // the system's permission dialog: the user allows what the app asked for last
                org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
                if (asked == null) System.out.println("-- no permission request");
                else {
                    shadowOf(current.getApplication()).grantPermissions(asked.requestedPermissions);
                    current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                }
            } else if (action.startsWith("signin:")) { // a try begun behind the sign-in screen's check, which stays in force:
                signIn(action.substring("signin:".length())); // what the screen's sign-in buttons run past it
            } else if (action.startsWith("widget:")) { // places that provider's widget, as a launcher does
                placeWidget(action.substring("widget:".length()));
            } else if (action.startsWith("text:")) {
                String[] kv = action.substring("text:".length()).split("=", 2);
                ((TextView) find(kv[0])).setText(kv.length > 1 ? kv[1] : "");
            } else if (action.startsWith("enter:")) { // the keyboard's action key (search, done, ...) in that text field
                TextView field = (TextView) find(action.substring("enter:".length()));
                field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
            } else {
                throw new IllegalArgumentException("unknown action " + action);
            }
            settle();
            follow();
            settle();
            System.out.println("== after " + action + " (" + current.getClass().getName() + ")");
            dump();
        }
    }

    /** Runs a sign-in the way the sign-in screen hands it to its presenter: QQ, Weibo and Yiban through
     * their stand-ins; Google and Facebook answer as the device's Google services and the Facebook app
     * would, for an account made up for this device (kept in the app's data), reaching no outside service. */
    private void signIn(String service) {
        unnamed.LoginPresenter presenter = new unnamed.LoginPresenter();
        if (service.equals("qq")) {
            com.tencent.tauth.Tencent.createInstance("", current).login(current, "get_user_info", new com.tencent.tauth.IUiListener() {
                @Override public void onComplete(Object response) { presenter.tencentGetUserInfo(String.valueOf(response)); }
                @Override public void onError(com.tencent.tauth.UiError error) { }
                @Override public void onCancel() { }
                @Override public void onWarning(int code) { }
            });
        } else if (service.equals("weibo")) {
            com.sina.weibo.sdk.openapi.WBAPIFactory.createWBAPI(current).authorize(new com.sina.weibo.sdk.auth.WbAuthListener() {
                @Override public void onComplete(com.sina.weibo.sdk.auth.Oauth2AccessToken t) { presenter.getWeiboUserInfo(t); }
                @Override public void onError(com.sina.weibo.sdk.common.UiError error) { }
                @Override public void onCancel() { }
            });
        } else if (service.equals("yiban")) { // the screen's Yiban button opens the Yiban page (a stand-in)
            current.startActivityForResult(new Intent(current, net.galmetec.lifeup.ui.mvp.login.yb.YbLoginActivity.class), 0);
        } else {
            signInFromDevice(presenter, service);
        }
    }

    private void signInFromDevice(unnamed.LoginPresenter presenter, String service) {
        android.content.SharedPreferences account = current.getSharedPreferences(service + "_stand_in_account", Context.MODE_PRIVATE);
        if (!account.contains("id")) account.edit().putString("id", String.valueOf(100000000000L + new java.util.Random().nextInt(Integer.MAX_VALUE)))
                .putString("token", java.util.UUID.randomUUID().toString()).commit();
        String id = account.getString("id", ""), token = account.getString("token", "");
        if (service.equals("google")) { // the sign-in activity's result (GoogleSignInAccount.zaa: id, id token, e-mail, names, photo, expiry, ...)
            Intent result = new Intent().putExtra("googleSignInStatus", com.google.android.gms.common.api.Status.RESULT_SUCCESS)
                    .putExtra("googleSignInAccount", com.google.android.gms.auth.api.signin.GoogleSignInAccount.zaa(id, token, id + "@example.com",
                            "Google " + id.substring(0, 6), null, null, null, System.currentTimeMillis() / 1000 + 3600, id, new java.util.HashSet<>()));
            presenter.handleGoogleSignInResult(com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(result));
        } else if (service.equals("facebook")) { // the Graph API's /me, as the screen's callback hands it on
            presenter.onGetFacebookUserInfo(new com.google.gson.Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"Facebook "
                    + id.substring(0, 6) + "\",\"token\":\"" + token + "\"}", net.galmetec.lifeup.ui.mvvm.login.bean.FacebookUserInfoBean.class));
        } else {
            throw new IllegalArgumentException("no sign-in " + service);
        }
    }

    /** -Dapp.query=content://... queries the app's provider, -Dapp.call=method?arg calls it, as the app
     * -Dapp.caller names (an automation app, installed for the call) does; prints the cursor or the bundle. */
    private static void api(Context ctx) throws Exception {
        String query = System.getProperty("app.query", ""), call = System.getProperty("app.call", "");
        if (query.isEmpty() && call.isEmpty()) return;
        String caller = System.getProperty("app.caller", "");
        if (caller.isEmpty()) caller = "net.dinglisch.android.taskerm";
        android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
        app.packageName = caller;
        app.applicationInfo = new android.content.pm.ApplicationInfo();
        app.applicationInfo.packageName = caller;
        app.applicationInfo.uid = android.os.Process.myUid();
        shadowOf(ctx.getPackageManager()).installPackage(app);
        android.content.ContentProvider provider = ctx.getContentResolver()
                .acquireContentProviderClient("net.galmetec.lifeup.api").getLocalContentProvider();
        java.lang.reflect.Method from = android.content.ContentProvider.class.getDeclaredMethod("setCallingAttributionSource", android.content.AttributionSource.class);
        from.setAccessible(true);
        from.invoke(provider, new android.content.AttributionSource.Builder(android.os.Process.myUid()).setPackageName(caller).build());
        if (!query.isEmpty()) {
            android.net.Uri uri = android.net.Uri.parse(query); // the app's provider, or another on the device (the calendar)
            android.database.Cursor cursor;
            try (android.content.ContentProviderClient client = ctx.getContentResolver().acquireContentProviderClient(uri)) {
                cursor = client.getLocalContentProvider().query(uri, null, null, null, null);
            }
            System.out.println("== query " + query + " as " + caller + (cursor == null ? ": null" : ": " + String.join(" | ", cursor.getColumnNames())));
            while (cursor != null && cursor.moveToNext()) {
                StringBuilder row = new StringBuilder("  ");
                for (int i = 0; i < cursor.getColumnCount(); i++) row.append(i > 0 ? " | " : "").append(cursor.getString(i));
                System.out.println(row);
            }
            if (cursor != null) cursor.close();
        }
        if (!call.isEmpty()) {
            android.os.Bundle bundle = provider.call(call.split("\\?", 2)[0], call.contains("?") ? call.substring(call.indexOf('?') + 1) : null, null);
            ShadowLooper.idleMainLooper();
            System.out.println("== call " + call + " as " + caller + ": " + (bundle == null ? "null" : bundle.keySet().stream().map(k -> k + "=" + java.util.Arrays.deepToString(new Object[]{bundle.get(k)}).replaceAll("^\\[|\\]$", "")).collect(java.util.stream.Collectors.joining(", "))));
        }
    }

    /** WeChat's answer to the app's pay (pay:) or sign-in (auth:) entry, sent with the SDK's own sender as the WeChat app sends it. */
    private static Intent wxAnswer(Context ctx, String answer) {
        boolean pay = answer.startsWith("pay:");
        com.tencent.mm.opensdk.modelbase.BaseResp resp = pay ? new com.tencent.mm.opensdk.modelpay.PayResp() : new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.errCode = Integer.parseInt(answer.substring(answer.indexOf(':') + 1));
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = ctx.getPackageName();
        args.targetClassName = PACKAGE + ".wxapi." + (pay ? "WXPayEntryActivity" : "WXEntryActivity");
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        com.tencent.mm.opensdk.channel.MMessageActV2.send(ctx, args);
        System.out.println("== WeChat's answer, errCode " + resp.errCode + ", to " + args.targetClassName);
        return shadowOf((android.app.Application) ctx).getNextStartedActivity();
    }

    /** The host's plain activity: shows the fragment whose class the intent names, as the whole screen. */
    public static class FragmentHost extends androidx.appcompat.app.AppCompatActivity {
        static final String EXTRA_FRAGMENT = "fragment";

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            android.widget.FrameLayout root = new android.widget.FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(root.getId(), getSupportFragmentManager().getFragmentFactory()
                        .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT))).commitNow();
            }
        }
    }

    /** A quick horizontal swipe across the middle of the view, as a finger makes it. */
    private static void swipe(View view, boolean left) {
        long start = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, from = view.getWidth() * (left ? 0.9f : 0.1f), to = view.getWidth() * (left ? 0.1f : 0.9f);
        View row = view; // a view in a list's row: the finger crosses that row of the list (its swipe action)
        while (row.getParent() instanceof View && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        if (row.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
            view = (View) row.getParent();
            y = row.getTop() + row.getHeight() / 2f;
        }
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 3 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + i * 10, action, from + (to - from) * i / 3, y, 0));
            // a frame is drawn while the finger moves (a list's swipe hears its direction then)
            if (action == android.view.MotionEvent.ACTION_MOVE) view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    /** A finger on the list row holding the view: pressed long, moved by that many rows in quarter steps, let go. */
    private static void drag(View view, int rows) {
        View row = view;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        View list = (View) row.getParent();
        long start = android.os.SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f, step = row.getHeight() / 4f * Integer.signum(rows);
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        row.performLongClick();
        for (int i = 1; i <= Math.abs(rows) * 4 + 1; i++) {
            y += step;
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + i * 50, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
            // lays the list out at once: the looper stays still, as the drag's edge scroll reposts itself each frame
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 1000, android.view.MotionEvent.ACTION_UP, x, y, 0));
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
        org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, intent).setup();
        current = controller.get();
        controllers.put(current, controller);
        ShadowLooper.idleMainLooper();
        runServices();
        follow();
    }

    /** The activities under the current one, stopped; a finished one hands its result to the one
     * below, which is started and resumed again. */
    private final java.util.ArrayDeque<Activity> below = new java.util.ArrayDeque<>();
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers =
            new java.util.HashMap<>();

    /** Makes the activity that the current one started (if any) the current one. */
    private void follow() throws Exception {
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next != null && (next.getComponent() == null || !next.getComponent().getPackageName().equals(current.getPackageName()))) {
            toSystem = next;
            Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT); // a chooser's intent, as the system's share sheet gets it
            Intent out = inner != null ? inner : next;
            System.out.println("== to the system: " + out.getAction() + " " + out.getType() + " " + out.getParcelableExtra(Intent.EXTRA_STREAM)
                    + (out.getData() != null ? " " + out.getData() : "")
                    + (out.getStringArrayExtra(Intent.EXTRA_EMAIL) != null ? " to " + String.join(",", out.getStringArrayExtra(Intent.EXTRA_EMAIL)) : ""));
        }
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(current.getPackageName())) {
            if (!current.isFinishing()) {
                below.push(current);
                controllers.get(current).pause().stop();
            }
            start(next);
        } else if (current.isFinishing() && !below.isEmpty()) {
            Activity done = current;
            controllers.remove(done).pause().stop().destroy();
            org.robolectric.android.controller.ActivityController<? extends Activity> under = controllers.remove(below.pop());
            current = under.get(); // a new instance when it was recreated meanwhile
            controllers.put(current, under);
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(current).getNextStartedActivityForResult();
            if (started != null && started.requestCode >= 0) {
                shadowOf(current).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            controllers.get(current).restart().resume();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the main thread's queue for a while, so that work handed to background threads lands. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            runServices();
            Thread.sleep(10);
        }
    }

    /** The open dialogs over the current activity, in the order they were shown. */
    private java.util.List<Dialog> dialogs() {
        java.util.List<Dialog> open = new java.util.ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && c == current) open.add(d);
        }
        return open;
    }

    /** The view with that id (id@n: the n-th one, from 0, as in a list's rows; .Class: a view of that
     * class, for views without an id), in the latest dialog
     * that has it, else in the activity; a tap on a row's text lands on the row that takes it. */
    private View find(String idName) {
        View v = view(idName);
        View target = v;
        while (target != null && !target.isClickable() && !(target instanceof android.widget.EditText)) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        return target != null ? target : v;
    }

    /** The last intent that left the app (e.g. a document picker), which pick: answers. */
    private Intent toSystem;

    /** The files that pick: hands to the app, as a documents provider serves them (name, size, contents). */
    public static class PickedFiles extends android.content.ContentProvider {
        static final String AUTHORITY = PACKAGE + ".host.picked";
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            java.io.File f = new java.io.File(uri.getPath());
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {"_display_name", "_size"});
            c.addRow(new Object[] {f.getName(), f.length()});
            return c;
        }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new java.io.File(uri.getPath()), android.os.ParcelFileDescriptor.parseMode(mode));
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** The lists of the open popup menus (windows above the activity whose list holds menu items). */
    @SuppressWarnings("unchecked")
    private static java.util.List<android.widget.AbsListView> popupMenus() {
        java.util.List<View> roots;
        try {
            Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            roots = (java.util.List<View>) windows.getClass().getMethod("getWindowViews").invoke(windows);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        java.util.List<android.widget.AbsListView> menus = new java.util.ArrayList<>();
        for (View root : roots) {
            java.util.List<View> lists = new java.util.ArrayList<>();
            if (root.isShown()) collect(root, "AbsListView", lists);
            for (View v : lists) {
                android.widget.AbsListView list = (android.widget.AbsListView) v;
                if (list.getCount() > 0 && list.getItemAtPosition(0) instanceof android.view.MenuItem) menus.add(list);
            }
        }
        return menus;
    }

    /** Clicks the open popup menu's item of that id; false when no open popup menu has it. */
    private boolean popupItem(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        for (android.widget.AbsListView list : popupMenus()) {
            for (int i = 0; i < list.getCount(); i++) {
                if (id != 0 && ((android.view.MenuItem) list.getItemAtPosition(i)).getItemId() == id) {
                    list.performItemClick(null, i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks the item of that title in the popup menu shown last (its list in the top window). */
    @SuppressWarnings("unchecked")
    private void menu(String title) throws Exception {
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.util.List<View> roots = (java.util.List<View>) windows.getClass().getMethod("getWindowViews").invoke(windows);
        for (int r = roots.size() - 1; r >= 0; r--) {
            java.util.List<View> lists = new java.util.ArrayList<>();
            collect(roots.get(r), "AbsListView", lists);
            for (View v : lists) {
                android.widget.AbsListView list = (android.widget.AbsListView) v;
                for (int i = 0; i < list.getCount(); i++) {
                    if (title.equals(String.valueOf(list.getItemAtPosition(i)))) {
                        list.performItemClick(null, i, list.getItemIdAtPosition(i));
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no menu item " + title);
    }

    /** The view with that id itself (see find). */
    private View view(String idName) {
        int at = idName.indexOf('@');
        int nth = at < 0 ? 0 : Integer.parseInt(idName.substring(at + 1));
        if (at >= 0) idName = idName.substring(0, at);
        Object id = idName.startsWith(".") ? idName.substring(1)
                : current.getResources().getIdentifier(idName, "id", current.getPackageName());
        java.util.List<View> found = new java.util.ArrayList<>();
        java.util.List<Dialog> open = dialogs();
        for (int i = open.size() - 1; i >= 0 && found.isEmpty(); i--) collect(open.get(i).getWindow().getDecorView(), id, found);
        if (found.isEmpty()) collect(current.getWindow().getDecorView(), id, found);
        for (int i = 0; i < widgetIds.size() && found.isEmpty(); i++) collect(widgetView(widgetIds.get(i)), id, found);
        if (found.size() <= nth) throw new IllegalArgumentException("no view with id " + idName + (at < 0 ? "" : "@" + nth));
        return found.get(nth);
    }

    private static void collect(View v, Object id, java.util.List<View> found) {
        boolean match = id.equals(v.getId());
        for (Class<?> c = v.getClass(); c != null && !match; c = c.getSuperclass()) match = c.getSimpleName().equals(id);
        if (match) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    private int toasts;
    private final java.util.Set<android.app.Notification> notified = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    private void dump() {
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) current.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if (notified.add(n)) System.out.println("-- notification \"" + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + "\" \""
                    + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + "\""); // posted since the last screen
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) { // a toast shown since the last screen
            toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            System.out.println("-- toast \"" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "\"");
        }
        walk(current.getWindow().getDecorView(), 0);
        for (Dialog dialog : dialogs()) {
            System.out.println("-- dialog");
            walk(dialog.getWindow().getDecorView(), 0);
        }
        for (android.widget.AbsListView list : popupMenus()) {
            System.out.println("-- popup menu");
            for (int i = 0; i < list.getCount(); i++) {
                android.view.MenuItem item = (android.view.MenuItem) list.getItemAtPosition(i);
                String id = item.getItemId() == View.NO_ID || (item.getItemId() >>> 24) == 0 ? "" : " #" + current.getResources().getResourceEntryName(item.getItemId()); // 0, 1, ...: no resource
                System.out.println("  item" + id + " \"" + item.getTitle() + "\"");
            }
        }
        for (int widgetId : widgetIds) {
            View widget = widgetView(widgetId);
            System.out.println("-- widget " + widgetId + (widget.getBackground() instanceof android.graphics.drawable.ColorDrawable
                    ? String.format(" background #%08X", ((android.graphics.drawable.ColorDrawable) widget.getBackground()).getColor()) : ""));
            walk(widget, 1);
        }
    }

    // The home screen's widgets (widget:<provider class>): Robolectric's AppWidgetManager shadow holds their views,
    // a collection view's rows come from its RemoteViewsService's factory.
    private final java.util.List<Integer> widgetIds = new java.util.ArrayList<>();

    /** Installs the provider that the manifest declares and places one widget of it, at its info's initial layout. */
    @SuppressWarnings("unchecked")
    private void placeWidget(String className) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        android.content.ComponentName provider = new android.content.ComponentName(ctx, className);
        android.os.Bundle meta = ctx.getPackageManager().getReceiverInfo(provider, android.content.pm.PackageManager.GET_META_DATA).metaData;
        android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
        info.provider = provider;
        try (android.content.res.XmlResourceParser xml = ctx.getResources().getXml(meta.getInt(android.appwidget.AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))) {
            while (xml.next() != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                if (xml.getEventType() == org.xmlpull.v1.XmlPullParser.START_TAG && xml.getName().equals("appwidget-provider"))
                    info.initialLayout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
            }
        }
        // Robolectric hands a broadcast to each receiver whose filter matches, named or not; the system gives one that
        // names its receiver (WidgetRefresher's updates) to that provider only: the providers' filters take no unnamed one
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.broadcastReceiver instanceof android.appwidget.AppWidgetProvider && !w.intentFilter.hasDataScheme("named")) w.intentFilter.addDataScheme("named");
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(ctx));
        widgets.setAlwaysRecreateViewsDuringUpdate(true); // as a launcher applies each update anew (a reapply sets no collection's service)
        widgets.addInstalledProvider(info);
        widgetIds.add(widgets.createWidget((Class<? extends android.appwidget.AppWidgetProvider>) Class.forName(className), info.initialLayout));
    }

    /** The widget's view, its collection views filled from their RemoteViewsService as a launcher fills them. */
    private static View widgetView(int widgetId) {
        Context ctx = RuntimeEnvironment.getApplication();
        View view = shadowOf(android.appwidget.AppWidgetManager.getInstance(ctx)).getViewFor(widgetId);
        java.util.List<View> lists = new java.util.ArrayList<>();
        collect(view, "AbsListView", lists);
        for (View list : lists) {
            if (org.robolectric.util.ReflectionHelpers.getField(list, "mRemoteAdapter") == null) continue;
            Intent intent = org.robolectric.util.ReflectionHelpers.callInstanceMethod(
                    org.robolectric.util.ReflectionHelpers.getField(list, "mRemoteAdapter"), "getRemoteViewsServiceIntent");
            android.widget.RemoteViewsService service = (android.widget.RemoteViewsService) Robolectric.buildService(
                    (Class<? extends android.app.Service>) classOf(intent), intent).create().get();
            android.widget.RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
            factory.onCreate();
            factory.onDataSetChanged();
            java.util.List<View> rows = new java.util.ArrayList<>();
            for (int i = 0; i < factory.getCount(); i++) rows.add(factory.getViewAt(i).apply(ctx, (ViewGroup) list));
            ((android.widget.AbsListView) list).setAdapter(new android.widget.BaseAdapter() {
                @Override public int getCount() { return rows.size(); }
                @Override public Object getItem(int position) { return rows.get(position); }
                @Override public long getItemId(int position) { return factory.getItemId(position); }
                @Override public View getView(int position, View convertView, ViewGroup parent) { return rows.get(position); }
            });
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static Class<?> classOf(Intent intent) {
        try { return Class.forName(intent.getComponent().getClassName()); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
    }

    /** The services that run (started, not yet stopped), by class, as the system keeps them. */
    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();
    private static int startId;

    /** Runs the services that the app starts, as the system does: each is created once, each start goes to its
     * onStartCommand, and stopService or stopSelf destroys it (its timers and handlers run as the main looper does). */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            org.robolectric.android.controller.ServiceController<?> stopped = services.remove(intent.getComponent().getClassName());
            if (stopped != null) stopped.destroy();
        }
        services.values().removeIf(running -> running.get().getApplication() != app // an earlier test's
                || shadowOf(running.get()).isStoppedBySelf() && running.destroy() != null);
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Intent start = intent;
            services.computeIfAbsent(start.getComponent().getClassName(), name -> Robolectric.buildService(
                    (Class<? extends android.app.Service>) classOf(start), start).create()).withIntent(start).startCommand(0, ++startId);
        }
    }

    /** The system's list of running services, as a device gives it: those that the app started and has not stopped. */
    @org.robolectric.annotation.Implements(android.app.ActivityManager.class)
    public static class RunningServices extends org.robolectric.shadows.ShadowActivityManager {
        @org.robolectric.annotation.Implementation
        protected java.util.List<android.app.ActivityManager.RunningServiceInfo> getRunningServices(int max) {
            runServices(); // the starts and stops made so far, as the system has them
            java.util.List<android.app.ActivityManager.RunningServiceInfo> running = new java.util.ArrayList<>();
            for (org.robolectric.android.controller.ServiceController<?> service : services.values()) {
                running.add(new android.app.ActivityManager.RunningServiceInfo());
                running.get(running.size() - 1).service = new android.content.ComponentName(service.get(), service.get().getClass());
            }
            return running;
        }
    }

    private static void walk(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + " \"" + t + "\"");
        }
        if (v instanceof android.widget.ProgressBar && !((android.widget.ProgressBar) v).isIndeterminate()) { // a bar's value, e.g. the to-do header's
            System.out.println("  ".repeat(depth) + "ProgressBar" + id + " " + ((android.widget.ProgressBar) v).getProgress() + "/" + ((android.widget.ProgressBar) v).getMax());
        }
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId() == -1) { // a picture loaded from a file
            android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap();
            System.out.println("  ".repeat(depth) + "ImageView" + id + " picture " + b.getWidth() + "x" + b.getHeight());
        }
        if (v instanceof com.github.mikephil.charting.charts.Chart && ((com.github.mikephil.charting.charts.Chart<?>) v).getData() != null) { // a chart's values, by label
            com.github.mikephil.charting.data.ChartData<?> data = ((com.github.mikephil.charting.charts.Chart<?>) v).getData();
            StringBuilder values = new StringBuilder();
            for (com.github.mikephil.charting.data.DataSet<?> set : data.getDataSets()) {
                for (com.github.mikephil.charting.data.Entry e : set.getEntries()) {
                    values.append(' ').append(e instanceof com.github.mikephil.charting.data.PieEntry ? ((com.github.mikephil.charting.data.PieEntry) e).getLabel()
                            : v instanceof com.github.mikephil.charting.charts.BarLineChartBase ? ((com.github.mikephil.charting.charts.BarLineChartBase<?>) v).getXAxis().label(e.getX()) : String.valueOf(e.getX()))
                            .append('=').append(data.format(e.getY()));
                }
            }
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + values);
        }
        if (v instanceof com.getkeepsafe.taptargetview.TapTargetView) { // a guide's tap target draws its texts
            try {
                java.lang.reflect.Field title = v.getClass().getDeclaredField("title"), text = v.getClass().getDeclaredField("description");
                title.setAccessible(true);
                text.setAccessible(true);
                System.out.println("  ".repeat(depth) + "TapTargetView \"" + title.get(v) + "\" \"" + text.get(v) + "\"");
            } catch (ReflectiveOperationException ignored) { }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), depth + 1);
        }
    }
}
