/*
 * Checks that AppUtils.openUrl, called with true as its third argument, starts WebViewActivity,
 * and that the URL in that intent reaches both the view model's live data and the page's WebView.
 * The test builds WebViewActivity itself from the intent the host recorded.
 */
package net.galmetec.lifeup.mvp.mvvm.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.galmetec.lifeup.R;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void openingAUrlInTheAppShowsItOnTheWebPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openUrl(host, "https://example.org/help", true);

        // Robolectric does not launch the activity. getNextStartedActivity returns the intent
        // openUrl recorded, and buildActivity below is fed that intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals("https://example.org/help", page.getViewModel().getUrl().getValue());
        WebView content = page.findViewById(R.id.webview);
        assertEquals("https://example.org/help", shadowOf(content).getLastLoadedUrl());
    }
}
