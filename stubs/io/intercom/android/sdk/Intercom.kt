/* Stand-in for the Intercom SDK, a messaging service whose server is out of reach. */
package io.intercom.android.sdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import io.intercom.android.sdk.m5.inbox.data.InboxRepository

class Intercom private constructor(private val application: Application) {
  enum class Visibility { GONE, VISIBLE }

  var inAppMessages = Visibility.VISIBLE
    private set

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

    fun initialize(application: Application, apiKey: String, appId: String) {
      instance = Intercom(application)
    }

    fun client() = instance ?: throw IllegalStateException("Intercom is not initialized")
  }
}

sealed class IntercomContent {
  class Conversation(val conversationId: String) : IntercomContent()
}

/** The conversation screen: its text and, unless replies are prevented, a composer. */
class IntercomConversationActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val conversation = InboxRepository.conversations.first { it.id == intent.getStringExtra("id") }
    setContentView(LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      addView(TextView(context).apply { text = conversation.parts.joinToString("\n") { it.body } })
      if (!conversation.preventEndUserReplies) addView(EditText(context))
    })
  }
}
