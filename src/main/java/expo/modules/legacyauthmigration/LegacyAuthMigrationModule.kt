/*
 * Reads a login session left by an older Android build out of its private shared preferences and
 * login history, and returns it to JavaScript as one map. The async function gets the application
 * context and passes it to readSession. readSession starts from the preferences token and user,
 * then walks the stored history JSON. A verified current-user entry there can replace that choice,
 * and every usable entry is collected as an account and a raw recent-user record. JWT payloads are
 * decoded without verification, only to read the expiry and user id.
 */
package expo.modules.legacyauthmigration

import android.content.Context
import android.util.Base64
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class LegacyAuthMigrationModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("LegacyAuthMigration")

    // With no React context this throws, so the promise rejects instead of resolving an empty
    // session.
    AsyncFunction("readLegacySession") {
      val context = appContext.reactContext?.applicationContext
        ?: throw IllegalStateException("React context is unavailable")

      readSession(context)
    }
  }

  private fun readSession(context: Context): Map<String, Any?> {
    val prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    val isLoggedIn = prefs.getBoolean("is_logged_in", false)
    // A stored token counts only when is_logged_in is true and the token is non-blank; otherwise
    // it is null and source starts as "none".
    val prefsToken = prefs.getString("user_token", null)
      ?.takeIf { isLoggedIn && it.isNotBlank() }
    val prefsUserId = prefs.getLong("user_id", 0L)
    // Without user_json, a JSON object is rebuilt from the separate user_* keys, or null when no
    // mobile is stored.
    val prefsUserJson = prefs.getString("user_json", null) ?: buildCurrentUserJson(prefs)

    var selectedToken = prefsToken
    var selectedUserId = prefsUserId
    var selectedUserJson = prefsUserJson
    var source = if (prefsToken != null) "androidSharedPreferences" else "none"
    val accounts = mutableListOf<Map<String, Any?>>()
    val rawUsers = JSONArray()

    val history = context.getSharedPreferences("login_history", Context.MODE_PRIVATE)
      .getString("history_list", null)
    if (!history.isNullOrBlank()) {
      // A parse failure part-way through is swallowed; accounts and the selection gathered before
      // it are kept.
      runCatching {
        val root = JSONObject(history)
        val histories = root.optJSONArray("histories") ?: JSONArray()

        for (index in 0 until histories.length()) {
          val item = histories.optJSONObject(index) ?: continue
          // Entries missing a token or mobile are skipped, so they never become accounts or recent
          // users.
          val token = item.optString("token").takeIf { it.isNotBlank() } ?: continue
          val mobile = item.optString("mobile").takeIf { it.isNotBlank() } ?: continue
          val userId = item.optLong("userId", 0L)
          val userJson = JSONObject().apply {
            put("id", userId)
            put("mobile", mobile)
            put("nickname", item.optString("nickname"))
            put("avatar", item.optString("avatar"))
          }.toString()
          // Parsed in the default locale and time zone; an empty or malformed value gives null and
          // lastLoginAt is omitted.
          val lastLoginMs = parseLegacyDate(item.optString("lastLoginTime"))

          // The current history entry only wins if its token really belongs to that user
          if (item.optBoolean("isCurrentUser", false) && userId > 0 && jwtUserId(token) == userId) {
            // If several entries pass the check, the last one in the array wins.
            selectedToken = token
            selectedUserId = userId
            selectedUserJson = userJson
            source = "androidLoginHistory"
          }

          accounts += mapOf(
            "userId" to userId.toString(),
            "token" to token,
            "userDataJson" to userJson,
            "expirationMs" to jwtExpirationMs(token)
          )

          rawUsers.put(JSONObject().apply {
            put("mobile", mobile)
            put("nickname", item.optString("nickname"))
            put("avatar", item.optString("avatar"))
            put("userId", userId)
            put("authToken", token)
            if (lastLoginMs != null) put("lastLoginAt", lastLoginMs)
          })
        }
      }
    }

    // The preferences token goes first only when no history entry has the same token; history
    // tokens A, B plus C from preferences gives C, A, B.
    if (prefsToken != null && accounts.none { it["token"] == prefsToken }) {
      accounts.add(
        0,
        mapOf(
          "userId" to prefsUserId.toString(),
          "token" to prefsToken,
          "userDataJson" to prefsUserJson,
          "expirationMs" to jwtExpirationMs(prefsToken)
        )
      )
    }

    // userId is null unless positive; expirationMs is null with no token or no positive exp claim.
    return mapOf(
      "token" to selectedToken,
      "userId" to selectedUserId.takeIf { it > 0 }?.toString(),
      "expirationMs" to selectedToken?.let(::jwtExpirationMs),
      "userInfoJson" to selectedUserJson,
      "source" to source,
      "accounts" to accounts,
      "recentUsersRaw" to rawUsers.toString()
    )
  }

  private fun buildCurrentUserJson(prefs: android.content.SharedPreferences): String? {
    val mobile = prefs.getString("user_mobile", null)?.takeIf { it.isNotBlank() } ?: return null
    return JSONObject().apply {
      put("id", prefs.getLong("user_id", 0L))
      put("mobile", mobile)
      put("nickname", prefs.getString("user_nickname", ""))
      put("avatar", prefs.getString("user_avatar", ""))
    }.toString()
  }

  private fun parseLegacyDate(value: String): Long? = runCatching {
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(value)?.time
  }.getOrNull()

  // Reads the JWT payload (second segment) without verifying the signature
  private fun jwtExpirationMs(token: String): Long? = runCatching {
    // Fewer than two dot segments gives null, and decode or JSON errors do too; exp 1700000000
    // seconds becomes 1700000000000 ms.
    val payload = token.split(".").getOrNull(1) ?: return@runCatching null
    val decoded = Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    JSONObject(String(decoded, Charsets.UTF_8)).optLong("exp", 0L)
      .takeIf { it > 0 }
      ?.times(1000L)
  }.getOrNull()

  /**
   * A missing or non-positive user_id claim gives null, which never matches a positive history
   * userId.
   */
  private fun jwtUserId(token: String): Long? = runCatching {
    val payload = token.split(".").getOrNull(1) ?: return@runCatching null
    val decoded = Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    JSONObject(String(decoded, Charsets.UTF_8)).optLong("user_id", 0L).takeIf { it > 0 }
  }.getOrNull()
}
