// Stand-in for Google Play Billing (billing service, not on Maven Central):
// a purchase that Google Play reports; none is ever made here (the app stays unpaid).
package com.android.billingclient.api;

public final class Purchase {
    private Purchase() {
    }
}
