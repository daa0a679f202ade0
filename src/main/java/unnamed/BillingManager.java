/*
 * Wraps Google Play Billing types behind one connection object. It reports errors and connection
 * state through LiveData and emits purchase lists through a SingleLiveEvent. It also exposes
 * suspend-style calls, each with the Continuation last, for querying SKU details and purchases,
 * launching a purchase flow and disconnecting.
 */
package unnamed;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResult;

import java.util.List;

import net.galmetec.lifeup.base.SingleLiveEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BillingManager {
    @Nullable
    Object disconnect(@NotNull Continuation<? super Unit> continuation);

    /**
     * Each error pairs an Integer with a String message.
     */
    @NotNull
    LiveData<Pair<Integer, String>> getErrors();

    @NotNull
    LiveData<Integer> getConnectionState();

    /**
     * The launch outcome reaches function1 as a Result of Integer, not the suspend return, which
     * is Unit.
     */
    @Nullable
    Object launchBillingFlow(@NotNull Activity activity, @NotNull SkuDetails skuDetails, @NotNull Function1<? super Result<Integer>, Unit> function1, @NotNull Continuation<? super Unit> continuation);

    @NotNull
    SingleLiveEvent<Result2<List<Purchase>>> getPurchaseEvents();

    @Nullable
    Object queryPurchases(@NotNull Continuation<? super Unit> continuation);

    /**
     * SKU details arrive through function1 wrapped in a Result, again leaving the suspend return
     * as Unit.
     */
    @Nullable
    Object querySkuDetails2(@NotNull Function1<? super Result<SkuDetailsResult>, Unit> function1, @NotNull Continuation<? super Unit> continuation);

    void init2(@NotNull Context context);
}
