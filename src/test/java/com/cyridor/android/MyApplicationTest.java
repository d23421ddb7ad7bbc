/*
 * Checks that Robolectric boots the application class named in the manifest and that its static
 * getters hand out every manager. Robolectric runs the application's onCreate before the test
 * body, so these getters are read after startup. It also checks that a fresh install starts logged
 * out.
 */
package com.cyridor.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application class named in the manifest starts and sets up its managers. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void applicationFromManifestCreatesItsManagers() {
        // Fails if the manifest names another application class, since Robolectric instantiates
        // whatever class the manifest lists.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertNotNull(MyApplication.getContext());
        assertNotNull(MyApplication.getUserInfoManager());
        assertNotNull(MyApplication.getLoginHistoryManager());
        assertNotNull(MyApplication.getNewHomeDataManager());
        assertNotNull(MyApplication.getHomeDataManager());
        assertNotNull(MyApplication.getWebCookieManager());
        assertNotNull(MyApplication.getSettingManager());
        assertNotNull(MyApplication.getPermissionManager());
        assertNotNull(MyApplication.getWebSocketManager());
        // a fresh install has no session to restore
        assertFalse(MyApplication.getUserInfoManager().isLoggedIn());
    }
}
