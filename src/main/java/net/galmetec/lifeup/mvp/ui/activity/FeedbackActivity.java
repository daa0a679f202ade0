/*
 * Lets the user type feedback and an optional email and sends them through a FeedbackPresenter
 * when the toolbar check item is tapped. A tap that passes the throttle reads both fields and
 * rejects blank content with a message. Otherwise it submits the text, appending the email when
 * one was entered, and shows a loading dialog. The presenter reports the outcome through
 * showSubmitSucceeded, which closes the screen, or through showSubmitFailed, which leaves it open
 * for another try.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvpActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.FeedbackPresenterImpl;
import kotlin.text.StringsKt;
import unnamed.ClickThrottle;
import unnamed.MessageView;
import unnamed.FeedbackPresenter;
import unnamed.FeedbackView;

public final class FeedbackActivity extends MvpActivity<FeedbackView, FeedbackPresenter> implements FeedbackView {

    @NotNull
    @Override
    public FeedbackPresenterImpl createPresenter() {
        return new FeedbackPresenterImpl();
    }

    @Override
    @Nullable
    public Integer getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * Makes the layout's toolbar the action bar, then adds the up arrow and title only when an
     * action bar is available.
     */
    @Override
    public void initToolbar() {
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.activity_feedback);
        }
    }

    /**
     * Needs no setup beyond what the base class does.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public boolean onCreateOptionsMenu(@NotNull Menu menu) {
//            关联菜单和xml文件
        MenuInflater menuInflater = getMenuInflater();
        // This menu supplies the feedback_checkbox item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        if(item.getItemId() == R.id.feedback_checkbox) {

            // Taps that ClickThrottle turns down under the "feedback" key do nothing but are still
            // reported as handled, which keeps repeated taps from sending duplicates.
            if (ClickThrottle.Companion.tryAcquire(200, "feedback")) {

                TextInputLayout textInputLayout = (TextInputLayout) _$_findCachedViewById(R.id.til_feedback_content);
                EditText editText = textInputLayout.getEditText();
                String content = String.valueOf(editText != null ? editText.getText() : null);

                // isBlank treats text made only of whitespace as empty, so such feedback gets the
                // empty-content message instead of being sent.
                if (!StringsKt.isBlank(content)) {
                    TextInputLayout textInputLayout1 = (TextInputLayout) _$_findCachedViewById(R.id.til_feedback_email);
                    EditText editText1 = textInputLayout1.getEditText();
                    String email = String.valueOf(editText1 != null ? editText1.getText() : null);

                    // Any email text that is not empty is appended after a separator. For example,
                    // content "Crash" with email "x" is sent as "Crash\n---\nEmail: x".
                    if (email.length() > 0) {
                        FeedbackPresenter feedbackPresenter = getPresenter();
                        if (feedbackPresenter != null) {
                            feedbackPresenter.submit(content + "\n---\nEmail: " + email);
                        }
                    } else {
                        FeedbackPresenter feedbackPresenter = getPresenter();
                        if (feedbackPresenter != null) {
                            feedbackPresenter.submit(content);
                        }
                    }
                    // The dialog stays up until the presenter calls showSubmitSucceeded or
                    // showSubmitFailed, both of which dismiss it.
                    showLoadingDialog();
                } else {
                    String msg_empty = getString(R.string.feedback_content_empty);
                    MessageView.DefaultImpls.showMessage$default(this, msg_empty, false, 2, null);
                }
            }
            return true;

        }
        // Items other than the submit item, such as home, are left to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showSubmitSucceeded() {
        // The success message is shown before finish closes the screen.
        String messageString = getString(R.string.activity_feedback_succeed);
        MessageView.DefaultImpls.showMessage$default(this, messageString, false, 2, null);
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void showSubmitFailed() {
        // The screen stays open with the typed text unchanged, so the user can submit again.
        dismissLoadingDialog();
        String messageString = getString(R.string.activity_feedback_failed);
        MessageView.DefaultImpls.showMessage$default(this, messageString, false, 2, null);
    }

    public HashMap _$_findViewCache;

    /**
     * Same lazy id-to-view cache. Ids whose lookup returned null are searched again on each call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }
}
