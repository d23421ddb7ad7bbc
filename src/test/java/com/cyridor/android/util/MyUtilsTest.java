/*
 * Fixes the behaviour of MyUtils, VersionUtils and BaseSingleDataReponse.isSuccess with concrete
 * inputs. It covers avatar paths and drawable ids, emoji markers in text, date and relative-time
 * formatting, URL fixing, title extraction, version comparison and response codes.
 */
package com.cyridor.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.cyridor.android.R;
import com.cyridor.android.api.ApiConfig;
import com.cyridor.android.bean.BaseSingleDataReponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.OffsetDateTime;
import java.util.TimeZone;

/** The rules of the shared helpers that screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void avatarNameAndDrawableRoundTrip() {
        // The full path and the bare name both resolve to the same drawable; an unknown name and
        // null both give 0.
        String path = MyUtils.getAvatarPathFromResourceId(R.drawable.image3);
        assertEquals("images/userface/image3.gif", path);
        assertEquals(R.drawable.image3, MyUtils.getDrawableResourceIdWithAvatar(context, path));
        assertEquals(R.drawable.image3, MyUtils.getDrawableResourceIdWithAvatar(context, "image3"));
        assertEquals(0, MyUtils.getDrawableResourceIdWithAvatar(context, "images/userface/nosuch.gif"));
        assertEquals(0, MyUtils.getDrawableResourceIdWithAvatar(context, null));
    }

    @Test
    public void emojiMarkersBecomeImagesAndEmojiUrlsAreRecognised() {
        Spanned text = (Spanned) MyUtils.parseEmojis(context, "好[em05]看[em999]");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // The only span covers [em05], offsets 1 to 7. [em999] has no drawable, so it stays as
        // plain text, and the characters themselves are never replaced.
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(7, text.getSpanEnd(spans[0]));
        assertEquals("好[em05]看[em999]", text.toString());
        // The emoji URL em5.gif maps to em05, so the number is padded to two digits; a URL that is
        // not an emoji gives -1.
        assertEquals(R.drawable.em05, MyUtils.getEmojiResourceIdIfNeeded(context, "http://x/Skins/Default/emot/em5.gif"));
        assertEquals(-1, MyUtils.getEmojiResourceIdIfNeeded(context, "http://x/uploadfile/2024-1-1/12.jpg"));
    }

    @Test
    public void isoTimesAreFormattedAndRelativeUrlsFixed() {
        TimeZone saved = TimeZone.getDefault();
        // The zone is set so that 23:30 UTC falls on the next day at UTC+8. It is restored in
        // finally, so other tests keep their own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2024-05-02", MyUtils.formatDateString("2024-05-01T23:30:00Z"));
            assertEquals("2024-05-02 07:30", MyUtils.formatDateStringDetail("2024-05-01T23:30:00+00:00"));
        } finally {
            TimeZone.setDefault(saved);
        }
        // The extra minute puts each span just past a whole unit, so a slow run cannot change the
        // count. A string that is not a timestamp comes back unchanged.
        assertEquals("3天前", MyUtils.getFormattedTimeAgo(OffsetDateTime.now().minusDays(3).minusMinutes(1).toString()));
        assertEquals("5小时前", MyUtils.getFormattedTimeAgo(OffsetDateTime.now().minusHours(5).minusMinutes(1).toString()));
        assertEquals("昨天", MyUtils.getFormattedTimeAgo("昨天"));
        // A leading slash is dropped before the base URL is put in front; absolute URLs pass
        // through and null becomes an empty string.
        assertEquals(ApiConfig.getBaseUrl() + "bg/1.jpg", MyUtils.fixUrl("/bg/1.jpg"));
        assertEquals("https://cdn.example/1.jpg", MyUtils.fixUrl("https://cdn.example/1.jpg"));
        assertEquals("", MyUtils.fixUrl(null));
        assertEquals("第一行标题", MyUtils.getTitleByContent("\n  第一行标题 \n第二行"));
    }

    @Test
    public void versionCompareAndSuccessCodes() {
        // Components compare as numbers (9 is less than 10) and missing ones count as zero (1.2
        // equals 1.2.0); an empty remote version never asks for an update.
        assertTrue(VersionUtils.needsUpdate("1.2.9", "1.2.10"));
        assertTrue(VersionUtils.needsUpdate("1.0", "1.0.1"));
        assertFalse(VersionUtils.needsUpdate("1.2", "1.2.0"));
        assertFalse(VersionUtils.needsUpdate("2.0.0", "1.9.9"));
        assertFalse(VersionUtils.needsUpdate("1.0.0", ""));
        Gson gson = new Gson();
        // Both 0 and 200 count as success, while 401 does not.
        assertTrue(gson.fromJson("{\"code\":0}", BaseSingleDataReponse.class).isSuccess());
        assertTrue(gson.fromJson("{\"code\":200}", BaseSingleDataReponse.class).isSuccess());
        assertFalse(gson.fromJson("{\"code\":401,\"msg\":\"未登录\"}", BaseSingleDataReponse.class).isSuccess());
    }
}
