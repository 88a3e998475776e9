/* Stand-in for the Intercom SDK, a messaging service whose server is out of reach. */
package io.intercom.android.sdk

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import io.intercom.android.sdk.m5.inbox.data.InboxRepository

class Intercom private constructor(private val application: Application) {
  enum class Visibility { GONE, VISIBLE }

  var inAppMessages = Visibility.VISIBLE

  fun setInAppMessageVisibility(visibility: Visibility) {
    inAppMessages = visibility
  }

  fun presentContent(content: IntercomContent.Conversation) = application.startActivity(
    Intent(application, IntercomConversationActivity::class.java)
      .putExtra("id", content.conversationId)
      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
  )

  companion object {
    private var instance: Intercom? = null

    // apiKey and appId are ignored here, while the real SDK uses them to reach the Intercom
    // workspace.
    fun initialize(application: Application, apiKey: String, appId: String) {
      instance = Intercom(application)
    }

    fun client() = checkNotNull(instance) { "Intercom is not initialized" }
  }
}

sealed class IntercomContent {
  class Conversation(val conversationId: String) : IntercomContent()
}

class IntercomConversationActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val conversation = InboxRepository.conversations.first { it.id == intent.getStringExtra("id") }
    setContentView(LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      addView(TextView(context).apply { text = conversation.parts.joinToString("\n") { it.body } })
      if (!conversation.preventEndUserReplies) addView(EditText(context).apply { id = android.R.id.edit })
    })
  }
}

class IntercomPushClient {
  /**
   * This only stores the token for tests to read, while the real client registers it with
   * Intercom's servers.
   */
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
  }
}
