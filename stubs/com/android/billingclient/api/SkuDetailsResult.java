// Stand-in for Google Play Billing (billing service, not on Maven Central):
// the answer to a product-listing query; the store lists none here.
package com.android.billingclient.api;

public final class SkuDetailsResult {
    private SkuDetailsResult() {
    }
}
