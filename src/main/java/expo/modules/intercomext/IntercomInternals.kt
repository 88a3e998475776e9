package expo.modules.intercomext

import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.m5.inbox.data.InboxRepository
import io.intercom.android.sdk.models.Conversation

/**
 * Calls Intercom Android SDK internals that are NOT part of the public API.
 *
 * These can change in any Intercom version. ExpoIntercomExtModule catches LinkageError
 * and surfaces an ERR_INTERCOM_INTERNAL_API exception instead of a crash.
 */
internal object IntercomInternals {

    /**
     * Fetches up to [limit] conversations via InboxRepository (status null) and
     * returns a summary map for each one.
     */
    suspend fun listConversations(limit: Int): List<Map<String, Any?>> {
        val response = InboxRepository().getConversations(null, limit)
        // Any non-success response throws IllegalStateException, which guardInternal does not
        // convert.
        if (response !is NetworkResponse.Success) {
            throw IllegalStateException("getConversations failed: $response")
        }
        // The body is a ConversationsResponse.Builder, which is built to reach the conversation
        // page.
        val conversations = response.body.build().conversationPage.conversations
        return conversations.map { it.summarize() }
    }

    private fun Conversation.summarize(): Map<String, Any?> {
        // isTicket is true only for a ticket with a non-empty id. lastPartAt is null when there is
        // no last part.
        return mapOf(
            "id" to id,
            "state" to state,
            "preventReplies" to preventEndUserReplies,
            "isTicket" to !ticket?.id.isNullOrEmpty(),
            "lastPartAt" to lastPart()?.createdAt
        )
    }
}
