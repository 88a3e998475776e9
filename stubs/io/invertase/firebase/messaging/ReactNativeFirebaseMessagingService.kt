/* Stand-in for React Native Firebase's messaging service: tokens and messages go to JS as events. */
package io.invertase.firebase.messaging

import com.facebook.react.ReactApplication
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

open class ReactNativeFirebaseMessagingService : FirebaseMessagingService() {
  override fun onNewToken(token: String) = sendToJs("messaging_token_refresh", token)

  override fun onMessageReceived(remoteMessage: RemoteMessage) = sendToJs("messaging_message_received", remoteMessage.data)

  private fun sendToJs(event: String, payload: Any?) {
    (application as ReactApplication).reactHost.jsEvents += event to payload
  }
}
