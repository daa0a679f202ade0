/*
 * Receives the dialog when the button it is attached to is pressed. It stores the typed text as
 * the account through the owning fragment's view model.
 */
package net.galmetec.lifeup.mvp.mvvm.backupsetting;

import org.jetbrains.annotations.NotNull;

import com.afollestad.materialdialogs.input.DialogInputExtKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.Unit;

public final class AccountInputCallback extends Lambda implements Function1 {
    public final AccountClickListener clickListener;

    @Override
    public Object invoke(Object dialog) {
        this.invoke((MaterialDialog)dialog);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        WebDavFragment.access$getViewModel$p(this.clickListener.owner).setAccount(DialogInputExtKt.getInputField(it).getText().toString());
    }

    public AccountInputCallback(AccountClickListener clickListener) {
        // Arity 1 matches the single dialog argument.
        super(1);
        this.clickListener = clickListener;
    }
}
