/* Stand-in for Intercom's inbox and server: in memory, filled by runs, and can be set offline. */
package io.intercom.android.sdk.m5.inbox.data

import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.ConversationsResponse

class InboxRepository {
  suspend fun getConversations(state: String?, limit: Int): NetworkResponse<ConversationsResponse.Builder> =
    if (offline) NetworkResponse.NetworkError
    else NetworkResponse.Success(ConversationsResponse.Builder(conversations.filter { state == null || it.state == state }.take(limit)))

  companion object {
    val conversations = mutableListOf<Conversation>()
    var offline = false
  }
}
