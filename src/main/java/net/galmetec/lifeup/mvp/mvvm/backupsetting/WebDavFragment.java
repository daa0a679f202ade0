/*
 * Shows and edits WebDAV backup settings. The URL, account and password rows open input dialogs,
 * whose callbacks write into a WebDavViewModel that is created lazily and scoped to this fragment.
 * A config observer fills the rows and enables the check button only when all three values are
 * set. The check button opens a loading dialog and asks the view model to test the connection, and
 * a connection-status observer dismisses that dialog and shows the result. Views come from a cache
 * that is cleared when the view is destroyed.
 */
package net.galmetec.lifeup.mvp.mvvm.backupsetting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;

import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmFragment;

import unnamed.WebDavConnectionStatus;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import unnamed.AppUtils;
import unnamed.WebDavConfig;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class WebDavFragment extends MvvmFragment {
    /**
     * Views found by id, keyed by boxed id. The map is created on first lookup and emptied in
     * onDestroyView.
     */
    public HashMap viewCache;
    /**
     * Lazy holder built in the constructor. The view model is only created on the first
     * getViewModel call.
     */
    public final Lazy viewModelDelegate;

    /**
     * Returns the not-configured text for an empty string and the input unchanged otherwise. For
     * example, an empty URL shows that text, while a set URL shows itself. The argument must be
     * non-null, since its length is read directly.
     */
    public final String fallbackIfEmpty(String str) {
        String str2 = str;
        if (str2.length() == 0) {
            str = this.getString(R.string.not_configured);
            Intrinsics.checkNotNullExpressionValue(str, "getString(R.string.not_configured)");
        }

        return str;
    }

    @Override
    public void initViews() {
        ((Toolbar)this.getCachedView(R.id.setting_toolbar)).setTitle(2131887814);
        FragmentActivity activity = this.getActivity();
        // The support action bar is only set when the host activity is an AppCompatActivity. Any
        // other host only gets the toolbar title.
        AppCompatActivity appCompatActivity = (AppCompatActivity)(activity instanceof AppCompatActivity ? activity : (FragmentActivity)null);
        if (appCompatActivity != null) {
            appCompatActivity.setSupportActionBar((Toolbar)this.getCachedView(R.id.setting_toolbar));
        }

        // The guide button stays hidden unless the current language is Chinese. In that case it
        // opens a help page through AppUtils.openUrl.
        if (Intrinsics.areEqual(AppUtils.getCurrentLanguage(), "zh")) {
            Button button_read_jianguoyun = (Button)this.getCachedView(R.id.button_read_jianguoyun);
            Intrinsics.checkNotNullExpressionValue(button_read_jianguoyun, "button_read_jianguoyun");
            button_read_jianguoyun.setVisibility(View.VISIBLE);
            ((Button)this.getCachedView(R.id.button_read_jianguoyun)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Context context = WebDavFragment.this.getContext();
                    // A detached fragment skips opening the link.
                    if (context != null) {
                        AppUtils.openUrl$default(context, "http://wiki.app.example/zh-cn/#/guide/backup?id=%e2%96%8cwebdav%e5%a4%87%e4%bb%bd", false, 2, null);
                    }

                }
            });
        }

        // With the fragment as lifecycle owner, config updates are delivered only while it is at
        // least started.
        this.getViewModel().getConfig().observe(this, (Observer)(new Observer<WebDavConfig>() {
            @Override
            public final void onChanged(WebDavConfig config) {
                TextView tv_web_dav_detail = (TextView)WebDavFragment.this.getCachedView(R.id.tv_web_dav_url_detail);
                Intrinsics.checkNotNullExpressionValue(tv_web_dav_detail, "tv_web_dav_url_detail");
                tv_web_dav_detail.setText(WebDavFragment.this.fallbackIfEmpty(config.getUrl()));
                TextView tv_web_dav_account_detail = (TextView)WebDavFragment.this.getCachedView(R.id.tv_web_dav_account_detail);
                Intrinsics.checkNotNullExpressionValue(tv_web_dav_account_detail, "tv_web_dav_account_detail");
                tv_web_dav_account_detail.setText(WebDavFragment.this.fallbackIfEmpty(config.getAccount()));
                TextView tv_web_dav_password_detail = (TextView)WebDavFragment.this.getCachedView(R.id.tv_web_dav_password_detail);
                Intrinsics.checkNotNullExpressionValue(tv_web_dav_password_detail, "tv_web_dav_password_detail");
                // The password itself is never shown, only whether one is set
                tv_web_dav_password_detail.setText((CharSequence)(config.getPassword().length() == 0 ? WebDavFragment.this.getString(R.string.not_configured) : WebDavFragment.this.getString(2131886633)));
                MaterialButton button_check = (MaterialButton)WebDavFragment.this.getCachedView(R.id.button_check);
                Intrinsics.checkNotNullExpressionValue(button_check, "button_check");
                // The check button is enabled only when URL, account and password are all
                // non-empty. For example, a set URL and account with an empty password leaves it
                // disabled.
                button_check.setEnabled(!config.getAccount().isEmpty() && !config.getPassword().isEmpty() && !config.getUrl().isEmpty());
            }
        }));
        this.getViewModel().getConnectionState().observe(this, (Observer)(new Observer<WebDavConnectionStatus>() {
            @Override
            public final void onChanged(WebDavConnectionStatus it) {
                // Each status update closes the loading dialog that the check button opened,
                // whatever the outcome.
                WebDavFragment.this.dismissLoadingDialog();
                // Success is a nullable Boolean with three cases. True shows the success text and
                // a tinted icon, false shows the failure text with the error message, and null
                // hides all three result views.
                Boolean success = it.getSuccess();
                TextView textView;
                ImageView imageView;
                String errorMessage;
                if (Intrinsics.areEqual(success, Boolean.TRUE)) {
                    textView = (TextView)WebDavFragment.this.getCachedView(R.id.tv_check_result);
                    textView.setText(2131887958);
                    textView.setVisibility(0);
                    ((TextView)WebDavFragment.this.getCachedView(R.id.tv_exception_result)).setVisibility(8);
                    imageView = (ImageView)WebDavFragment.this.getCachedView(R.id.iv_check_result);
                    imageView.setImageResource(2131231027);
                    imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(imageView.getContext(), 2131100270)));
                    imageView.setVisibility(0);
                } else if (Intrinsics.areEqual(success, Boolean.FALSE)) {
                    textView = (TextView)WebDavFragment.this.getCachedView(R.id.tv_check_result);
                    errorMessage = it.getErrorMessage();
                    textView.setText(WebDavFragment.this.getString(2131887957));
                    // The message is also written again below, where a null message becomes an
                    // empty string so older text is cleared.
                    if (errorMessage != null) {
                        TextView exceptionView = (TextView)WebDavFragment.this.getCachedView(R.id.tv_exception_result);
                        Intrinsics.checkNotNullExpressionValue(exceptionView, "tv_exception_result");
                        exceptionView.setText((CharSequence)errorMessage);
                    }

                    textView.setVisibility(0);
                    textView = (TextView)WebDavFragment.this.getCachedView(R.id.tv_exception_result);
                    Intrinsics.checkNotNullExpressionValue(textView, "tv_exception_result");
                    textView.setVisibility(0);
                    textView = (TextView)WebDavFragment.this.getCachedView(R.id.tv_exception_result);
                    textView.setVisibility(0);
                    errorMessage = it.getErrorMessage();
                    textView.setText((CharSequence)(errorMessage == null ? "" : errorMessage));
                    imageView = (ImageView)WebDavFragment.this.getCachedView(R.id.iv_check_result);
                    imageView.setImageResource(2131231031);
                    // Removing the tint shows the failure icon in its own colours rather than the
                    // success tint set in the other branch.
                    imageView.setImageTintList((ColorStateList)null);
                    imageView.setVisibility(0);
                } else if (success == null) {
                    textView = (TextView)WebDavFragment.this.getCachedView(R.id.tv_check_result);
                    Intrinsics.checkNotNullExpressionValue(textView, "tv_check_result");
                    textView.setVisibility(8);
                    textView = (TextView)WebDavFragment.this.getCachedView(R.id.tv_exception_result);
                    Intrinsics.checkNotNullExpressionValue(textView, "tv_exception_result");
                    textView.setVisibility(8);
                    ImageView checkIcon = (ImageView)WebDavFragment.this.getCachedView(R.id.iv_check_result);
                    Intrinsics.checkNotNullExpressionValue(checkIcon, "iv_check_result");
                    checkIcon.setVisibility(8);
                }

            }
        }));
        ((ConstraintLayout)this.getCachedView(R.id.cl_web_dav_url)).setOnClickListener(new UrlClickListener(this));
        ((ConstraintLayout)this.getCachedView(R.id.cl_web_dav_account)).setOnClickListener(new AccountClickListener(this));
        ((ConstraintLayout)this.getCachedView(R.id.cl_web_dav_password)).setOnClickListener(new PasswordClickListener(this));
        ((MaterialButton)this.getCachedView(R.id.button_check)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The loading dialog opened here stays until the connection-state observer
                // receives a status.
                WebDavFragment.this.showLoadingDialog();
                WebDavFragment.access$getViewModel$p(WebDavFragment.this).checkWebDavConnection();
            }
        });
    }

    /**
     * The first call creates the view model through WebDavViewModelFactory in this fragment's
     * store. Later calls return the same object.
     */
    public final WebDavViewModel getViewModel() {
        return (WebDavViewModel)this.viewModelDelegate.getValue();
    }

    // Looks up views by id once and keeps them until the view is destroyed
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        // A miss, including a stored null, retries findViewById. Without a root view, null is
        // returned and nothing is cached.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            View found = root.findViewById(id);
            this.viewCache.put(id, found);
            view = found;
        }

        return view;
    }

    public WebDavFragment() {
        ViewModelFactoryProvider factoryProducer = ViewModelFactoryProvider.INSTANCE;
        Fragment fragment = this;
        // The store comes from this fragment via FragmentProvider and ViewModelStoreProvider,
        // creation extras from the fragment defaults, and the factory from
        // ViewModelFactoryProvider. The view model is therefore tied to this fragment, not its
        // activity.
        Lazy viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(WebDavViewModel.class), new ViewModelStoreProvider(new FragmentProvider(fragment)), () -> this.getDefaultViewModelCreationExtras(), factoryProducer);
        this.viewModelDelegate = viewModelLazy;
    }

    /**
     * Empties the view cache so views from a destroyed layout are not returned after the view is
     * recreated.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without clearing, getCachedView would keep returning views from the destroyed layout.
        this._$_clearFindViewByIdCache();
    }

    @Override
    public int getLayoutResId() {
        return 2131493067;
    }

    /**
     * Static route to getViewModel used by the row click listeners, their input callbacks and the
     * check button handler.
     */
    public static final WebDavViewModel access$getViewModel$p(WebDavFragment fragment) {
        return fragment.getViewModel();
    }
}
