// Stand-in for Google Play Billing (billing service, not on Maven Central):
// a product's store listing; the store lists none here.
package com.android.billingclient.api;

public final class SkuDetails {
    private SkuDetails() {
    }
}
