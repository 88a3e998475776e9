/* Stand-in for Intercom's conversation models. */
package io.intercom.android.sdk.models

class Conversation(
  val id: String,
  val state: String,
  val preventEndUserReplies: Boolean,
  val ticket: Ticket?,
  val parts: List<Part>
) {
  fun lastPart() = parts.lastOrNull()
}

class Ticket(val id: String)

class Part(val body: String, val createdAt: Long)

class ConversationPage(val conversations: List<Conversation>)

class ConversationsResponse(val conversationPage: ConversationPage) {
  class Builder(private val conversations: List<Conversation>) {
    fun build() = ConversationsResponse(ConversationPage(conversations))
  }
}
