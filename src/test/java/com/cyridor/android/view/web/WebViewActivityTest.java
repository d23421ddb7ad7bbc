/*
 * Checks that WebViewActivity.start, given an Application context, sends an Intent with
 * FLAG_ACTIVITY_NEW_TASK. The test then builds the activity from that same Intent and reads the
 * title, the loaded URL and the WebView's cache mode.
 */
package com.cyridor.android.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyridor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app browser opened from an adapter. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void startFromApplicationContextShowsTitleAndLoadsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity.start(app, "https://www.app-site.example/page/about_us.html", "关于我们");
        Intent started = shadowOf(app).getNextStartedActivity();
        // Android refuses startActivity from a non-activity context unless this flag is set, so
        // the bit must be non-zero.
        assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("https://www.app-site.example/page/about_us.html", shadowOf(webView).getLastLoadedUrl());
        // The cache mode must be LOAD_DEFAULT, which uses cached pages under the usual HTTP rules.
        assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());
    }
}
