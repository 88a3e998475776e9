/* Stand-in for Intercom's push client: keeps the device token and shows Intercom pushes as notifications. */
package io.intercom.android.sdk.push

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager

class IntercomPushClient {
  fun sendTokenToIntercom(application: Application, token: String) {
    Companion.token = token
  }

  fun isIntercomPush(message: Map<String, String>) = message["receiver"] == "intercom_sdk"

  fun handlePush(application: Application, message: Map<String, String>) {
    val manager = application.getSystemService(NotificationManager::class.java)!!
    manager.createNotificationChannel(NotificationChannel("intercom", "Intercom", NotificationManager.IMPORTANCE_DEFAULT))
    val notification = Notification.Builder(application, "intercom")
      .setSmallIcon(android.R.drawable.stat_notify_chat)
      .setContentText(message["message"])
      .build()
    manager.notify(message.hashCode(), notification)
  }

  companion object {
    var token: String? = null
      private set
  }
}
