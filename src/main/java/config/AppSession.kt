/*
 * Holds one process-wide session record: the companion's single Holder creates one AppSession, and
 * current() always returns that same instance, so every caller reads and writes the same fields.
 */
package config

/** The process's session record, which the splash clears when it is still marked active. */
class AppSession {
    var active = false
    var cleared = false
    var token: String? = null
    var userId: Int? = null
    var sessionKey: String? = null
    var cookie: String? = null
    var lastSeen: Long? = null
    var pending: String? = null

    class Holder {
        private val session = AppSession()

        fun current(): AppSession = session
    }

    companion object {
        val holder = Holder()
    }
}
