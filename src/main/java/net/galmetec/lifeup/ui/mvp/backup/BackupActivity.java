/*
 * Backup and restore screen. initViews wires rows, switches and spinners to popup menus,
 * confirmation dialogs and presenter calls, and the presenter reports back through the BackupView
 * overrides (updateCloudState, showFileSizes, updateBackupTimeHint and others), which repaint the
 * views. Backup and restore share one popup menu whose items map to small callback objects.
 * File-based backup and restore go through the system document picker and return to
 * onActivityResult under request codes 43 and 44. The webDavEnabled flag set by updateCloudState
 * decides whether WebDAV is offered, and a Dropbox sign-in started by startDropboxAuth is
 * collected in onResume; the static call* helpers and getPresenterOf let the separate action
 * classes reach the activity and its presenter.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import java.io.FileDescriptor;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvpActivity;
import net.galmetec.lifeup.ui.mvvm.backupsetting.BackupSettingActivity;
import net.galmetec.lifeup.view.dialog.DelayConfirmDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AchievementManager;
import unnamed.ViewUtilsKt;
import unnamed.AppDebug;
import unnamed.AppUtils;
import unnamed.BackupPresenter;
import unnamed.BackupView;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.io.CloseableKt;
import kotlin.collections.CollectionsKt;
import unnamed.CrashReporter;
import unnamed.DateFormatHelper;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import com.dropbox.core.android.Auth;
import unnamed.DropboxConfigHolder;
import com.dropbox.core.oauth.DbxCredential;
import unnamed.FileSizeUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LocaleUtils;
import unnamed.AppLogger;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.MessageView;
import kotlin.jvm.internal.Ref.ObjectRef;
import unnamed.SessionManager;
import kotlin.text.StringsKt;
import unnamed.Unit;
import unnamed.ViewAnimationKt;

@Instrumented
public final class BackupActivity
        extends MvpActivity<BackupView, BackupPresenter>
        implements BackupView {
    /**
     * Written only by updateCloudState and false until the presenter first reports cloud state.
     * Until then showActionMenu drops the WebDAV entry, and in debug mode updateBackupTimeHint may
     * show the no-password hint.
     */
    public boolean webDavEnabled = false;

    @Override
    public @NotNull BackupPresenter createPresenter() {
        // Every getPresenter() use in this class is null-checked, so calls made while no presenter
        // is available are skipped rather than failing.
        return new BackupPresenter();
    }

    /**
     * Shows the tip only when the app locale has language "zh" and country "CN", so zh-TW, or zh
     * with no country, shows nothing. It is called after starting Dropbox auth and when the
     * override backup method is chosen.
     */
    public final void showChineseTipIfNeeded() {
        Locale curLocale = LocaleUtils.getLocale(AppUtils.getAppContext());
        if (Intrinsics.areEqual(curLocale.getLanguage(), "zh") && Intrinsics.areEqual(curLocale.getCountry(), "CN")) {
            MessageView.DefaultImpls.showMessageRes$default(this, R.string.backup_tip_china, false, 2, null);
        }
    }

    @Override
    public void initToolbar() {
        // The toolbar must be installed as the action bar first; the up arrow and title are then
        // set, and each step is skipped if getSupportActionBar returns null.
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setTitle(R.string.title_backup);
        }
    }

    public final void launchCreateDocument() {
        // The suggested file name is "Lifeup", then a 14-digit yyyyMMddHHmmss timestamp in the app
        // locale, then ".zip". The URI the user picks comes back to onActivityResult as request
        // 43, where the backup is written.
        String CurDate = new SimpleDateFormat("yyyyMMddHHmmss", LocaleUtils.getLocale(getApplicationContext())).format(new Date());
        Intent saveIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        saveIntent.addCategory(Intent.CATEGORY_OPENABLE);
        saveIntent.putExtra(Intent.EXTRA_TITLE, "Lifeup" + CurDate + ".zip");
        saveIntent.setType("*/*");
        // If no activity handles ACTION_CREATE_DOCUMENT, the user gets the picker-not-found
        // message and the exception is printed and sent to the crash reporter, instead of crashing
        // the screen.
        try {
            startActivityForResult(saveIntent, 43);
        } catch (ActivityNotFoundException e) {
            MessageView.DefaultImpls.showMessage$default(this, getString(R.string.exception_saf_not_found), false, 2, null);
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
    }

    //launch system open document activity to select the file
    public final void launchOpenDocument() {
        Intent openIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        openIntent.addCategory(Intent.CATEGORY_OPENABLE);
        openIntent.setType("*/*");
        try {
            // Request code 44 is matched in onActivityResult, which asks for overwrite
            // confirmation before anything is imported.
            startActivityForResult(openIntent, 44);
        } catch (ActivityNotFoundException e) {
            MessageView.DefaultImpls.showMessage$default(this, getString(R.string.exception_saf_not_found), false, 2, null);
            AppLogger.logException(e);
            CrashReporter.getInstance().recordException(e);
        }
    }

    @Override
    public void showLocalBackupInfo(@NotNull String path, @NotNull String lastModifiedTime) {
        // Shows the backup-path line and puts the last-modified time into the restore hint.
        // showNoBackupInfo is the counterpart that hides the path line again.
        TextView localPathView = (TextView) findViewById(R.id.tv_backup_tint);
        localPathView.setVisibility(View.VISIBLE);
        localPathView.setText(getString(R.string.backup_detail_sp) + path);
        TextView localRestoreView = (TextView) findViewById(R.id.tv_restore_tint);
        localRestoreView.setText(getString(R.string.restore_detail_sp) + lastModifiedTime);
    }

    public final void showRestoreConfirmDialog(Function0<Unit> onPositiveButtonClick) {
        // Warning dialog used before importing a picked file whose name ends neither in .db nor
        // .zip. Only the positive button runs onPositiveButtonClick, cancel just closes, and
        // lifecycleOwner binds the dialog to this activity.
        final MaterialDialog dialog = new MaterialDialog(BackupActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.icon(R.drawable.vector_warning, null);
        dialog.title(null, getString(R.string.backup_fail_title));
        dialog.message(null, getString(R.string.backup_fail_text), null);
        dialog.positiveButton(R.string.dialog_btn_confirm, null, new RestoreConfirmPositiveAction(onPositiveButtonClick));
        dialog.negativeButton(R.string.cancel, null, null);
        LifecycleExtKt.lifecycleOwner(dialog, BackupActivity.this);
        dialog.show();
    }

    @Override
    public void updateBackupTimeHint(int days) {
        // Three days is the threshold. With days = 3 the hint text gets 3 and the layout is shown;
        // with days = 2 the else branch runs and normally hides it.
        if (days >= 3) {
            TextView tv_backup_time_hint = (TextView) findViewById(R.id.tv_backup_time_hint);
            tv_backup_time_hint.setText(getString(R.string.backup_time_hint, days));

            ConstraintLayout backupLayoutTimeHint = findViewById(R.id.cl_backup_time_hint);
            ViewUtilsKt.show(backupLayoutTimeHint);

            // In debug mode a click on the hint also opens the backup guide page in a browser
            // view.
            if (AppDebug.isDebugMode())
                findViewById(R.id.cl_backup_time_hint).setOnClickListener(
                        view -> AppUtils.openUrl(BackupActivity.this,
                                "http://wiki.app.example/zh-cn/#/guide/backup", true)
                );
        } else {
            BackupPresenter backupPresenter = getPresenter();
            // The presenter's backup status text is stored as password and drives the no-password
            // hint below.
            String password = backupPresenter != null ? backupPresenter.getBackupStatusText() : null;
            // Only in debug mode, with WebDAV off and empty status text, is the hint switched to
            // the no-password message. The early return skips the hide below, so the layout keeps
            // whatever visibility it already had.
            if (AppDebug.isDebugMode() && !webDavEnabled
                    && (password == null || password.isEmpty())
            ) {
                ((TextView) this.findViewById(R.id.tv_backup_time_hint))
                        .setText(getString(R.string.backup_hint_no_password));

                this.findViewById(R.id.cl_backup_time_hint).setOnClickListener(
                        view -> AppUtils.openUrl(BackupActivity.this,
                                "http://wiki.app.example/zh-cn/#/guide/backup", true)
                );
                return;
            }
            ConstraintLayout backupLayoutTimeHint = findViewById(R.id.cl_backup_time_hint);
            // Every other case of fewer than three days hides the hint.
            ViewUtilsKt.hide(backupLayoutTimeHint);
        }
    }

    @Override
    public void updateCloudState(boolean webDavEnabled, boolean autoBackUp, boolean ignoreMedia) {
        // Stored first so that later menus and hints see the new WebDAV state.
        this.webDavEnabled = webDavEnabled;
        BackupPresenter backupPresenter = getPresenter();
        String password = backupPresenter != null ? backupPresenter.getBackupStatusText() : null;
        // Dropbox counts as configured when the status text is non-empty or, only if it is empty,
        // the summary text is non-empty. Example: WebDAV off, status "" and summary "x" give
        // configured = true, so the auto-backup switch and its row stay enabled.
        boolean passwordSet = password != null && !password.isEmpty();
        boolean userNameSet = false;
        if (!passwordSet) {
            BackupPresenter backupPresenter2 = getPresenter();
            String userName = backupPresenter2 != null ? backupPresenter2.getBackupSummaryText() : null;
            userNameSet = userName != null && !userName.isEmpty();
        }
        boolean dropBoxEnabled = passwordSet || userNameSet;
        boolean configured = webDavEnabled || dropBoxEnabled;

        TextView webDavConfigInfo = findViewById(R.id.webdav_config_info);
        // Only the WebDAV label is repainted here; the Dropbox label is handled by
        // refreshConfigInfo.
        updateConfigInfo(webDavConfigInfo, webDavEnabled);

        SwitchMaterial autoBackupSwitch = findViewById(R.id.switch_cloud_auto_backup);
        autoBackupSwitch.setEnabled(configured);
        findViewById(R.id.ly_auto_backup).setEnabled(configured);

        // setChecked runs only on a real change. That change fires the listener set in initViews,
        // which writes the value back through setAutoBackupEnabled and fades the interval spinner
        // in or out.
        if (autoBackupSwitch.isChecked() != autoBackUp)
            autoBackupSwitch.setChecked(autoBackUp);

        SwitchMaterial ignoreMediaSwitch = findViewById(R.id.switch_cloud_auto_backup_ignore_media);
        // A change here likewise reaches setAutoDownloadEnabled through the ignore-media listener.
        if (ignoreMediaSwitch.isChecked() != ignoreMedia)
            ignoreMediaSwitch.setChecked(ignoreMedia);

    }

    /**
     * Recomputes the Dropbox state with the same status-or-summary rule as updateCloudState and
     * paints the Dropbox label. It is called from onResume once a credential arrives and from
     * onDropboxStateChanged.
     */
    public final void refreshConfigInfo() {
        BackupPresenter backupPresenter = getPresenter();
        String password = backupPresenter != null ? backupPresenter.getBackupStatusText() : null;
        boolean passwordSet = password != null && !password.isEmpty();
        boolean userNameSet = false;
        if (!passwordSet) {
            BackupPresenter backupPresenter2 = getPresenter();
            String userName = backupPresenter2 != null ? backupPresenter2.getBackupSummaryText() : null;
            userNameSet = userName != null && !userName.isEmpty();
        }
        boolean dropBoxEnabled = passwordSet || userNameSet;

        if (dropBoxEnabled) {
            TextView dropboxConfigInfo = findViewById(R.id.dropbox_config_info);
            updateConfigInfo(dropboxConfigInfo, dropBoxEnabled);
        } else {
            TextView dropboxConfigInfo = findViewById(R.id.dropbox_config_info);
            updateConfigInfo(dropboxConfigInfo, false);
        }
    }

    /**
     * Shared by the WebDAV and Dropbox labels. A configured source shows the configured text in
     * green 400; otherwise the none text is shown in red A200.
     */
    public final void updateConfigInfo(TextView info, boolean isConfigured) {
        if (isConfigured) {
            info.setText(R.string.restore_webdav_info);
            info.setTextColor(ContextCompat.getColor(this, R.color.md_green_400));
        } else {
            info.setText(R.string.restore_webdav_info_none);
            info.setTextColor(ContextCompat.getColor(this, R.color.md_red_A200));
        }
    }

    @Override
    public void showFileSizes(long full, long cos, long achievement, long todo, long tomato, @NotNull String path) {
        TextView fileSizeView = (TextView) findViewById(R.id.tv_file_size);
        fileSizeView.setText(getString(R.string.file_size_info,
                FileSizeUtils.formatSize(full),
                FileSizeUtils.formatSize(cos),
                FileSizeUtils.formatSize(achievement),
                FileSizeUtils.formatSize(todo),
                FileSizeUtils.formatSize(tomato),
                path
        ));
        TextView fileSizeView2 = (TextView) findViewById(R.id.tv_file_size);
        ViewAnimationKt.fadeIn$default(fileSizeView2, 0L, 1, null);
    }

    @Override
    public void showNoBackupInfo(@NotNull String path) {
        // Hides the backup-path line and swaps the restore hint for the fail hint.
        TextView localPathView = (TextView) findViewById(R.id.tv_backup_tint);
        localPathView.setVisibility(View.GONE);
        TextView localRestoreView = (TextView) findViewById(R.id.tv_restore_tint);
        localRestoreView.setText(this.getString(R.string.restore_fail_hint));
    }

    public final void showDeleteLocalDataDialog() {
        // The red button, 30 remaining seconds and delete label are set before show.
        // DeleteLocalDataDialogAction then fills in the title, message and buttons when the dialog
        // appears.
        DelayConfirmDialog delayConfirmDialog = new DelayConfirmDialog(this, this);
        delayConfirmDialog.setButtonColor(ContextCompat.getColor(this, R.color.material_red));
        delayConfirmDialog.setRemainingSeconds(30);

        String string = this.getString(R.string.btn_delete);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.btn_delete)");
        delayConfirmDialog.setConfirmText(string);

        delayConfirmDialog.show(new DeleteLocalDataDialogAction(this));
    }


    public final void showDeleteRemoteDataDialog() {
        DelayConfirmDialog delayConfirmDialog = new DelayConfirmDialog(this, this);
        delayConfirmDialog.setButtonColor(ContextCompat.getColor(this, R.color.material_red));
        // Same dialog as the local delete but with 60 remaining seconds; its delete button reaches
        // deleteAccount through DeleteRemoteDataDialogAction.
        delayConfirmDialog.setRemainingSeconds(60);

        String string = this.getString(R.string.btn_delete);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.btn_delete)");
        delayConfirmDialog.setConfirmText(string);

        delayConfirmDialog.show(new DeleteRemoteDataDialogAction(this));
    }

    /**
     * Static forwarders: the action classes hold the activity as a field and reach its methods
     * through these, passing the activity explicitly.
     */
    public static final void callLaunchCreateDocument(BackupActivity backupActivity) {
        backupActivity.launchCreateDocument();
    }

    public static final void callLaunchOpenDocument(BackupActivity backupActivity) {
        backupActivity.launchOpenDocument();
    }

    /**
     * Forwards the shared countdown flag, the selection and the dialog, so the countdown and
     * selection callbacks can re-evaluate the delete button.
     */
    public static final void callUpdateConfirmButton(BooleanRef isCountDownEnded, ObjectRef<int[]> selectIndices, MaterialDialog it) {
        updateConfirmButton(isCountDownEnded, selectIndices, it);
    }

    public static final void callShowRestoreConfirmDialog(BackupActivity backupActivity, Function0 onConfirm) {
        backupActivity.showRestoreConfirmDialog(onConfirm);
    }

    public static final void callShowOverwriteConfirmDialog(BackupActivity backupActivity, Function0 onConfirm) {
        backupActivity.showOverwriteConfirmDialog(onConfirm);
    }

    public static final void callStartDropboxAuth(BackupActivity backupActivity) {
        backupActivity.startDropboxAuth();
    }

    public final void showOverwriteConfirmDialog(Function0<Unit> onConfirm) {
        MaterialDialog materialDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        materialDialog.title(null, getString(R.string.backup_overwrite_confirm_title));
        materialDialog.message(null, getString(R.string.backup_overwrite_confirm_message), null);
        materialDialog.positiveButton(R.string.dialog_btn_confirm, null, new OverwriteConfirmPositiveAction(onConfirm));
        materialDialog.negativeButton(R.string.cancel, null, null);
        LifecycleExtKt.lifecycleOwner(materialDialog, this);
        materialDialog.show();
    }

    public final void startDropboxAuth() {
        String str = "YOUR_DROPBOX_APP_KEY";
        // Starts the Dropbox OAuth2 PKCE flow with the app key and the shared request config.
        // Nothing is stored here; the credential is read back in onResume.
        Auth.startOAuth2PKCE(this, str, DropboxConfigHolder.INSTANCE.getRequestConfig());
    }

    /**
     * Click handler for showActionMenu that matches the item id to one of the caller's callbacks.
     * The dropbox and local-history callbacks may be null and then do nothing. It returns true for
     * every item, so the click always counts as handled.
     */
    public static final boolean onPopupMenuItemClick(Function0 $onSelectDefaultUri, BackupActivity this$0, Function0 $onSelectCustomUri, Function0 $onSelectWebDav, Function0 $onSelectDropbox, Function0 $onSelectLocalHistory, MenuItem line) {
        Intrinsics.checkNotNullParameter($onSelectDefaultUri, "$onSelectDefaultUri");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($onSelectCustomUri, "$onSelectCustomUri");
        Intrinsics.checkNotNullParameter($onSelectWebDav, "$onSelectWebDav");
        switch (line.getItemId()) {
            case R.id.restore_custom_file_radio:
                $onSelectCustomUri.invoke();
                break;
            case R.id.restore_default_loc_radio: {
                // The default-location item also reports an achievement task and reloads the
                // backup time info right after its callback. This happens in both the backup and
                // the restore menu.
                $onSelectDefaultUri.invoke();
                AchievementManager.notifyTask$default(AchievementManager.INSTANCE, 7, 0, 2, null);
                BackupPresenter backupPresenter = this$0.getPresenter();
                if (backupPresenter != null) {
                    backupPresenter.loadBackupTimeInfo();
                }
                break;
            }
            case R.id.restore_dropbox_radio:
                if ($onSelectDropbox == null) {
                    // 处理空情况
                    break;
                }
                $onSelectDropbox.invoke();
                break;
            case R.id.restore_local_history_radio:
                if ($onSelectLocalHistory == null) {
                    // 处理空情况
                    break;
                }
                $onSelectLocalHistory.invoke();
                break;
            case R.id.restore_webdav_radio:
                $onSelectWebDav.invoke();
        }
        return true;
    }

    public final void showActionMenu(View view, Function0<Unit> onSelectDefaultUri, Function0<Unit> onSelectCustomUri, Function0<Unit> onSelectWebDav, Function0<Unit> onSelectLocalHistory, Function0<Unit> onSelectDropbox) {
        // One menu resource serves both the backup and the restore menu, anchored at view. Items
        // are removed before show, so a removed item can never be clicked.
        PopupMenu menu = new PopupMenu(this, view);
        menu.getMenuInflater().inflate(2131558410, menu.getMenu());
        // The backup menu passes null here, so only the restore menu keeps the local-history
        // entry.
        if (onSelectLocalHistory == null) {
            menu.getMenu().removeItem(R.id.restore_local_history_radio);
        }
        // WebDAV is offered only after updateCloudState has reported it enabled.
        if (!webDavEnabled) {
            menu.getMenu().removeItem(R.id.restore_webdav_radio);
        }
        menu.setOnMenuItemClickListener(item -> onPopupMenuItemClick(onSelectDefaultUri, this, onSelectCustomUri, onSelectWebDav, onSelectDropbox, onSelectLocalHistory, item));
        menu.show();
    }

    public final void setupIntervalSpinner(Spinner spinner) {
        // Six labels sit at positions 0 to 5: hourly, 12 hours, daily, 3 days, weekly, monthly.
        // That position is what AutoBackupIntervalListener passes to setBackupCycle.
        ArrayAdapter autoBackupIntervalAdapter = new ArrayAdapter(spinner.getContext(), android.R.layout.simple_spinner_item, CollectionsKt.listOf(new String[]{spinner.getContext().getString(R.string.backup_cycle_hourly), spinner.getContext().getString(R.string.backup_cycle_12_hour), spinner.getContext().getString(R.string.backup_cycle_daily), spinner.getContext().getString(R.string.backup_cycle_3_days), spinner.getContext().getString(R.string.backup_cycle_weekly), spinner.getContext().getString(R.string.backup_cycle_monthly)}));
        autoBackupIntervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(autoBackupIntervalAdapter);
        BackupPresenter backupPresenter = getPresenter();
        // The stored cycle index is selected, or 0 with no presenter, before the listener is
        // attached. Later changes then go to the presenter.
        spinner.setSelection(backupPresenter != null ? backupPresenter.getBackupCycleIndex() : 0, true);
        spinner.setOnItemSelectedListener(new AutoBackupIntervalListener(this));
    }

    public static final BackupPresenter getPresenterOf(BackupActivity backupActivity) {
        // Hands the presenter to the action classes. The result may be null, and every caller
        // checks it.
        return backupActivity.getPresenter();
    }

    public static final void updateConfirmButton(BooleanRef isCountDownEnded, ObjectRef<int[]> selectIndices, MaterialDialog it) {
        // Nothing changes until the countdown has ended. After that the delete button is enabled
        // exactly when at least one position is selected. Example: ended with {} disables it,
        // ended with {1, 3} enables it, and not ended with {1} leaves it as it was.
        if (isCountDownEnded.element) {
            DialogActionExtKt.setActionButtonEnabled(it, WhichButton.POSITIVE, !(selectIndices.element.length == 0));
        }

    }

    public final String queryDisplayName(Uri uri) {
        // Takes the display name from the first row of a content-resolver query and returns ""
        // when there is no cursor or no row. The cursor is closed on every path, and an exception
        // is rethrown after the close.
        Cursor cursor = this.getContentResolver().query(uri, null, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                    CloseableKt.closeFinally(cursor, null);
                    return displayName;
                }
            } catch (Throwable e) {
                CloseableKt.closeFinally(cursor, e);
                throw e;
            }
            CloseableKt.closeFinally(cursor, null);
        }
        return "";
    }

    public static final void callShowChineseTip(BackupActivity backupActivity) {
        backupActivity.showChineseTipIfNeeded();
    }

    public static final String callQueryDisplayName(BackupActivity backupActivity, Uri uri) {
        return backupActivity.queryDisplayName(uri);
    }

    @Override
    @Nullable
    public Integer getLayoutResId() {
        return R.layout.activity_backup;
    }

    @Override
    public void initViews() {
        // Loads the backup time info and media sizes first, so the hint and size views are filled
        // by the presenter's callbacks.
        BackupPresenter timeInfoPresenter = getPresenter();
        if (timeInfoPresenter != null) {
            timeInfoPresenter.loadBackupTimeInfo();
        }

        BackupPresenter fileSizePresenter = getPresenter();
        if (fileSizePresenter != null) {
            fileSizePresenter.getMediaFileSize();
        }

        SwitchMaterial autoBackupToDownloadDirSwitch = this.findViewById(R.id.switch_auto_backup_to_download_dir);
        BackupPresenter enabledPresenter = getPresenter();
        // The download-directory switch is enabled only when backup is enabled, and its saved
        // checked state is restored only while it is enabled. A disabled switch keeps its layout
        // default.
        autoBackupToDownloadDirSwitch.setEnabled(enabledPresenter != null && enabledPresenter.isBackupEnabled());
        if (autoBackupToDownloadDirSwitch.isEnabled()) {
            BackupPresenter checkedPresenter = getPresenter();
            autoBackupToDownloadDirSwitch.setChecked(checkedPresenter != null && checkedPresenter.isDownloadEnabled());
        }

        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not write it back to the presenter.
        autoBackupToDownloadDirSwitch.setOnCheckedChangeListener(
                (compoundButton, checked) -> {
                    BackupPresenter backupPresenter = getPresenter();
                    if (backupPresenter != null) {
                        backupPresenter.setBackupToDownloadEnabled(checked);
                    }
                }
        );

        ((LinearLayout) findViewById(R.id.ly_restore)).setOnClickListener(
                view -> {
                    // The restore menu is anchored at the restore title and receives all five
                    // restore callbacks, including local history.
                    TextView tv_restore_title = (TextView) findViewById(R.id.tv_restore_title);
                    showActionMenu(tv_restore_title,
                            new RestoreDefaultAction(this),
                            new RestoreCustomFileAction(this),
                            new RestoreWebDavAction(this),
                            new RestoreLocalHistoryAction(this),
                            new RestoreDropboxAction(this)
                    );
                }
        );

        ((LinearLayout) findViewById(R.id.ly_backup)).setOnClickListener(
                view -> {
                    // The backup menu passes null for local history, so showActionMenu removes
                    // that item.
                    TextView tv_backup_title = (TextView) findViewById(R.id.tv_backup_title);
                    showActionMenu(tv_backup_title,
                            new BackupDefaultLocationAction(this),
                            new BackupCustomFileAction(this),
                            new BackupWebDavAction(this),
                            null,
                            new BackupDropboxAction(this)
                    );
                }
        );

        ((LinearLayout) findViewById(R.id.ly_clear_exp)).setOnClickListener(view -> {
            showClearExpDialog();
        });

        ((LinearLayout) findViewById(R.id.ly_clear_coin)).setOnClickListener(view -> {
            showClearCoinDialog();
        });

        ((LinearLayout) findViewById(R.id.ly_clear_achievements)).setOnClickListener(view -> {
            showClearAchievementsDialog();
        });

        ((ConstraintLayout) findViewById(R.id.webdav_config)).setOnClickListener(view -> {
            // WebDAV settings are edited in BackupSettingActivity; the new state arrives later
            // through updateCloudState.
            Intent intent = new Intent(this, BackupSettingActivity.class);
            startActivity(intent);
        });

        ((ConstraintLayout) findViewById(R.id.dropbox_config)).setOnClickListener(view -> {
            // Every click starts a new Dropbox auth flow, even if already signed in, and then the
            // zh-CN tip may show.
            startDropboxAuth();
            showChineseTipIfNeeded();
        });

        ((LinearLayout) findViewById(R.id.ly_clear_history)).setOnClickListener(
                view -> showClearHistoryDialog()
        );

        ((LinearLayout) findViewById(R.id.ll_delete_local_data)).setOnClickListener(
                (view -> showDeleteLocalDataDialog()));

        ((LinearLayout) findViewById(R.id.ll_delete_remote_data)).setOnClickListener(
                (view -> showDeleteRemoteDataDialog()));


        ((SwitchMaterial) findViewById(R.id.switch_cloud_auto_backup)).setOnCheckedChangeListener(
                (compoundButton, checked) -> {
                    // The auto-backup flag is written first. The interval spinner then fades in
                    // when the switch is on and fades out when it is off.
                    BackupPresenter backupPresenter = getPresenter();
                    if (backupPresenter != null) {
                        backupPresenter.setAutoBackupEnabled(checked);
                    }

                    if (checked) {
                        Spinner spinner = this.findViewById(R.id.spinner_auto_backup_interval);
                        Intrinsics.checkNotNullExpressionValue(spinner, "spinner_auto_backup_interval");
                        ViewAnimationKt.fadeIn$default(spinner, 0L, 1, null);
                    } else {
                        Spinner spinner = this.findViewById(R.id.spinner_auto_backup_interval);
                        Intrinsics.checkNotNullExpressionValue(spinner, "spinner_auto_backup_interval");
                        ViewAnimationKt.fadeOut$default(spinner, 0L, false, 1, null);
                    }
                }
        );

        ((SwitchMaterial) findViewById(R.id.switch_cloud_auto_backup_ignore_media)).setOnCheckedChangeListener(
                (buttonView, checked) -> {
                    // Toggling ignore-media calls setAutoDownloadEnabled with the new state.
                    BackupPresenter backupPresenter = getPresenter();
                    if (backupPresenter != null) {
                        backupPresenter.setAutoDownloadEnabled(checked);
                    }
                }
        );

        Spinner methodSpinner = findViewById(R.id.spinner_auto_backup_method);
        // Position 0 is merge and 1 is override. BackupMethodListener passes the position to
        // setBackupRecordCount and shows the zh-CN tip for 1.
        ArrayAdapter autoBackupMethodAdapter = new ArrayAdapter(methodSpinner.getContext(), R.layout.item_spinner_simplified, CollectionsKt.listOf((new String[]{methodSpinner.getContext().getString(R.string.backup_type_merge), methodSpinner.getContext().getString(R.string.backup_type_override)})));
        autoBackupMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        methodSpinner.setAdapter(autoBackupMethodAdapter);
        BackupPresenter methodPresenter = getPresenter();
        // The initial position comes from getBackupRecordCount, or 0 with no presenter, and is set
        // before the listener is attached.
        methodSpinner.setSelection(methodPresenter != null ? methodPresenter.getBackupRecordCount() : 0, true);
        methodSpinner.setOnItemSelectedListener(new BackupMethodListener(this));

        Spinner intervalSpinner = this.findViewById(R.id.spinner_auto_backup_interval);
        Intrinsics.checkNotNullExpressionValue(intervalSpinner, "spinner_auto_backup_interval");
        // The interval spinner is configured last, through setupIntervalSpinner.
        setupIntervalSpinner(intervalSpinner);
    }

    @Override
    public void onResume() {
        AppInstrumentation.onActivityResumeBegin(BackupActivity.class.getName());
        super.onResume();
        // After the user returns from the Dropbox auth flow, Auth.getDbxCredential yields the
        // credential. It is handed to the presenter as a string, saved in SessionManager, and the
        // Dropbox label is repainted. With no credential nothing changes. The instrumentation
        // begin and end calls bracket the whole method.
        DbxCredential credential = Auth.getDbxCredential();
        if (credential != null) {
            BackupPresenter backupPresenter = getPresenter();
            if (backupPresenter != null) {
                String credentialString = credential.toString();
                Intrinsics.checkNotNullExpressionValue(credentialString, "credential.toString()");
                backupPresenter.setCredential(credentialString);
            }
            SessionManager.INSTANCE.saveCredential(credential);
            refreshConfigInfo();
        }
        AppInstrumentation.onActivityResumeEnd();
    }

    public final void showClearExpDialog() {
        final MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null, getString(R.string.backup_alter_title_exp));
        dialog.message(null, getString(R.string.backup_alter_text_exp), null);

        // Confirming runs ClearExpConfirmAction, which calls clearInventoryDataAndNotify. Cancel
        // only closes the dialog.
        dialog.positiveButton(R.string.dialog_btn_confirm, null, new ClearExpConfirmAction(BackupActivity.this));
        dialog.negativeButton(R.string.cancel, null, null);

        LifecycleExtKt.lifecycleOwner(dialog, this);
        dialog.show();
    }

    public final void showClearCoinDialog() {
        final MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null, getString(R.string.backup_alter_title_coin));
        dialog.message(null, getString(R.string.backup_alter_text_coin), null);
        // Confirming runs ClearCoinConfirmAction, which resets coins and shows a toast.
        dialog.positiveButton(R.string.dialog_btn_confirm, null, new ClearCoinConfirmAction(BackupActivity.this));
        dialog.negativeButton(R.string.cancel, null, null);

        LifecycleExtKt.lifecycleOwner(dialog, this);
        dialog.show();
    }

    public final void showClearAchievementsDialog() {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null, getString(R.string.backup_alter_title_achievements));
        dialog.message(null, getString(R.string.backup_alter_text_achievements), null);

        // Confirming runs ClearAchievementsConfirmAction, which clears achievement data and shows
        // a toast.
        dialog.positiveButton(R.string.dialog_btn_confirm, null, new ClearAchievementsConfirmAction(BackupActivity.this));
        dialog.negativeButton(R.string.cancel, null, null);
        LifecycleExtKt.lifecycleOwner(dialog, BackupActivity.this);

        dialog.show();
    }

    @SuppressLint("CheckResult")
    public final void showClearHistoryDialog() {
        // The selection, which starts empty, and the countdown flag, which starts false, are
        // shared by reference with the countdown callback, the list callback and the delete
        // handler. Whichever of them fires last therefore sees both current values.
        ObjectRef<int[]> selectIndices = new ObjectRef<>();
        selectIndices.element = new int[0];
        BooleanRef isCountDownEnded = new BooleanRef();

        DelayConfirmDialog delayConfirmDialog = new DelayConfirmDialog(this, this);
        delayConfirmDialog.setButtonColor(ContextCompat.getColor(this, R.color.material_red));

        String string = this.getString(R.string.btn_delete);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.btn_delete)");
        delayConfirmDialog.setConfirmText(string);
        // When the countdown finishes, the flag is set and the delete button is re-evaluated
        // against the current selection.
        delayConfirmDialog.setOnCountdownFinished(new ClearHistoryCountdownAction(isCountDownEnded, delayConfirmDialog, selectIndices));

        delayConfirmDialog.show(new ClearHistoryDialogAction(BackupActivity.this, selectIndices, isCountDownEnded));
    }

    @Override
    public void showCloudBackupFoundDialog(long time) {
        Date date = new Date();
        // time is in epoch milliseconds and is shown with the long date-time format inside the
        // message.
        date.setTime(time);
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null, getString(R.string.backup_overwrite_confirm_title));
        dialog.message(null, getString(2131886484, DateFormatHelper.Companion.getInstance().getDateWithLongTimeFormat().format(date)), null);
        // Confirming restores the cloud temporary backup through RestoreAtTimeConfirmAction.
        dialog.positiveButton(R.string.dialog_btn_confirm, null, new RestoreAtTimeConfirmAction(this));
        dialog.negativeButton(R.string.cancel, null, null);
        LifecycleExtKt.lifecycleOwner(dialog, this);
        dialog.show();
    }

    // Relaunches the app from its launcher entry and kills the current process.
    public final void restartApp() {
        Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntentForPackage != null) {
            // The flag is added only when the package manager found a launch intent.
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(launchIntentForPackage);
        // The activity start is requested before the process is killed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onRestoreSuccess() {
        // A successful restore restarts the whole app instead of reloading this screen.
        restartApp();
    }

    @Override
    public void reloadData() {
        BackupPresenter backupPresenter = getPresenter();
        if (backupPresenter != null) {
            // reloadData and initData both trigger the same presenter load.
            backupPresenter.loadData();
        }
    }

    @Override
    public void initData() {
        BackupPresenter backupPresenter = getPresenter();
        if (backupPresenter != null) {
            backupPresenter.loadData();
        }
    }

    @Override
    public void onDropboxStateChanged() {
        BackupPresenter backupPresenter = getPresenter();
        if (backupPresenter != null) {
            // Backup settings are reloaded first; the Dropbox label is then repainted from the
            // presenter's status and summary text.
            backupPresenter.loadBackupSettings();
        }
        refreshConfigInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker does nothing.
        if (resultCode == RESULT_OK) {
            // Request 43 comes from launchCreateDocument and writes a backup to the picked file.
            if (requestCode == 43 && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        // A write descriptor and a write stream are opened on the same URI and
                        // closed by try-with-resources after onBackupResult returns. If the
                        // descriptor, its FileDescriptor or the stream is null, the presenter is
                        // not called.
                        try (ParcelFileDescriptor descriptor = getContentResolver().openFileDescriptor(uri, "w");
                             OutputStream outputStream = getContentResolver().openOutputStream(uri, "w")) {
                            if (descriptor != null) {
                                FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                                if (fileDescriptor != null && outputStream != null) {
                                    BackupPresenter backupPresenter = getPresenter();
                                    if (backupPresenter != null) {
                                        backupPresenter.onBackupResult(fileDescriptor, outputStream);
                                    }
                                }
                            }
                        }
                        // The achievement task and time-info reload run whenever no exception was
                        // thrown, even if the presenter was skipped above.
                        AchievementManager.notifyTask$default(AchievementManager.INSTANCE, 7, 0, 2, null);
                        BackupPresenter backupPresenter = getPresenter();
                        if (backupPresenter != null) {
                            backupPresenter.loadBackupTimeInfo();
                        }
                    } catch (Exception e) {
                        // Any failure while opening or writing is logged, reported and shown as
                        // the custom-backup failure message.
                        AppLogger.logException(e);
                        CrashReporter.getInstance().recordException(e);
                        MessageView.DefaultImpls.showMessage$default(this, getString(R.string.backup_custom_fail), false, 2, null);
                    }
                }
            }
            // Request 44 comes from launchOpenDocument. The import waits for overwrite
            // confirmation, and ImportBackupFileAction then decides whether a second warning is
            // needed.
            if (requestCode == 44 && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    showOverwriteConfirmDialog(new ImportBackupFileAction(this, uri));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The activity trace starts before super.onCreate, and the end is marked after it.
        TraceManager.startActivityTrace(BackupActivity.class.getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    public void onRestart() {
        // Restart and start are each bracketed by instrumentation begin and end calls around the
        // super call.
        AppInstrumentation.onActivityRestartBegin(BackupActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    public void onStart() {
        AppInstrumentation.onActivityStartBegin(BackupActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
