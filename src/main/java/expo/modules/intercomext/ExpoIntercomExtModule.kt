package expo.modules.intercomext

import android.app.Application

import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomContent

/**
 * Exposes Intercom features to JS: listing conversations and opening a conversation
 * with a pre-filled composer. Both rely on Intercom SDK internals (see IntercomInternals.kt).
 */
class ExpoIntercomExtModule : Module() {
    override fun definition() = ModuleDefinition {
        Name("ExpoIntercomExt")

        /**
         * Returns summaries of up to `limit` conversations, read through Intercom's
         * internal InboxRepository.
         */
        AsyncFunction("listConversations") Coroutine { limit: Int ->
            guardInternal { IntercomInternals.listConversations(limit) }
        }

        // Runs on the main queue because presenting Intercom content is UI work.
        AsyncFunction("presentConversationWithDraft") { conversationId: String, draft: String, promise: Promise ->
            val application = appContext.reactContext?.applicationContext as? Application
                ?: throw Exceptions.ReactContextLost()

            // The filler is registered before the conversation is presented, so it is already
            // waiting when the composer appears. The promise settles with the filler's result, not
            // when the conversation is presented.
            ComposerFiller.fillWhenReady(application, draft) { result ->
                promise.resolve(result)
            }
            Intercom.client().presentContent(IntercomContent.Conversation(conversationId))
        }.runOnQueue(Queues.MAIN)
    }

    // Turns a LinkageError from a changed Intercom internal API into a coded error.
    private inline fun <T> guardInternal(block: () -> T): T = try {
        // Because this function is inline, the block may call suspend functions from the calling
        // coroutine.
        block()
    } catch (error: LinkageError) {
        throw CodedException(
            "ERR_INTERCOM_INTERNAL_API",
            "Intercom internal API changed: $error",
            error
        )
    }
}
