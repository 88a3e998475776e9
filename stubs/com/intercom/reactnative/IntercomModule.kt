/* Stand-in for Intercom's React Native module: its static calls, handed to the Intercom SDK stand-in. */
package com.intercom.reactnative

import android.app.Application
import com.google.firebase.messaging.RemoteMessage
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomPushClient

object IntercomModule {
  private val pushClient = IntercomPushClient()

  fun initialize(application: Application, apiKey: String, appId: String) = Intercom.initialize(application, apiKey, appId)

  fun sendTokenToIntercom(application: Application, token: String) = pushClient.sendTokenToIntercom(application, token)

  fun isIntercomPush(remoteMessage: RemoteMessage) = pushClient.isIntercomPush(remoteMessage.data)

  fun handleRemotePushMessage(application: Application, remoteMessage: RemoteMessage) =
    pushClient.handlePush(application, remoteMessage.data)
}
