/*
 * Clears and persists the WebView cookie store for a fixed set of forum hosts. The operations are
 * exposed to JavaScript as two asynchronous functions that run on the main queue. clearCookies
 * gathers every cookie name visible on the listed hosts, then overwrites each one with an
 * already-expired copy and flushes the store. syncCookies only flushes the store. Both functions
 * resolve true.
 */
package expo.modules.forumsession

import android.webkit.CookieManager
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ForumSessionModule : Module() {
    override fun definition() = ModuleDefinition {
        Name("ForumSession")

        AsyncFunction("clearCookies") {
            val cookieManager = CookieManager.getInstance()
            val urls = listOf(
                "http://forum.example/",
                "http://www.forum.example/",
                "http://www2.forum.example/",
                "http://www3.forum.example/",
            )

            // Splitting each host's cookie header on ';' and keeping the text before '=' yields
            // the names, so "a=1; b=2" gives a and b. A host with no cookies returns null and
            // contributes nothing. distinct drops names that several hosts share.
            val cookieNames = urls.flatMap { url ->
                cookieManager.getCookie(url)
                    ?.split(';')
                    ?.mapNotNull { item -> item.substringBefore('=').trim().takeIf { it.isNotEmpty() } }
                    .orEmpty()
            }.distinct()

            // Each name is expired on every host twice: once with no Domain, for a host-only
            // cookie, and once with the shared parent Domain. A cookie is replaced only when its
            // domain attributes match.
            cookieNames.forEach { cookieName ->
                urls.forEach { url ->
                    cookieManager.setCookie(url, "$cookieName=; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT; Path=/")
                    cookieManager.setCookie(url, "$cookieName=; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT; Domain=.forum.example; Path=/")
                }
            }
            // Without a flush, the deletions might exist only in memory.
            cookieManager.flush()
            true
        }.runOnQueue(Queues.MAIN)

        AsyncFunction("syncCookies") {
            CookieManager.getInstance().flush()
            true
        }.runOnQueue(Queues.MAIN)
    }
}
