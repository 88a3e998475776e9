/*
 * Robolectric tests that call the ExpoIntercomExt module by name through the AppContext host, as
 * JS would. Each test fills the static in-memory Intercom inbox, makes a call and reads the
 * promise's value or rejection code. The screen tests also run the main looper and build the
 * activity that the call asked Android to start.
 */
package expo.modules.intercomext

import android.os.Looper.getMainLooper
import android.widget.EditText
import expo.modules.kotlin.AppContext
import io.intercom.android.sdk.*
import io.intercom.android.sdk.m5.inbox.data.InboxRepository
import io.intercom.android.sdk.models.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class IntercomExtTest {
  private val app get() = RuntimeEnvironment.getApplication()
  private val js get() = (app as com.facebook.react.ReactApplication).reactHost as AppContext
  /**
   * The inbox is a static list shared by every test. JUnit makes a new instance for each test, and
   * each one clears the list so that conversations from earlier tests are gone.
   */
  private val inbox = InboxRepository.conversations.apply { clear() }

  private fun summary(id: String, state: String, preventReplies: Boolean, isTicket: Boolean, lastPartAt: Long?) =
    mapOf("id" to id, "state" to state, "preventReplies" to preventReplies, "isTicket" to isTicket, "lastPartAt" to lastPartAt)

  @Test
  fun listConversations() {
    inbox += Conversation("c1", "open", false, null, listOf(Part("Hi", 100), Part("Bye", 200)))
    inbox += Conversation("c2", "closed", true, Ticket("t2"), listOf(Part("Done", 300)))
    inbox += Conversation("c3", "open", false, Ticket(""), emptyList())
    // With a limit of 2 only c1 and c2 come back. lastPartAt is the createdAt of the last part, so
    // 200 for c1 and not 100. isTicket follows whether a ticket is set.
    val two = listOf(summary("c1", "open", false, false, 200), summary("c2", "closed", true, true, 300))
    assertEquals(two, js.call("ExpoIntercomExt", "listConversations", 2.0).value)
    // c3 is expected to count as no ticket although it has one with an empty id. With no parts,
    // its lastPartAt is null.
    assertEquals(two + summary("c3", "open", false, false, null), js.call("ExpoIntercomExt", "listConversations", 10.0).value)
    // Offline makes the repository return NetworkError, which the call must turn into a rejection.
    // The flag is static, so it is switched back.
    InboxRepository.offline = true
    assertEquals("ERR_UNEXPECTED", js.call("ExpoIntercomExt", "listConversations", 2.0).rejectionCode)
    InboxRepository.offline = false
  }

  /** Calls the module and opens the screen that it asked Android for: the result, and the composer. */
  private fun present(replies: Boolean): Pair<Any?, EditText?> {
    // preventReplies is the opposite of replies, so the stub screen shows an EditText only when
    // replies is true.
    inbox += Conversation("c9", "open", !replies, null, emptyList())
    val promise = js.call("ExpoIntercomExt", "presentConversationWithDraft", "c9", "Hello")
    // Runs what the call posted to the main looper, so the request to start the conversation
    // screen exists before the screen is built below.
    shadowOf(getMainLooper()).idle()
    // setup takes the screen through create, start and resume. The promise's value is read only
    // afterwards, because the result is expected once the screen has resumed.
    val screen = Robolectric.buildActivity(IntercomConversationActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    return promise.value to screen.get().findViewById(android.R.id.edit)
  }

  @Test
  fun presentConversationWithDraft() {
    val (result, composer) = present(replies = true)
    assertEquals(listOf(true, "Hello", 5), listOf(result, composer!!.text.toString(), composer.selectionStart))
  }

  @Test
  fun presentConversationWithoutComposerOrReactContext() {
    assertEquals(false to null, present(replies = false))
    // A host built with a null React context is expected to reject with ERR_REACT_CONTEXT_LOST
    // once the main looper has run.
    val promise = AppContext(null, listOf(ExpoIntercomExtModule())).call("ExpoIntercomExt", "presentConversationWithDraft", "c9", "")
    shadowOf(getMainLooper()).idle()
    assertEquals("ERR_REACT_CONTEXT_LOST", promise.rejectionCode)
  }

  @Test
  fun hideInAppMessages() {
    Intercom.client().setInAppMessageVisibility(Intercom.Visibility.VISIBLE)
    IntercomLaunch.hideInAppMessages()
    assertEquals(Intercom.Visibility.GONE, Intercom.client().inAppMessages)
    // Clearing the stub's static instance makes Intercom.client() throw. hideInAppMessages is then
    // expected to log under the IntercomLaunch tag instead of failing the test.
    ReflectionHelpers.setStaticField(Intercom::class.java, "instance", null)
    IntercomLaunch.hideInAppMessages()
    assertEquals("IntercomLaunch", ShadowLog.getLogs().last().tag)
  }
}
