/*
 * Gives access to native security values and checks through a singleton that tries to load a
 * native library once, on first access. Callers must call initialize before the SHA1 and key
 * getters will use native code. Until then, or when a native call throws or returns an empty
 * string, those getters return the SecureKeys values instead. Two flags record load and init
 * results and gate every public method.
 */
package com.cyridor.android.security

import android.content.Context

import com.cyridor.android.utils.SecureKeys

/**
 * NativeSecurity - JNI bridge to the native security library.
 *
 * Values are read from native code, with SecureKeys as fallback.
 */
object NativeSecurity {

    private const val TAG = "NativeSecurity"
    /**
     * Set only in the init block, and stays false when loadLibrary throws UnsatisfiedLinkError.
     */
    private var isLibraryLoaded = false
    /**
     * Takes the native init result, so a later call that returns false clears it, while a call
     * that throws leaves it unchanged.
     */
    private var isInitialized = false

    // Fallback values used when the native layer is unavailable or returns nothing
    private fun getFallbackSHA1(): String = SecureKeys.getSignatureSHA1()

    private fun getFallbackSecretKey(): String = SecureKeys.getV3SecretKey()

    /**
     * Runs once, when the object is first accessed and before any external function can be called.
     */
    init {
        try {
            System.loadLibrary("ybk_security")
            isLibraryLoaded = true
        } catch (e: UnsatisfiedLinkError) {
            // Library not available
            isLibraryLoaded = false
        }
    }

    private external fun init(context: Context): Boolean
    private external fun getSignatureSHA1(): String
    private external fun getV3SecretKey(): String
    private external fun verifyIntegrity(expectedSha1: String, expectedKey: String): Boolean
    private external fun getSecurityReport(): String
    private external fun isEnvironmentSafe(): Boolean

    /**
     * Initialize native security layer.
     */
    fun initialize(context: Context): Boolean {
        if (!isLibraryLoaded) return false

        return try {
            // Passes the application context rather than the caller's own context.
            isInitialized = init(context.applicationContext)
            isInitialized
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Check if environment is safe
     */
    fun checkEnvironment(): Boolean {
        // Unlike the getters, this check needs only the loaded library and not a prior initialize
        // call.
        if (!isLibraryLoaded) return true // Permissive if library not available

        return try {
            isEnvironmentSafe()
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Get expected signature SHA1 from native layer
     */
    fun getExpectedSignatureSHA1(): String {
        if (!isLibraryLoaded || !isInitialized) return getFallbackSHA1()

        return try {
            val nativeSHA1 = getSignatureSHA1()
            // An empty native result such as "" falls back to SecureKeys.getSignatureSHA1().
            nativeSHA1.ifEmpty { getFallbackSHA1() }
        } catch (e: Exception) {
            getFallbackSHA1()
        }
    }

    /**
     * Get V3 secret key from native layer
     */
    fun getSecretKey(): String {
        if (!isLibraryLoaded || !isInitialized) return getFallbackSecretKey()

        return try {
            val nativeKey = getV3SecretKey()
            nativeKey.ifEmpty { getFallbackSecretKey() }
        } catch (e: Exception) {
            getFallbackSecretKey()
        }
    }

    /**
     * Get JSON security status report
     */
    fun getReport(): String {
        // Returns a fixed JSON error object instead of calling native code before initialization.
        if (!isLibraryLoaded || !isInitialized) return "{\"error\":\"not_initialized\"}"

        return try {
            getSecurityReport()
        } catch (e: Exception) {
            """{"error":"${e.message}"}"""
        }
    }

    /**
     * Check if native library is available and initialized
     */
    fun isReady(): Boolean = isLibraryLoaded && isInitialized
}
