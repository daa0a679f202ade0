/*
 * Drives a backup-and-restore settings screen. It binds rows, switches and spinners to a
 * BackupPresenter and implements BackupView, so the presenter can push file sizes, backup info,
 * cloud state and restore prompts back into the views. Taps on the backup or restore row open one
 * shared popup menu. Its items run small Function0 objects that call the presenter, open the
 * system document picker, or start a Dropbox authorization flow. Local files go through
 * ACTION_CREATE_DOCUMENT and ACTION_OPEN_DOCUMENT with request codes 43 and 44, answered in
 * onActivityResult. The cloudEnabled flag, set by showCloudState, decides which popup items remain
 * and how the backup hint card behaves.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.io.FileDescriptor;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvpActivity;
import net.galmetec.lifeup.mvp.mvvm.backupsetting.BackupSettingActivity;
import net.galmetec.lifeup.view.dialog.DelayConfirmDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Analytics;
import unnamed.BackupPresenter;
import unnamed.BackupView;
import kotlin.io.CloseableKt;
import unnamed.CrashReporter;
import unnamed.DateFormatHelper;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import com.dropbox.core.android.Auth;
import unnamed.DropboxTokenStore;
import unnamed.FileSizeFormatter;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemPickerDialog;
import kotlin.jvm.internal.Lambda;
import unnamed.LocaleHelper;
import unnamed.AppLogger;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.MultiChoiceDialog;
import unnamed.NetworkUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function3;
import unnamed.AppUtils;
import unnamed.ErrorHandler;
import unnamed.Unit;
import unnamed.ViewAnimUtils;
import unnamed.ViewUtils;
import unnamed.WebdavRestorer;

public final class BackupActivity extends MvpActivity<BackupView, BackupPresenter>
        implements BackupView {
    /**
     * Mirrors the connected flag last passed to showCloudState and is false until that first call.
     * showPopupMenu removes the restore_cloud item while it is false. showBackupTimeHint hides the
     * recommendation card while it is true.
     */
    public boolean cloudEnabled;

    @Override
    @Nullable
    public Integer getLayoutId() {
        return 2131492902;
    }

    @NotNull
    @Override
    public BackupPresenter createPresenter() {
        return new BackupPresenter();
    }

    @Override
    public void initToolbar() {
        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it for the home button and title below.
        setSupportActionBar((Toolbar) getCachedView(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The action bar is fetched a second time and checked for null again; each call stands on
        // its own.
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setTitle(2131887764);
        }
    }

    @Override
    public void initView() {
        // refreshState and loadSettings run before the spinners further down are built. Those
        // spinners read getBackupMethod and getIntervalIndex from the presenter to pick their
        // initial selection.
        BackupPresenter backupPresenter = getPresenter();
        if (backupPresenter != null) {
            backupPresenter.refreshState();
        }

        BackupPresenter backupPresenter2 = getPresenter();
        if (backupPresenter2 != null) {
            backupPresenter2.loadSettings();
        }

        ((LinearLayout) getCachedView(R.id.ly_restore)).setOnClickListener(new RestoreClickListener(this));
        ((LinearLayout) getCachedView(R.id.ly_backup)).setOnClickListener(new BackupClickListener(this));

        ((LinearLayout) getCachedView(R.id.ly_clear_exp)).setOnClickListener(v -> confirmClearExperience());
        ((LinearLayout) getCachedView(R.id.ly_clear_coin)).setOnClickListener(v -> confirmClearCoins());
        ((LinearLayout) getCachedView(R.id.ly_clear_achievements)).setOnClickListener(v -> confirmClearAchievements());

        ((ConstraintLayout) getCachedView(R.id.webdav_config)).setOnClickListener(v -> startActivity(new Intent(BackupActivity.this, BackupSettingActivity.class)));

        ((ConstraintLayout) getCachedView(R.id.dropbox_config)).setOnClickListener(v -> {
            // Starts the Dropbox authorization flow. Any token it yields is picked up in onResume
            // when the user comes back to this screen. The notice only appears for a zh-CN locale.
            Auth.startAuth(BackupActivity.this, "YOUR_DROPBOX_APP_KEY");
            showChineseNotice();
        });

        ((LinearLayout) getCachedView(R.id.ly_clear_history)).setOnClickListener(v -> showDelayConfirmDialog());

        ((Switch) getCachedView(R.id.switch_cloud_auto_backup)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Saves the new switch state through the presenter, then slides the interval spinner
            // in or out, so it is visible only while auto backup is on. showCloudState can also
            // fire this listener when it flips the switch.
            BackupPresenter presenter = getPresenter();
            if (null != presenter) {
                presenter.setAutoBackupEnabled(isChecked);
            }
            if (isChecked) {
                ViewAnimUtils.slideIn((Spinner) getCachedView(R.id.spinner_auto_backup_interval), 0L, 1, null);
            } else {
                ViewAnimUtils.slideOut((Spinner) getCachedView(R.id.spinner_auto_backup_interval), 0L, 1, null);
            }
        });

        ((Switch) getCachedView(R.id.switch_cloud_auto_backup_ignore_media)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Passes the media option through as is; no view in this screen depends on it.
            BackupPresenter presenter = getPresenter();
            if (null != presenter) {
                presenter.setIgnoreMedia(isChecked);
            }
        });

        // Auto backup method spinner
        Spinner backupMethodSpinner = (Spinner) getCachedView(R.id.spinner_auto_backup_method);
        // The positions of these two entries are the method indices the presenter stores. Position
        // 1 is the one that triggers the locale notice in the listener below.
        ArrayAdapter<String> methodAdapter = new ArrayAdapter<>(
                backupMethodSpinner.getContext(),
                android.R.layout.simple_spinner_item,
                ItemPickerDialog.asList(new String[]{
                        backupMethodSpinner.getContext().getString(2131886569),
                        backupMethodSpinner.getContext().getString(2131886567)
                })
        );
        methodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        backupMethodSpinner.setAdapter(methodAdapter);
        BackupPresenter backupPresenter4 = getPresenter();
        // The initial selection comes from the presenter, or 0 when none is attached. The second
        // argument asks the spinner to animate the change.
        backupMethodSpinner.setSelection(
                backupPresenter4 != null ? backupPresenter4.getBackupMethod() : 0,
                true
        );
        backupMethodSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@Nullable android.widget.AdapterView<?> parent, @Nullable View view, int position, long id) {
                // Position 1 shows the zh-CN notice and then saves the choice; position 0 saves
                // without a notice. The presenter receives the raw position either way.
                if (position == 1) {
                    showChineseNotice();
                }
                BackupPresenter presenter = getPresenter();
                if (null != presenter) {
                    presenter.setBackupMethod(position);
                }
            }
            @Override
            public void onNothingSelected(@Nullable android.widget.AdapterView<?> parent) {}
        });

        // Auto backup interval spinner
        setupIntervalSpinner((Spinner) getCachedView(R.id.spinner_auto_backup_interval));
    }

    /**
     * Colors the Dropbox label as connected only when the presenter holds a non-empty token. A
     * missing presenter, a null token and an empty string all fall into the disconnected branch.
     */
    public final void updateDropboxStatus() {
        BackupPresenter backupPresenter = getPresenter();
        Boolean valueOf = null;
        String accessToken = backupPresenter != null ? backupPresenter.getAccessToken() : null;
        if (accessToken != null) {
            // valueOf stays null when the token is null, so the later comparison with Boolean.TRUE
            // fails without unboxing a null.
            valueOf = !StringsKt.isEmpty((String) accessToken);
        }
        // For example, token "abc" gives valueOf true and the success pair. Token "" gives false
        // and a null token leaves null; both take the else branch.
        if (Intrinsics.areEqual(valueOf, Boolean.TRUE)) {
            TextView textView = (TextView) getCachedView(R.id.dropbox_config_info);
            Intrinsics.checkNotNullExpressionValue(textView, "dropbox_config_info");
            setConnectionStatusColor(textView, valueOf);
        } else {
            TextView textView = (TextView) getCachedView(R.id.dropbox_config_info);
            Intrinsics.checkNotNullExpressionValue(textView, "dropbox_config_info");
            setConnectionStatusColor(textView, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads whatever token Auth reports when the screen resumes. A null or empty value leaves
        // everything unchanged, so an ordinary resume without authorization does nothing here.
        String access_token = Auth.getAccessToken();
        // z is true for a null or empty token, so the block below runs only for a non-empty one.
        boolean z = true ^ (access_token != null && !StringsKt.isEmpty(access_token));
        if (!z) {
            // The token goes to the presenter and to DropboxTokenStore, then the label is
            // recolored. updateDropboxStatus reads the token from the presenter, not from this
            // local value.
            BackupPresenter backupPresenter = getPresenter();
            if (backupPresenter != null) {
                backupPresenter.setDropboxToken(access_token);
            }
            DropboxTokenStore.INSTANCE.saveAccessToken(access_token);
            updateDropboxStatus();
        }
    }

    /**
     * Asks a document provider to create a target file. Its name is a fixed prefix, a 14-digit
     * year-to-second timestamp formatted in the app locale, and a .zip ending. The chosen URI
     * returns to onActivityResult under request code 43.
     */
    public final void createBackupDocument() {
        // "HH" is the 24-hour clock, so backups made twelve hours apart get different name
        // suffixes.
        String date = new SimpleDateFormat("yyyyMMddHHmmss", LocaleHelper.resolveLocale(getApplicationContext()))
                .format(new Date());

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_TITLE, "Lifeup" + date + ".zip");
        intent.setType("*/*");

        // ActivityNotFoundException means no app can handle the request. The user gets a message
        // and the error is reported, instead of the activity crashing.
        try {
            startActivityForResult(intent, 43);
        } catch (ActivityNotFoundException e) {
            String message = getString(R.string.exception_saf_not_found);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.exception_saf_not_found)");
            ErrorHandler.DefaultImpls.showMessage$default(BackupActivity.this, message, false, 2, null);
            e.printStackTrace();
            CrashReporter.getInstance().report(e);
        }

    }

    /**
     * Lets the user pick an existing document of any type. The result returns under request code
     * 44, where a restore confirmation is shown before anything is read.
     */
    public final void openRestoreDocument() {
        Intent intent;
        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        try {
            startActivityForResult(intent, 44);
        } catch (ActivityNotFoundException e) {
            String message = getString(R.string.exception_saf_not_found);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.exception_saf_not_found)");
            ErrorHandler.DefaultImpls.showMessage$default(BackupActivity.this, message, false, 2, null);
            e.printStackTrace();
            CrashReporter.getInstance().report(e);
        }
    }

    /**
     * Applies one of two fixed text and color resource pairs. showCloudState passes the WebDAV
     * label and updateDropboxStatus passes the Dropbox label.
     */
    public final void setConnectionStatusColor(TextView s, boolean success) {
        if (success) {
            s.setText(2131886633);
            s.setTextColor(ContextCompat.getColor(this, 2131099752));
        } else {
            s.setText(2131887255);
            s.setTextColor(ContextCompat.getColor(this, 2131100552));
        }
    }

    @Override
    public void showFileSize(long experience, long bossCorpBonus, long logCorpBonus, long achievement, long questCount, @NotNull String path) {

        // Kotlin-style null check: a null path throws at once with the parameter name.
        Intrinsics.checkNotNullParameter(path, "path");
        TextView textView = (TextView) getCachedView(R.id.tv_file_size);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_file_size");
        // Fills one format string with five values, each rendered by FileSizeFormatter, plus the
        // path, in this exact order. Reordering the arguments changes which value lands in which
        // placeholder.
        textView.setText(getString(
                2131886435,
                FileSizeFormatter.format(experience),
                FileSizeFormatter.format(bossCorpBonus),
                FileSizeFormatter.format(logCorpBonus),
                FileSizeFormatter.format(achievement),
                FileSizeFormatter.format(questCount),
                path
        ));

        TextView textView2 = (TextView) getCachedView(R.id.tv_file_size);
        Intrinsics.checkNotNullExpressionValue(textView2, "tv_file_size");
        // The label is looked up again through the cache and then animated into view.
        ViewAnimUtils.animateIn(textView2, 0L, 1, null);
    }

    @Override
    public void showBackupTimeHint(int days) {
        // At 3 or more days the card shows a hint built from the count; for 5, the value 5 is
        // passed to the format string. The click handler is attached only while online. Below 3,
        // the card turns into a recommendation only when online, WebDAV is not connected and there
        // is no Dropbox token.
        if (days >= 3) {
            TextView textView = (TextView) getCachedView(R.id.tv_backup_time_hint);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_backup_time_hint");
            textView.setText(getString(2131887071, Integer.valueOf(days)));

            ConstraintLayout constraintLayout = (ConstraintLayout) getCachedView(R.id.cl_backup_time_hint);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "cl_backup_time_hint");
            ViewUtils.show(constraintLayout);
            if (NetworkUtils.isOnline()) {
                ((ConstraintLayout) getCachedView(R.id.cl_backup_time_hint)).setOnClickListener(new BackupActivity.TimeHintOnClickListener());
            }
        } else {
            BackupPresenter backupPresenter = getPresenter();
            String accessToken = backupPresenter != null ? backupPresenter.getAccessToken() : null;
            boolean isEmpty = accessToken == null || StringsKt.isEmpty(accessToken);
            // Any one of offline, cloudEnabled true or a non-empty token hides the card. For
            // example, days 1, online, cloudEnabled false and an empty token fall through to the
            // recommendation text.
            if (!NetworkUtils.isOnline() || this.cloudEnabled || !isEmpty) {
                ConstraintLayout constraintLayout2 = (ConstraintLayout) getCachedView(R.id.cl_backup_time_hint);
                Intrinsics.checkNotNullExpressionValue(constraintLayout2, "cl_backup_time_hint");
                ViewUtils.hide(constraintLayout2);
                return;
            }
            // This branch only replaces the text and the click handler; the card keeps whatever
            // visibility it had before.
            TextView textView2 = (TextView) getCachedView(R.id.tv_backup_time_hint);
            Intrinsics.checkNotNullExpressionValue(textView2, "tv_backup_time_hint");
            textView2.setText(getString(2131886427));
            ((ConstraintLayout) getCachedView(R.id.cl_backup_time_hint)).setOnClickListener(new BackupActivity.CloudRecommendOnClickListener());
        }
    }

    /**
     * Inner, not static, so it can pass the enclosing activity as the context for opening the help
     * page.
     */
    class TimeHintOnClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            AppUtils.openUrl$default(BackupActivity.this, "http://wiki.app.example/zh-cn/#/guide/backup", false, 2, null);
        }
    }

    /**
     * Opens the same page as TimeHintOnClickListener; it is attached only to the recommendation
     * state of the card.
     */
    class CloudRecommendOnClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            AppUtils.openUrl$default(BackupActivity.this, "http://wiki.app.example/zh-cn/#/guide/backup", false, 2, null);
        }
    }

    /**
     * Builds the five restore actions and hands them to showPopupMenu in the order WebDAV, local
     * file, cloud, remote, Dropbox. showPopupMenu binds parameters to menu items by position, so
     * this order decides which item runs which action.
     */
    static final class RestoreClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            TextView tv = (TextView) this.activity.getCachedView(R.id.tv_restore_title);
            Intrinsics.checkNotNullExpressionValue(tv, "tv_restore_title");

            RestoreWebdavAction webdavAction = new RestoreWebdavAction(this);
            RestoreLocalAction localAction = new RestoreLocalAction(this);
            RestoreRemoteAction remoteAction = new RestoreRemoteAction(this);

            this.activity.showPopupMenu(tv,
                    webdavAction,
                    localAction,
                    new RestoreCloudAction(this),
                    remoteAction,
                    new RestoreDropboxAction(this));
        }

        /**
         * Holds the activity so each action it creates can reach the presenter and the dialogs.
         */
        RestoreClickListener(BackupActivity activity) {
            this.activity = activity;
        }

        final BackupActivity activity;
    }

    /**
     * Puts the WebDAV restore behind showRestoreConfirmDialog; only the confirm button runs
     * WebdavRestoreCallback.
     */
    static final class RestoreWebdavAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            this.runAction();
            return Unit.INSTANCE;
        }

        public final void runAction() {
            Function0<Unit> callback = new WebdavRestoreCallback(this.listener.activity);
            this.listener.activity.showRestoreConfirmDialog(callback);
        }

        RestoreWebdavAction(BackupActivity.RestoreClickListener listener) {
            // Kotlin's Lambda base class takes the function arity; 0 matches Function0.
            super(0);
            this.listener = listener;
        }

        final BackupActivity.RestoreClickListener listener;

        /**
         * Returns null instead of Unit when no presenter is attached. RestoreConfirmAction ignores
         * the result either way.
         */
        static final class WebdavRestoreCallback extends Lambda<Unit> implements Function0<Unit> {
            @Override
            @Nullable
            public final Unit invoke() {
                BackupPresenter presenter = activity.getPresenter();
                Unit result = null;
                if (null != presenter) {
                    // Only the presenter is supplied; the other arguments take WebdavRestorer's
                    // defaults through the bit mask.
                    WebdavRestorer.INSTANCE.restore(presenter, false, (Function1) null, 3, (Object) null);
                    result = Unit.INSTANCE;
                }
                return result;
            }

            WebdavRestoreCallback(BackupActivity activity) {
                super(0);
                this.activity = activity;
            }

            final BackupActivity activity;
        }
    }

    /**
     * Opens the document picker straight away; the confirmation comes later, in onActivityResult,
     * once a file has been chosen.
     */
    static final class RestoreLocalAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            this.runAction();
            return Unit.INSTANCE;
        }

        public final void runAction() {
            listener.activity.openRestoreDocument();
        }

        RestoreLocalAction(BackupActivity.RestoreClickListener listener) {
            super(0);
            this.listener = listener;
        }

        final BackupActivity.RestoreClickListener listener;
    }

    /**
     * Like the WebDAV path, the remote restore waits for the confirm dialog before
     * RemoteRestoreCallback calls restoreRemote.
     */
    static final class RestoreRemoteAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            this.runAction();
            return Unit.INSTANCE;
        }

        public final void runAction() {
            Function0<Unit> callback = new RemoteRestoreCallback(listener.activity);
            listener.activity.showRestoreConfirmDialog(callback);
        }

        RestoreRemoteAction(BackupActivity.RestoreClickListener listener) {
            super(0);
            this.listener = listener;
        }

        final BackupActivity.RestoreClickListener listener;

        /**
         * Returns null when no presenter is attached and Unit after restoreRemote has been called.
         */
        static final class RemoteRestoreCallback extends Lambda<Unit> implements Function0<Unit> {
            @Override
            @Nullable
            public final Unit invoke() {
                BackupPresenter presenter;
                Unit result;
                if (null != (presenter = activity.getPresenter())) {
                    presenter.restoreRemote();
                    result = Unit.INSTANCE;
                } else {
                    result = null;
                }

                return result;
            }

            RemoteRestoreCallback(BackupActivity activity) {
                super(0);
                this.activity = activity;
            }

            final BackupActivity activity;
        }
    }

    /**
     * Calls restoreCloud with no confirmation dialog. Its menu item exists only while cloudEnabled
     * is true.
     */
    static final class RestoreCloudAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            this.runAction();
            return Unit.INSTANCE;
        }

        public final void runAction() {
            BackupPresenter backupPresenter = this.listener.activity.getPresenter();
            if (null != backupPresenter) {
                backupPresenter.restoreCloud();
            }

        }

        RestoreCloudAction(BackupActivity.RestoreClickListener listener) {
            super(0);
            this.listener = listener;
        }

        final BackupActivity.RestoreClickListener listener;
    }

    static final class RestoreDropboxAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            this.runAction();
            return Unit.INSTANCE;
        }

        /**
         * Without a non-empty presenter token this starts authorization instead of restoring.
         * Nothing is queued, so the user has to choose the item again after returning. With a
         * token, the token is written to DropboxTokenStore first and then restoreDropbox runs.
         */
        public final void runAction() {
            BackupPresenter backupPresenter = this.listener.activity.getPresenter();
            boolean needsAuth;
            String token;
            // A missing presenter yields a null token, so it takes the same authorize branch as a
            // null or empty token.
            if (null != (token = (backupPresenter != null ? backupPresenter.getAccessToken() : null)) && !StringsKt.isEmpty((String) token)) {
                needsAuth = false;
            } else {
                needsAuth = true;
            }

            if (needsAuth) {
                Auth.startAuth(this.listener.activity, "YOUR_DROPBOX_APP_KEY");
                this.listener.activity.showChineseNotice();
            } else {
                // The token read from the presenter is written back to DropboxTokenStore before
                // each Dropbox restore.
                DropboxTokenStore.INSTANCE.saveAccessToken(token);
                BackupPresenter presenter = this.listener.activity.getPresenter();
                if (null != presenter) {
                    presenter.restoreDropbox();
                }
            }

        }

        RestoreDropboxAction(BackupActivity.RestoreClickListener listener) {
            super(0);
            this.listener = listener;
        }

        final BackupActivity.RestoreClickListener listener;
    }

    /**
     * Passes null as the fourth action, so showPopupMenu removes the restore_remote item. The
     * remote backup action sits in the third slot, which showPopupMenu binds to restore_cloud.
     */
    static final class BackupClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            final TextView tv = (TextView) this.activity.getCachedView(R.id.tv_backup_title);
            Intrinsics.checkNotNullExpressionValue(tv, "tv_backup_title");

            final BackupActivity.BackupWebdavAction webdavAction = new BackupActivity.BackupWebdavAction(this);
            final BackupActivity.BackupLocalAction localAction = new BackupActivity.BackupLocalAction(this);
            final BackupActivity.BackupRemoteAction remoteAction = new BackupActivity.BackupRemoteAction(this);
            final BackupActivity.BackupDropboxAction dropboxAction = new BackupActivity.BackupDropboxAction(this);
            this.activity.showPopupMenu(tv,
                    webdavAction,
                    localAction,
                    remoteAction,
                    null,
                    dropboxAction);
        }

        /**
         * Holds the activity so the backup actions can reach the presenter and
         * createBackupDocument.
         */
        BackupClickListener(BackupActivity activity) {
            this.activity = activity;
        }

        final BackupActivity activity;
    }

    static final class BackupWebdavAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            this.runAction();
            return Unit.INSTANCE;
        }

        /**
         * Starts the WebDAV backup right away, with no confirmation dialog.
         */
        public final void runAction() {
            BackupPresenter backupPresenter = this.listener.activity.getPresenter();
            if (null != backupPresenter) {
                backupPresenter.backupWebdav();
            }

        }

        BackupWebdavAction(BackupActivity.BackupClickListener listener) {
            super(0);
            this.listener = listener;
        }

        final BackupActivity.BackupClickListener listener;
    }

    static final class BackupLocalAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            this.runAction();
            return Unit.INSTANCE;
        }

        /**
         * Only starts the create-document flow; the backup is written in onActivityResult once a
         * target URI exists.
         */
        public final void runAction() {
            this.listener.activity.createBackupDocument();
        }

        BackupLocalAction(BackupActivity.BackupClickListener listener) {
            super(0);
            this.listener = listener;
        }

        final BackupActivity.BackupClickListener listener;
    }

    static final class BackupRemoteAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            this.runAction();
            return Unit.INSTANCE;
        }


        /**
         * Calls backupRemote. In the backup menu this action is the third argument, so it runs
         * from the restore_cloud item, which is present only while cloudEnabled is true.
         */
        public final void runAction() {
            BackupPresenter backupPresenter = this.listener.activity.getPresenter();
            if (null != backupPresenter) {
                backupPresenter.backupRemote();
            }

        }

        BackupRemoteAction(BackupActivity.BackupClickListener listener) {
            super(0);
            this.listener = listener;
        }

        final BackupActivity.BackupClickListener listener;
    }

    static final class BackupDropboxAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            this.runAction();
            return Unit.INSTANCE;
        }

        /**
         * Uses the same token check as RestoreDropboxAction. A null or empty token starts
         * authorization; otherwise the token is stored and backupDropbox runs.
         */
        public final void runAction() {
            BackupPresenter backupPresenter = this.listener.activity.getPresenter();
            boolean needsAuth;
            String token;
            if (null != (token = backupPresenter != null ? backupPresenter.getAccessToken() : null) && !StringsKt.isEmpty((String) token)) {
                needsAuth = false;
            } else {
                needsAuth = true;
            }

            if (needsAuth) {
                Auth.startAuth(this.listener.activity, "YOUR_DROPBOX_APP_KEY");
                this.listener.activity.showChineseNotice();
            } else {
                DropboxTokenStore.INSTANCE.saveAccessToken(token);
                BackupPresenter presenter = this.listener.activity.getPresenter();
                if (null != presenter) {
                    presenter.backupDropbox();
                }
            }

        }

        BackupDropboxAction(BackupActivity.BackupClickListener listener) {
            super(0);
            this.listener = listener;
        }

        final BackupActivity.BackupClickListener listener;
    }

    /**
     * Uses the locale LocaleHelper resolves for the application context. The message is shown only
     * when the language is zh and the country is CN, so zh-TW or plain zh show nothing.
     */
    public final void showChineseNotice() {
        Locale locale = LocaleHelper.resolveLocale(AppUtils.getAppContext());
        Intrinsics.checkNotNullExpressionValue(locale, "locale");
        if (Intrinsics.areEqual(locale.getLanguage(), "zh") && Intrinsics.areEqual(locale.getCountry(), "CN")) {
            ErrorHandler.DefaultImpls.showMessageRes$default(this, 2131886568, false, 2, null);
        }
    }

    /**
     * Binds menu items to parameters by position: cloud_backup runs first, backup_local second,
     * restore_cloud third, restore_remote fourth and backup_remote fifth. The same menu resource
     * serves both the backup and the restore row.
     */
    public final void showPopupMenu(View anchor, Function0<Unit> firstAction, Function0<Unit> secondAction, Function0<Unit> thirdAction, @Nullable Function0<Unit> fourthAction, @Nullable Function0<Unit> fifthAction) {
        // The menu is anchored to the row's title view and inflated fresh on every tap, so the
        // removals below apply only to this popup.
        PopupMenu popup = new PopupMenu(this, anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(2131558409, popup.getMenu());

        // A null fourth action removes restore_remote, so the item cannot be chosen while there is
        // nothing to run.
        if (fourthAction == null) {
            popup.getMenu().removeItem(R.id.restore_remote);
        }

        // restore_cloud disappears unless showCloudState last reported a connection.
        if (!cloudEnabled) {
            popup.getMenu().removeItem(R.id.restore_cloud);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menu) {
                Intrinsics.checkNotNullExpressionValue(menu, "menu");
                switch (menu.getItemId()) {
                    // After the first action, an analytics event is logged and refreshState is
                    // called. This happens for both the backup and the restore popup.
                    case R.id.cloud_backup:
                        firstAction.invoke();
                        Analytics.logEvent(Analytics.INSTANCE, 7, 0, 2, null);
                        BackupPresenter backupPresenter = getPresenter();
                        if (null != backupPresenter) {
                            backupPresenter.refreshState();
                        }
                        break;
                    case R.id.backup_local:
                        secondAction.invoke();
                        break;

                    case R.id.backup_remote:
                        // fifthAction is nullable in the signature, so it is checked even though
                        // both click listeners pass one.
                        if (fifthAction != null) {
                            fifthAction.invoke();
                        }
                        break;
                    case R.id.restore_remote:
                        if (fourthAction != null) {
                            fourthAction.invoke();
                        }

                       break;
                    case R.id.restore_cloud:
                        thirdAction.invoke();
                        break;
                    default:
                        break;
                }
                // Returning true marks every click as handled, including ids the switch does not
                // list.
                return true;
            }
        });

        popup.show();
    }

    /**
     * Each dialog is bound to this activity's lifecycle, so it is dismissed when the activity is
     * destroyed. Only the positive button runs ClearAchievementsAction; the negative one just
     * closes.
     */
    public final void confirmClearAchievements() {
        MaterialDialog materialDialog = new MaterialDialog(this, null, 2, null);
        MaterialDialog.setTitle$default(materialDialog, null, getString(2131886554), 1, null);
        MaterialDialog.setMessage$default(materialDialog, null, getString(2131886553), null, 5, null);
        MaterialDialog.setPositiveButton$default(materialDialog, 2131886524, null, new ClearAchievementsAction(), 2, null);
        MaterialDialog.setNegativeButton$default(materialDialog, 2131886486, null, null, 6, null);
        LifecycleExtKt.lifecycleOwner(materialDialog, this);
        materialDialog.show();
    }

    /**
     * Same confirm pattern; the positive button runs ClearCoinsAction.
     */
    public final void confirmClearCoins() {
        MaterialDialog materialDialog = new MaterialDialog(this, null, 2, null);
        MaterialDialog.setTitle$default(materialDialog, null, getString(2131886557), 1, null);
        MaterialDialog.setMessage$default(materialDialog, null, getString(2131886556), null, 5, null);
        MaterialDialog.setPositiveButton$default(materialDialog, 2131886524, null, new ClearCoinsAction(), 2, null);
        MaterialDialog.setNegativeButton$default(materialDialog, 2131886486, null, null, 6, null);
        LifecycleExtKt.lifecycleOwner(materialDialog, this);
        materialDialog.show();
    }

    /**
     * Same confirm pattern; the positive button runs ClearExperienceAction.
     */
    public final void confirmClearExperience() {
        MaterialDialog materialDialog = new MaterialDialog(this, null, 2, null);
        MaterialDialog.setTitle$default(materialDialog, null, getString(2131886559), 1, null);
        MaterialDialog.setMessage$default(materialDialog, null, getString(2131886558), null, 5, null);
        MaterialDialog.setPositiveButton$default(materialDialog, 2131886524, null, new ClearExperienceAction(), 2, null);
        MaterialDialog.setNegativeButton$default(materialDialog, 2131886486, null, null, 6, null);
        LifecycleExtKt.lifecycleOwner(materialDialog, this);
        materialDialog.show();
    }

    @Override
    public void showBackupInfo(@NotNull String absolutePath, @NotNull String lastModifiedDate) {
        Intrinsics.checkNotNullParameter(absolutePath, "absolutePath");
        Intrinsics.checkNotNullParameter(lastModifiedDate, "lastModifiedDate");
        TextView textView = (TextView) getCachedView(R.id.tv_backup_tint);

        Intrinsics.checkNotNullExpressionValue(textView, "tv_backup_tint");
        textView.setVisibility(View.VISIBLE);

        TextView textView2 = (TextView) getCachedView(R.id.tv_backup_tint);
        Intrinsics.checkNotNullExpressionValue(textView2, "tv_backup_tint");
        textView2.setText(getString(2131886442) + absolutePath);
        TextView textView3 = (TextView) getCachedView(R.id.tv_restore_tint);
        Intrinsics.checkNotNullExpressionValue(textView3, "tv_restore_tint");
        textView3.setText(getString(2131886433) + lastModifiedDate);
    }

    @Override
    public void showNoBackup(@NotNull String absolutePath) {
        Intrinsics.checkNotNullParameter(absolutePath, "absolutePath");
        TextView textView = (TextView) getCachedView(R.id.tv_backup_tint);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_backup_tint");
        // 8 is View.GONE, so the label also gives up its layout space. The restore label gets a
        // fixed text instead.
        textView.setVisibility(8);
        TextView textView2 = (TextView) getCachedView(R.id.tv_restore_tint);
        Intrinsics.checkNotNullExpressionValue(textView2, "tv_restore_tint");
        textView2.setText(getString(2131886436));
    }

    @Override
    public void showCloudState(boolean connected, boolean autoBackupEnabled, boolean ignoreMedia) {
        // Stored before anything else so that later popup menus and time hints see the new
        // connection state.
        this.cloudEnabled = connected;
        BackupPresenter backupPresenter = getPresenter();

        String token = backupPresenter != null ? backupPresenter.getAccessToken() : null;
        // Auto backup is enabled when WebDAV is connected or a Dropbox token exists. For example,
        // connected false with token "abc" still enables the switch and its row, while connected
        // false with token "" disables both.
        boolean hasToken = token != null && !StringsKt.isEmpty((String) token);

        TextView webdavConfigInfo = (TextView) getCachedView(R.id.webdav_config_info);
        Intrinsics.checkNotNullExpressionValue(webdavConfigInfo, "webdav_config_info");
        setConnectionStatusColor(webdavConfigInfo, connected);

        Switch autoBackupSwitch = (Switch) getCachedView(R.id.switch_cloud_auto_backup);
        autoBackupSwitch.setEnabled(connected || hasToken);
        ((LinearLayout) getCachedView(R.id.ly_auto_backup)).setEnabled(connected || hasToken);

        // setChecked with a changed value fires the listener set in initView, which calls
        // setAutoBackupEnabled and slides the interval spinner. Comparing first leaves a switch
        // that already matches untouched.
        if (autoBackupSwitch.isChecked() != autoBackupEnabled) {
            autoBackupSwitch.setChecked(autoBackupEnabled);
        }

        Switch ignoreMediaSwitch = (Switch) getCachedView(R.id.switch_cloud_auto_backup_ignore_media);
        if (ignoreMediaSwitch.isChecked() != ignoreMedia) {
            ignoreMediaSwitch.setChecked(ignoreMedia);
        }
    }

    @Override
    public void showRestoreDialog(long timeMillis) {
        Date date = new Date();
        date.setTime(timeMillis);

        MaterialDialog materialDialog = new MaterialDialog(this, null, 2, null);
        MaterialDialog.setTitle$default(materialDialog, null, getString(2131886450), 1, null);
        // The shared DateFormatHelper instance supplies the format, so this message follows the
        // app's date style rather than a local pattern.
        String format = DateFormatHelper.Companion.getInstance().getDateWithLongTimeFormat()
                .format(date);
        MaterialDialog.setMessage$default(materialDialog,
                null,
                getString(2131886448, format),
                null,
                5,
                null);

        ShowRestoreDateAction restoreDateAction = new ShowRestoreDateAction(date);
        MaterialDialog.setPositiveButton$default(materialDialog, 2131886524, null, restoreDateAction, 2, null);
        MaterialDialog.setNegativeButton$default(materialDialog, 2131886486, null, null, 6, null);

        LifecycleExtKt.lifecycleOwner(materialDialog, this);
        materialDialog.show();
    }

    @Override
    public void onRestartRequested() {
        restartApp();
    }

    @Override
    public void refreshBackupInfo() {
        BackupPresenter backupPresenter = getPresenter();
        if (backupPresenter != null) {
            backupPresenter.refresh();
        }
    }

    @Override
    public void refreshPage() {
        BackupPresenter backupPresenter = getPresenter();
        if (backupPresenter != null) {
            backupPresenter.reload();
        }
        updateDropboxStatus();
    }


    @Override
    public void refreshData() {
        BackupPresenter backupPresenter = getPresenter();
        if (backupPresenter != null) {
            backupPresenter.refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 43) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            // A descriptor and a stream are both opened in write mode on the same
                            // URI and passed to writeBackup together. try-with-resources closes
                            // them in reverse order, even when writing throws.
                            try (ParcelFileDescriptor pfd = this.getContentResolver().
                                    openFileDescriptor(uri, "w");
                                 OutputStream output = this.getContentResolver().
                                    openOutputStream(uri, "w")) {

                                if (pfd != null) {
                                    FileDescriptor fd = pfd.getFileDescriptor();
                                    if (null != fd && null != output) {
                                        BackupPresenter backupPresenter = getPresenter();
                                        if (null != backupPresenter) {
                                            backupPresenter.writeBackup(fd, output);
                                        }
                                    }
                                }
                            }

                            // Analytics and refreshState run only when no exception escapes the
                            // write block.
                            Analytics.logEvent(Analytics.INSTANCE, 7, 0, 2, null);
                            BackupPresenter backupPresenter = getPresenter();
                            if (backupPresenter != null) {
                                backupPresenter.refreshState();
                            }
                        } catch (Exception e) {
                            // Any failure, from opening the URI to writing, is printed, reported
                            // and shown with the generic backup failure message.
                            e.printStackTrace();
                            CrashReporter.getInstance().report(e);
                            String message = this.getString(R.string.backup_custom_fail);
                            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.backup_custom_fail)");
                            ErrorHandler.DefaultImpls.showMessage$default(this, message, false, 2, null);
                        }
                    }
                }
            }

            if (requestCode == 44) {
                if (data != null) {
                    final Uri uri = data.getData();
                    if (uri != null) {
                        // The restore waits for the confirmation dialog; FileRestoreTask then
                        // checks the file name before anything is read.
                        Function0<Unit> fileRestoreTask = new FileRestoreTask(uri, this);
                        showRestoreConfirmDialog(fileRestoreTask);
                    }
                }
            }
        }

    }

    // Reads the display name of the picked document, or returns an empty string
    public final String getFileName(Uri uri) {
        // Queries with a null projection, so all columns come back. Only the first row's
        // _display_name, the OpenableColumns.DISPLAY_NAME column, is read.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null, null);
        if (cursor != null) {
            Throwable error = null;
            try {
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                    Intrinsics.checkNotNullExpressionValue(name, "it.getString(it.getColum\u2026bleColumns.DISPLAY_NAME))");
                    return name;
                }
            } catch (Throwable e) {
                // The error is kept so closeFinally can attach a close failure to it before the
                // original is rethrown.
                error = e;
                throw e;
            } finally {
                // closeFinally closes the cursor on every path. If an error is already
                // propagating, a failure while closing is added to it as suppressed instead of
                // replacing it.
                CloseableKt.closeFinally(cursor, error);
            }
        }
        // Also reached when the cursor is null or has no rows, which the callers treat as a name
        // without a .db or .zip ending.
        return "";
    }

    /**
     * Shows a second warning, with an icon, before restoring a file whose name lacks a .db or .zip
     * ending. Its confirm button runs onConfirm through BackupConfirmAction.
     */
    public final void showBackupConfirmDialog(final Function0<Unit> onConfirm) {
        MaterialDialog materialDialog = new MaterialDialog(this, null, 2, null);
        MaterialDialog.setIcon$default(materialDialog, 2131230928, null, 2, null);
        MaterialDialog.setTitle$default(materialDialog, null, getString(2131886445), 1, null);
        MaterialDialog.setMessage$default(materialDialog, null, getString(2131886444), null, 5, null);
        MaterialDialog.setPositiveButton$default(materialDialog, 2131886524, null, new BackupConfirmAction(onConfirm), 2, null);
        MaterialDialog.setNegativeButton$default(materialDialog, 2131886486, null, null, 6, null);
        LifecycleExtKt.lifecycleOwner(materialDialog, this);
        materialDialog.show();
    }

    /**
     * Shared gate for WebDAV, remote and local-file restores; onConfirm runs only from the
     * positive button.
     */
    public final void showRestoreConfirmDialog(final Function0<Unit> onConfirm) {
        MaterialDialog materialDialog = new MaterialDialog(this, null, 2, null);
        MaterialDialog.setTitle$default(materialDialog, null, getString(2131886450), 1, null);
        MaterialDialog.setMessage$default(materialDialog, null, getString(2131886447), null, 5, null);
        MaterialDialog.setPositiveButton$default(materialDialog, 2131886524, null, new RestoreConfirmAction(onConfirm), 2, null);
        MaterialDialog.setNegativeButton$default(materialDialog, 2131886486, null, null, 6, null);
        LifecycleExtKt.lifecycleOwner(materialDialog, this);
        materialDialog.show();
    }

    public final void restartApp() {
        // Builds this package's launcher intent with CLEAR_TOP, starts it, then kills the current
        // process. The new launch therefore begins with no in-memory state from this run.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public final void showDelayConfirmDialog() {
        // Sets the confirm button's color and delete text, then lets ClearHistoryDialog fill in
        // the title, message and two-item multi-choice list.
        final DelayConfirmDialog dialog = new DelayConfirmDialog(BackupActivity.this, BackupActivity.this);
        dialog.setConfirmColor(ContextCompat.getColor(BackupActivity.this, 2131099830));
        String string = getString(R.string.btn_delete);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.btn_delete)");
        dialog.setConfirmText(string);
        dialog.show(new ClearHistoryDialog(BackupActivity.this));
    }

    /**
     * Checks the chosen indices for the two entries independently, history first. For example, {1,
     * 0} clears history and then coin history, {1} clears only coin history, and an empty array
     * does nothing.
     */
    static final class ClearHistoryChoiceHandler extends Lambda implements Function3 {
        @Override
        public Object invoke(Object dialog, Object indices, Object items) {
            // Bridge method that casts the untyped Function3 arguments; a wrong runtime type fails
            // with ClassCastException.
            this.invoke((MaterialDialog) dialog, (int[]) indices, (List<? extends CharSequence>) items);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull MaterialDialog dialog, @NotNull int[] indices, @NotNull List<? extends CharSequence> items) {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            Intrinsics.checkNotNullParameter(indices, "indices");
            Intrinsics.checkNotNullParameter(items, "items");

            // Index 0 is the history entry, index 1 the coin history entry
            Integer historyIndex = null;
            for (int index : indices) {
                if (index == 0) {
                    historyIndex = index;
                    break;
                }
            }

            if (null != historyIndex) {
                AppLogger.log("BackupActivity processClearHistory");

                BackupPresenter presenter;
                if (null != (presenter = owner.activity.getPresenter())) {
                   presenter.clearHistory();
                }
            }

            Integer coinHistoryIndex = null;
            for (int index : indices) {
                if (index == 1) {
                    coinHistoryIndex = index;
                    break;
                }
            }

            if (coinHistoryIndex != null) {
                AppLogger.log("BackupActivity clearCoinHistoryData");

                BackupPresenter presenter;
                if (null != (presenter = owner.activity.getPresenter())) {
                    presenter.clearCoinHistory();
                }
            }

        }

        /**
         * Arity 3 matches the dialog, indices and items the multi-choice callback passes.
         */
        ClearHistoryChoiceHandler(ClearHistoryDialog owner) {
            super(3);
            this.owner = owner;
        }

        final ClearHistoryDialog owner;
    }

    static final class ClearHistoryDialog extends Lambda implements Function1 {
        @Override
        public Object invoke(Object dialog) {
            this.invoke((MaterialDialog) dialog);
            return Unit.INSTANCE;
        }

        /**
         * Receives the dialog to configure. The item order must match the indices 0 and 1 that
         * ClearHistoryChoiceHandler checks.
         */
        public final void invoke(@NotNull MaterialDialog $receiver) {
            Intrinsics.checkNotNullParameter($receiver, "$receiver");
            MaterialDialog.setTitle$default($receiver, null, this.activity.getString(2131886563), 1, null);
            MaterialDialog.setMessage$default($receiver, null, this.activity.getString(2131886562), null, 5, null);
            // Item 0 maps to clearHistory and item 1 to clearCoinHistory in the handler. Swapping
            // the strings would swap which data each label clears.
            MultiChoiceDialog.setItems$default($receiver,
                    null,
                    ItemPickerDialog.listOf(new String[]{
                            this.activity.getString(2131886561),
                            this.activity.getString(2131886560)}),
                    null,
                    null,
                    true,
                    false,
                    new ClearHistoryChoiceHandler(this),
                    45, null);
            // The negative button only closes; nothing is cleared without the confirm path.
            MaterialDialog.setNegativeButton$default($receiver, 2131886486, null, null, 6, null);
        }

        ClearHistoryDialog(BackupActivity activity) {
            super(1);
            this.activity = activity;
        }

        final BackupActivity activity;
    }

    static final class FileRestoreTask extends Lambda<Unit> implements Function0<Unit> {
        @Override
        @Nullable
        public final Unit invoke() {
            // Runs after the first restore confirmation. Names ending in .db or .zip, ignoring
            // case, restore at once. Any other name, such as "backup.txt" or an empty name from
            // getFileName, asks for a second confirmation first.
            Unit result;
            try {
                String fileName = this.activity.getFileName(uri);
                Function0<Unit> restoreAction = new FileRestoreAction();
                if (!StringsKt.endsWith(fileName, ".db", true) && !StringsKt.endsWith(fileName, ".zip", true)) {
                    this.activity.showBackupConfirmDialog(restoreAction);
                    result = Unit.INSTANCE;
                } else {
                    // When run inline, exceptions rethrown by FileRestoreAction are caught below.
                    // When it is deferred behind the second dialog, it runs later from that
                    // dialog's button and this catch no longer surrounds it.
                    result = restoreAction.invoke();
                }
            } catch (Exception e) {
                // Prints and reports the error, shows the generic failure message, and still
                // returns Unit.
                e.printStackTrace();
                CrashReporter.getInstance().report(e);
                String message = this.activity.getString(R.string.backup_custom_fail);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.backup_custom_fail)");
                ErrorHandler.DefaultImpls.showMessage$default(this.activity, message, false, 2, null);
                result = Unit.INSTANCE;
            }

            return result;
        }

        /**
         * Keeps the picked URI and the activity; FileRestoreAction reads both through the
         * enclosing instance.
         */
        FileRestoreTask(Uri uri, BackupActivity activity) {
            super(0);
            this.uri = uri;
            this.activity = activity;
        }

        final Uri uri;

        final BackupActivity activity;

        // Rethrows any error unchanged, checked ones included
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site, so the compiler accepts
            // rethrowing a checked exception without declaring it. The cast is erased, so the
            // original object is thrown.
            throw (T) thrown;
        }

        /**
         * Not static, so it reads uri and activity from the enclosing task.
         */
        final class FileRestoreAction extends Lambda<Unit> implements Function0<Unit> {
            @Override
            @Nullable
            public final Unit invoke() {
                try {
                    BackupPresenter presenter = activity.getPresenter();
                    if (presenter != null) {
                        // prepareRestore is called before the file is opened, even if opening
                        // fails afterwards.
                        presenter.prepareRestore();
                    }
                    String fileName = activity.getFileName(uri);
                    Unit result = null;
                    // Uses contains, not an ending check. "x.db" and also "a.db.zip" count as
                    // database files and get false as the last restoreBackup argument, while
                    // "a.zip" gets true.
                    boolean isDb = StringsKt.contains$default(fileName, ".db", false, 2, null);
                    // Opens a read descriptor and a read-write stream on the same URI; both close
                    // when the block exits. result stays null if the descriptor, file descriptor,
                    // stream or presenter is missing.
                    try (ParcelFileDescriptor descriptor = activity.getContentResolver().openFileDescriptor(uri, "r");
                         OutputStream stream = activity.getContentResolver().openOutputStream(uri, "rw")) {
                        if (descriptor != null) {
                            FileDescriptor fd = descriptor.getFileDescriptor();
                            if (fd != null && stream != null) {
                                BackupPresenter restorePresenter = activity.getPresenter();
                                if (restorePresenter != null) {
                                    restorePresenter.restoreBackup(fd, stream, !isDb);
                                    result = Unit.INSTANCE;
                                }
                            }
                        }
                    }
                    return result;
                } catch (Throwable e) {
                    // Every Throwable, checked or not, reaches the caller unchanged.
                    throw sneakyThrow(e);
                }
            }

            FileRestoreAction() {
                super(0);
            }
        }
    }

    static final class BackupConfirmAction extends Lambda implements Function1 {
        @Override
        public Object invoke(Object dialog) {
            this.invoke((MaterialDialog) dialog);
            return Unit.INSTANCE;
        }

        /**
         * Adapts the dialog's Function1 button callback to the Function0 passed in; the dialog
         * itself is only null-checked.
         */
        public final void invoke(@NotNull MaterialDialog it) {
            Intrinsics.checkNotNullParameter(it, "it");
            onConfirm.invoke();
        }

        BackupConfirmAction(Function0 onConfirm) {
            super(1);
            this.onConfirm = onConfirm;
        }

        final Function0 onConfirm;
    }

    static final class RestoreConfirmAction extends Lambda implements Function1 {
        @Override
        public Object invoke(Object dialog) {
            this.invoke((MaterialDialog) dialog);
            return Unit.INSTANCE;
        }

        /**
         * Same adapter as BackupConfirmAction, used by showRestoreConfirmDialog. The result of
         * onConfirm is ignored.
         */
        public final void invoke(@NotNull MaterialDialog it) {
            Intrinsics.checkNotNullParameter(it, "it");
            onConfirm.invoke();
        }

        RestoreConfirmAction(Function0 onConfirm) {
            super(1);
            this.onConfirm = onConfirm;
        }

        final Function0 onConfirm;
    }

    final class ShowRestoreDateAction extends Lambda implements Function1 {
        @Override
        public Object invoke(Object dialog) {
            this.invoke((MaterialDialog) dialog);
            return Unit.INSTANCE;
        }

        /**
         * Calls restoreToDate without arguments; the date field only records what the dialog
         * displayed.
         */
        public final void invoke(@NotNull MaterialDialog it) {
            Intrinsics.checkNotNullParameter(it, "it");
            BackupPresenter backupPresenter = BackupActivity.this.getPresenter();
            if (null != backupPresenter) {
                backupPresenter.restoreToDate();
            }
        }

        ShowRestoreDateAction(Date date) {
            super(1);
            this.date = date;
        }

        final Date date;
    }

    final class ClearExperienceAction extends Lambda implements Function1 {
        @Override
        public Object invoke(Object dialog) {
            this.invoke((MaterialDialog) dialog);
            return Unit.INSTANCE;
        }

        /**
         * Resets experience; unlike the coin and achievement actions, no success message follows.
         */
        public final void invoke(@NotNull MaterialDialog it) {
            Intrinsics.checkNotNullParameter(it, "it");
            BackupPresenter backupPresenter = BackupActivity.this.getPresenter();
            if (null != backupPresenter) {
                backupPresenter.resetExperience();
            }

        }

        ClearExperienceAction() {
            super(1);
        }
    }

    final class ClearCoinsAction extends Lambda implements Function1 {
        @Override
        public Object invoke(Object dialog) {
            this.invoke((MaterialDialog) dialog);
            return Unit.INSTANCE;
        }

        /**
         * Calls resetCoins, then shows the success message. The message does not depend on any
         * result from the reset call.
         */
        public final void invoke(@NotNull MaterialDialog it) {
            Intrinsics.checkNotNullParameter(it, "it");
            BackupPresenter backupPresenter = BackupActivity.this.getPresenter();
            if (null != backupPresenter) {
                backupPresenter.resetCoins();
            }
            String message = getString(R.string.toast_reset_coin_success);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.toast_reset_coin_success)");
            ErrorHandler.DefaultImpls.showMessage$default(BackupActivity.this, message, false, 2, null);
        }

        ClearCoinsAction() {
            super(1);
        }
    }

    final class ClearAchievementsAction extends Lambda implements Function1 {
        @Override
        public Object invoke(Object dialog) {
            this.invoke((MaterialDialog) dialog);
            return Unit.INSTANCE;
        }

        /**
         * Calls resetAchievements, then shows the success message the same way ClearCoinsAction
         * does.
         */
        public final void invoke(@NotNull MaterialDialog it) {
            Intrinsics.checkNotNullParameter(it, "it");
            BackupPresenter backupPresenter = BackupActivity.this.getPresenter();
            if (null != backupPresenter) {
                backupPresenter.resetAchievements();
            }

            String message = getString(R.string.toast_clear_achievement_success);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.toast\u2026lear_achievement_success)");
            ErrorHandler.DefaultImpls.showMessage$default(BackupActivity.this, message, false, 2, null);
        }

        ClearAchievementsAction() {
            super(1);
        }
    }

    // Sets up the spinner for the auto backup interval
    public final void setupIntervalSpinner(Spinner spinner) {
        // Six entries. The selected position is stored as the interval index, so the order of
        // these strings is the index mapping; the third string, for instance, is index 2.
        String[] items = {
                spinner.getContext().getString(2131886429),
                spinner.getContext().getString(2131886438),
                spinner.getContext().getString(2131886428),
                spinner.getContext().getString(2131886440),
                spinner.getContext().getString(2131886437),
                spinner.getContext().getString(2131886439)
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                spinner.getContext(),
                android.R.layout.simple_spinner_item,
                ItemPickerDialog.asList(items)
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        BackupPresenter backupPresenter = getPresenter();
        // Falls back to index 0 when no presenter is attached.
        int currentIndex = backupPresenter != null ? backupPresenter.getIntervalIndex() : 0;
        spinner.setSelection(currentIndex, true);

        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@Nullable android.widget.AdapterView<?> parent, @Nullable View view, int position, long id) {
                BackupPresenter presenter = getPresenter();
                if (presenter != null) {
                    // Saves the raw position; the presenter interprets what each index means.
                    presenter.setIntervalIndex(position);
                }
            }

            @Override
            public void onNothingSelected(@Nullable android.widget.AdapterView<?> parent) {}
        });
    }

    /**
     * Creates the map on first use and looks each id up once with findViewById. A null lookup
     * result is stored too, but since get returns null again, that id is searched again on every
     * call until it is found.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View cached = (View) viewCache.get(id);
        if (cached == null) {
            cached = findViewById(id);
            viewCache.put(id, cached);
        }
        return cached;
    }

    /**
     * Raw map keyed by boxed int ids; null until the first getCachedView call.
     */
    public HashMap viewCache;
}
