/*
 * Adds two entries to an about dialog builder: one that opens an email app addressed to a given
 * recipient, and one that opens a Twitter profile. Each method checks its arguments, wraps the
 * builder and the string in a zero-argument Function0 action, and registers it with addItem
 * together with a label and an icon. Invoking an action builds and starts an intent. If starting
 * the activity throws, the exception is logged and a string-resource message is shown instead of
 * propagating.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.functions.Function0;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;

/**
 * AboutDialog Action
 */
public final class AboutDialogActions {
    public static final void sendEmail(@NotNull AboutDialogBuilder v, @NotNull String email) {
        Intrinsics.checkNotNullParameter(v, "<this>");
        Intrinsics.checkNotNullParameter(email, "email");

        // The label is resolved once, at registration time, through the builder's context.
        final String label = v.getContext().getString(R.string.about_btn_email);
        Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.about_btn_email)");

        // Function0 action whose invoke delegates to launch and returns Unit, so the builder can
        // run it without arguments.
        final class EmailAction extends Lambda implements Function0 {

            public final String email;
            public final AboutDialogBuilder target;

            @Override
            public Object invoke() {
                launch();
                return Unit.INSTANCE;
            }

            public EmailAction(String email, AboutDialogBuilder target) {
                // Arity 0 matches Function0.
                super(0);
                this.email = email;
                this.target = target;
            }

            public final void launch() {
                try {
                    // SENDTO with a bare mailto: URI matches only apps that handle the mailto
                    // scheme. The recipient goes into EXTRA_EMAIL as a one-element array because
                    // that extra expects a String array.
                    final Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    target.getContext().startActivity(intent);
                } catch (Exception e) {
                    AppLogger.log(e);
                    ErrorHandler.Companion.showMessageRes(target.getContext(), R.string.todo_no_email_app);
                }
            }
        }

        v.addItem(label, R.drawable.ic_item_about_email, new EmailAction(email, v));
    }


    /**
     * Unlike the email item, this item uses the literal label "Twitter", so it is not localized.
     */
    public static final void openTwitter(@NotNull AboutDialogBuilder v, @NotNull String twitterName) {
        Intrinsics.checkNotNullParameter(v, "<this>");
        Intrinsics.checkNotNullParameter(twitterName, "twitterName");

        final class TwitterAction extends Lambda implements Function0 {
            public final AboutDialogBuilder target;
            public final String twitterName;

            @Override
            public Object invoke() {
                open();
                return Unit.INSTANCE;
            }

            public TwitterAction(AboutDialogBuilder target, String twitterName) {
                super(0);
                this.target = target;
                this.twitterName = twitterName;
            }

            public final void open() {
                final Intent twitter = new Intent();
                twitter.setAction("android.intent.action.VIEW");
                twitter.addCategory("android.intent.category.BROWSABLE");
                // Nothing is launched when AppUtils reports the context as finished; the check
                // runs before the package lookup.
                if (AppUtils.isContextFinished(target.getContext())) {
                    return;
                }
                // Prefer the installed app, otherwise fall back to the web page
                if (AppUtils.isPackageInstalled(target.getContext(), "com.twitter.android")) {
                    twitter.setPackage("com.twitter.android");
                    StringCompanionObject companion = StringCompanionObject.INSTANCE;
                    // The name is inserted as-is, without URL encoding.
                    String format = String.format("twitter://user?screen_name=%s", Arrays.copyOf(new Object[]{twitterName}, 1));
                    Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                    twitter.setData(Uri.parse(format));
                } else {
                    StringCompanionObject companion2 = StringCompanionObject.INSTANCE;
                    String format2 = String.format("http://twitter.com/intent/user?screen_name=%s", Arrays.copyOf(new Object[]{twitterName}, 1));
                    Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(format, *args)");
                    twitter.setData(Uri.parse(format2));
                }
                try {
                    target.getContext().startActivity(twitter);
                } catch (Exception e) {
                    AppLogger.log(e);
                    ErrorHandler.Companion.showMessageRes(target.getContext(), R.string.about_error_open_twitter);
                }
            }
        }

        v.addItem("Twitter", R.drawable.ic_item_about_twitter, new TwitterAction(v, twitterName));
    }
}
