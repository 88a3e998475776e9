package expo.modules.intercomext

import android.util.Log

import io.intercom.android.sdk.Intercom

/**
 * Entry point for in-app message suppression, callable from Java via @JvmStatic.
 */
object IntercomLaunch {
    /**
     * Hides Intercom in-app messages. Failures are logged and ignored.
     */
    @JvmStatic
    fun hideInAppMessages() {
        // Only Exception is caught, so an Error such as LinkageError still reaches the caller.
        try {
            Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE)
        } catch (e: Exception) {
            Log.w("IntercomLaunch", "hideInAppMessages failed", e)
        }
    }
}
