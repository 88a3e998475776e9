/*
 * Splits Firebase Cloud Messaging callbacks between the Intercom SDK and React Native Firebase by
 * subclassing the React Native Firebase messaging service.
 */
package online.dalsavo.app

import com.google.firebase.messaging.RemoteMessage
import com.intercom.reactnative.IntercomModule
import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingService

/**
 * FCM receiver that lets Intercom handle pushes addressed to it and falls
 * through to React Native Firebase for everything else.
 *
 * Behavior:
 *  - `onNewToken` – forwards every token refresh to Intercom, then to super.
 *  - `onMessageReceived` – Intercom pushes are handed to Intercom and super is
 *    not called; all other messages flow to super.
 */
class IntercomFirebaseMessagingService : ReactNativeFirebaseMessagingService() {
  override fun onNewToken(token: String) {
    // Intercom receives the token before super runs, so both sides hold the same current device
    // token.
    IntercomModule.sendTokenToIntercom(application, token)
    super.onNewToken(token)
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    // Only messages that the Intercom module recognises are diverted; the early return keeps them
    // from also being processed by React Native Firebase.
    if (IntercomModule.isIntercomPush(remoteMessage)) {
      IntercomModule.handleRemotePushMessage(application, remoteMessage)
      return
    }

    super.onMessageReceived(remoteMessage)
  }
}
