package com.cyridor.android.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyridor.android.R;
import com.cyridor.android.view.mainfragment.mine.fun.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app browser opened from an adapter, and the feedback screen handing its text on. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void startFromApplicationContextShowsTitleAndLoadsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity.start(app, "https://www.app-site.example/page/about_us.html", "关于我们");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("https://www.app-site.example/page/about_us.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());
    }

    @Test
    public void feedbackIsHandedToTheShareSheetOnlyWithText() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.btn_feedback_submit).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("搜索太慢");
        ((EditText) activity.findViewById(R.id.et_feedback_contact)).setText("13800000000");
        activity.findViewById(R.id.btn_feedback_submit).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("搜索太慢\n联系方式：13800000000", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
