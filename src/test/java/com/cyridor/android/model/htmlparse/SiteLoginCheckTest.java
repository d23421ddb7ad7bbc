/*
 * Checks HTMLParser.isLoading against the website cookies that SiteAccounts writes. With no
 * session it reports null; after a seeded account logs in, it reports that account's name, level
 * and avatar. The check answers through a callback on the main looper, so check() turns it into a
 * value by waiting with Await.
 */
package com.cyridor.android.model.htmlparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyridor.android.bean.WebUserInfo;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.testsupport.SiteAccounts;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The website login check (HTMLParser.isLoading) that the reply and sync gates rest on. */
@RunWith(RobolectricTestRunner.class)
public class SiteLoginCheckTest {

    @After
    public void logOut() {
        // Clears the site cookies, so the null assertion at the start of the next test begins with
        // no session.
        SiteAccounts.logOut();
    }

    @Test
    public void loggedInOnlyWithTheSessionTheSiteIssued() {
        assertNull(check().get());

        SiteAccounts.logIn("gulaoshi");
        WebUserInfo info = check().get();
        assertNotNull(info);
        assertEquals("gulaoshi", info.getUsername());
        assertEquals("未认证会员", info.getLevel());
        assertTrue(info.getAvatarUrl().endsWith("/images/userface/image3.gif"));
    }

    /** The check's result: the account's info when logged in, null when not. */
    private static AtomicReference<WebUserInfo> check() {
        AtomicReference<WebUserInfo> info = new AtomicReference<>();
        // A separate done flag is needed because a logged-out answer is null, which info alone
        // cannot tell apart from no answer yet.
        AtomicReference<Boolean> done = new AtomicReference<>();
        HTMLParser.isLoading(new HTMLParser.LoginCheckCallback() {
            @Override
            public void onWebUserInfoFetched(WebUserInfo userInfo) {
                info.set(userInfo);
                done.set(true);
            }
        });
        assertTrue(Await.until(() -> done.get() != null));
        return info;
    }
}
