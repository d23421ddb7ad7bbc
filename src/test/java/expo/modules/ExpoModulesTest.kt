/*
 * Tests for the three Expo modules called through ExpoHostExample's create and call, with the
 * preferences, cookies, install source and update offer they read set first. The cookie test swaps
 * Robolectric's cookie manager for a subclass that records every write. The update test changes
 * JosApps.published, a shared static, so unpublish resets it after each test.
 */
package expo.modules

import android.app.Activity
import android.content.Context
import android.util.Base64
import android.webkit.RoboCookieManager
import com.huawei.hms.jos.JosApps
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import expo.modules.ExpoHostExample.Companion.call
import expo.modules.ExpoHostExample.Companion.create
import expo.modules.forumsession.ForumSessionModule
import expo.modules.huaweiappupdate.HuaweiAppUpdateModule
import expo.modules.legacyauthmigration.LegacyAuthMigrationModule
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCookieManager
import org.robolectric.util.ReflectionHelpers

/** Each Expo function called through the example's host, on prefs and cookies set here. */
@RunWith(RobolectricTestRunner::class)
class ExpoModulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun unpublish() {
        // published is a static, so an offer set in one test would otherwise reach the next.
        JosApps.published = null
    }

    @Test
    fun forumSessionExpiresEachForumCookieOnEveryHost() {
        // Robolectric's cookie store keeps a cookie that a write expires, so the writes are what is checked.
        val writes = mutableListOf<String>()
        val cookies = object : RoboCookieManager() {
            override fun setCookie(url: String?, value: String?) {
                // Every write is recorded before it is stored, so the expiring writes can be
                // checked.
                writes += "$url $value"
                super.setCookie(url, value)
            }
        }
        // Replacing the static field makes CookieManager.getInstance return the recording manager.
        ReflectionHelpers.setStaticField(ShadowCookieManager::class.java, "cookieManager", cookies)
        cookies.setCookie("http://www2.forum.example/", "sid=1")
        cookies.setCookie("http://forum.example/", "uid=2; Path=/")
        cookies.setCookie("http://other.example/", "keep=3")
        // The seeding writes are cleared, so only the module's own writes are compared.
        writes.clear()
        val forum = create(ForumSessionModule(), null)

        assertEquals(true, call(forum, "clearCookies"))
        assertEquals(true, call(forum, "syncCookies"))
        val expire = "=; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT;"
        // Each cookie name found on a forum host (sid, uid) is expired on all four forum hosts,
        // with and without the domain attribute: 2 names × 4 hosts × 2 forms = 16 writes. keep on
        // other.example is never written. Sorting both lists makes the order of writes irrelevant.
        val expected = listOf("sid", "uid").flatMap { name ->
            listOf("forum.example", "www.forum.example", "www2.forum.example", "www3.forum.example").flatMap { host ->
                listOf("http://$host/ $name$expire Path=/", "http://$host/ $name$expire Domain=.forum.example; Path=/")
            }
        }
        assertEquals(expected.sorted(), writes.sorted())
    }

    @Test
    fun legacySessionComesFromThePrefsOnlyWhenLoggedIn() {
        val prefs = app.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("is_logged_in", false).putString("user_token", "old").putLong("user_id", 7)
            .putString("user_mobile", "13800000007").putString("user_nickname", "seven").commit()
        val migration = create(LegacyAuthMigrationModule(), null)
        // With is_logged_in false, the stored token is ignored and the source is none.
        val loggedOut = call(migration, "readLegacySession") as Map<*, *>
        assertEquals("none", loggedOut["source"])
        assertNull(loggedOut["token"])

        // Only the flag changes; the same token and user are now read.
        prefs.edit().putBoolean("is_logged_in", true).commit()
        val session = call(migration, "readLegacySession") as Map<*, *>
        assertEquals("androidSharedPreferences", session["source"])
        assertEquals("old", session["token"])
        // The user id is stored as a long but returned as a string.
        assertEquals("7", session["userId"])
        // The token old carries no expiry, so expirationMs is null, unlike the JWT in the next
        // test.
        assertNull(session["expirationMs"])
        val user = JSONObject(session["userInfoJson"] as String)
        assertEquals(7L, user.getLong("id"))
        assertEquals("seven", user.getString("nickname"))
        // The single prefs session is also listed as the only account.
        assertEquals(listOf("old"), (session["accounts"] as List<*>).map { (it as Map<*, *>)["token"] })
    }

    @Test
    fun legacyHistoryEntryWinsOnlyWhenItsTokenNamesItsUser() {
        val token = jwt("""{"user_id":9,"exp":2000000000}""")
        // Entries 9 and 5 both claim to be current and share one token, whose payload names user
        // 9. Only entry 9 matches, so it wins. Entry 6 has an empty token and appears in neither
        // accounts nor the recent list.
        val histories = """{"histories":[
            {"token":"$token","mobile":"13900000009","userId":9,"nickname":"nine","isCurrentUser":true,"lastLoginTime":"2024-01-02 03:04:05"},
            {"token":"$token","mobile":"13900000005","userId":5,"nickname":"five","isCurrentUser":true},
            {"token":"","mobile":"13900000006","userId":6}]}"""
        app.getSharedPreferences("login_history", Context.MODE_PRIVATE).edit().putString("history_list", histories).commit()

        val session = call(create(LegacyAuthMigrationModule(), null), "readLegacySession") as Map<*, *>
        assertEquals("androidLoginHistory", session["source"])
        assertEquals(token, session["token"])
        assertEquals("9", session["userId"])
        // exp is in seconds and is multiplied by 1000: 2000000000 becomes 2000000000000.
        assertEquals(2000000000000L, session["expirationMs"])
        assertEquals(9L, JSONObject(session["userInfoJson"] as String).getLong("id"))
        // Accounts keep the history order and skip the entry without a token.
        assertEquals(listOf("9", "5"), (session["accounts"] as List<*>).map { (it as Map<*, *>)["userId"] })
        val recent = org.json.JSONArray(session["recentUsersRaw"] as String)
        assertEquals(2, recent.length())
        // The recent list stores the token under authToken.
        assertEquals(token, recent.getJSONObject(0).getString("authToken"))
    }

    @Test
    fun huaweiUpdateCheckAnswersByActivityInstallerAndStore() {
        val update = create(HuaweiAppUpdateModule(), null)
        // Without an activity the check returns a reason instead of a status.
        assertEquals("no_activity", (call(update, "checkForUpdate", false) as Map<*, *>)["reason"])

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val check = create(HuaweiAppUpdateModule(), activity)
        assertEquals("not-huawei-store", (call(check, "checkForUpdate", false) as Map<*, *>)["status"])

        // Marking the app as installed by the Huawei store moves the check from not-huawei-store
        // to asking the update client.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.huawei.appmarket", "com.huawei.appmarket")
        assertEquals("no-update", (call(check, "checkForUpdate", false) as Map<*, *>)["status"])
        // The offer's versionCode 2 must exceed the installed versionCode for the check to answer
        // shown.
        JosApps.published = ApkUpgradeInfo("1.1.0", 2)
        // true is forceDialog; the answer carries the offered version name and code.
        val shown = call(check, "checkForUpdate", true) as Map<*, *>
        assertEquals("shown", shown["status"])
        assertEquals("1.1.0", shown["version"])
        assertEquals(2, shown["versionCode"])
    }

    /**
     * Builds a three-part token: a fixed first segment, the payload in unpadded URL-safe Base64,
     * and a dummy signature; only the payload is read.
     */
    private fun jwt(payload: String) = "e30." +
        Base64.encodeToString(payload.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) + ".sig"
}
