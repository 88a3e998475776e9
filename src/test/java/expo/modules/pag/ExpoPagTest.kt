/*
 * Robolectric tests that drive the ExpoPag view as JS would. Each test launches MainActivity,
 * makes the view through the AppContext host and attaches it at 100 by 100 pixels. It then sets
 * props and calls commands, and checks the PAGView inside the view and the events gathered in
 * jsEvents. Choreographer is paused, so frames come only when the helpers move the main looper's
 * clock.
 */
package expo.modules.pag

import android.os.Looper.getMainLooper
import android.view.ViewGroup
import com.facebook.react.ReactApplication
import expo.modules.kotlin.AppContext
import online.dalsavo.app.MainActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.libpag.PAGView
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExpoPagTest {
  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  private val js = (activity.application as ReactApplication).reactHost as AppContext
  private val view = js.createView("ExpoPag")
  private val player get() = view.getChildAt(0) as PAGView
  private val looper get() = shadowOf(getMainLooper())
  /**
   * These are only the event names; the payloads are compared through js.jsEvents directly.
   */
  private val events get() = js.jsEvents.map { it.first }

  @Before
  fun showView() {
    activity.addContentView(view, ViewGroup.LayoutParams(100, 100))
    ShadowChoreographer.setPaused(true)
  }

  private fun file(text: String) = File.createTempFile("anim", ".pag").apply { writeText(text); deleteOnExit() }.path

  /** Sets props from JS, then lets the file loads finish and the main looper run. */
  private fun setProps(vararg props: Pair<String, Any?>) {
    props.forEach { (name, value) -> js.setProp(view, name, value) }
    // Loads run on threads named PAGView loader. Polling until none is alive, then idling the
    // looper, delivers their results before the test checks them.
    while (Thread.getAllStackTraces().keys.any { it.name == "PAGView loader" }) Thread.sleep(5)
    looper.idle()
  }

  private fun command(name: String) = js.callView(view, name).also { looper.idle() }

  /**
   * Moves the clock in 10 ms steps. For example, 2100 gives 210 steps, and any remainder under 10
   * ms is dropped.
   */
  private fun advance(millis: Int) = repeat(millis / 10) { looper.idleFor(Duration.ofMillis(10)) }

  @Test
  fun autoPlay() {
    // Detached and attached again, it still sends its events.
    (view.parent as ViewGroup).removeView(view)
    showView()
    setProps("repeatCount" to 2.0, "source" to file("PAG1"))
    assertEquals(listOf("onAnimationStart"), events)
    // With repeatCount 2, both plays are expected to end within 2.1 seconds, with one repeat event
    // between start and end.
    advance(2100)
    assertEquals(listOf("onAnimationStart", "onAnimationRepeat", "onAnimationEnd"), events)
  }

  @Test
  fun failedLoadsAndOlderOrClearedSources() {
    val notPag = file("GIF")
    setProps("source" to "/missing.pag")
    setProps("source" to notPag)
    command("play")
    assertFalse(player.isPlaying())
    // Each failed load is expected to report its path in the message, in the order the sources
    // were set.
    val errors = listOf("/missing.pag", notPag).map { "onLoadError" to mapOf("message" to "PAG file failed to load: $it") }
    assertEquals(errors, js.jsEvents)
    // The missing file is set first and a real one right after, in the same step. Only one
    // onAnimationStart may follow the two earlier errors, so the failure of the replaced source
    // must not be reported.
    setProps("source" to "/missing.pag", "source" to file("PAG"))
    assertEquals(listOf("onAnimationStart"), events.drop(2))
    // An empty source clears the file, and after that play must not start anything.
    setProps("source" to "")
    command("play")
    assertFalse(player.isPlaying())
  }

  @Test
  fun pausedThenCommands() {
    // paused is set before source, so the file loads without starting.
    setProps("paused" to true, "source" to file("PAG"))
    assertFalse(player.isPlaying())
    command("play")
    assertTrue(player.isPlaying())
    advance(400)
    command("pause")
    assertFalse(player.isPlaying())
    command("replay")
    // replay rewinds to progress 0 and plays again, even though the player was paused.
    assertEquals(0.0 to true, player.getProgress() to player.isPlaying())
    command("stop")
    assertFalse(player.isPlaying())
  }

  @Test
  fun props() {
    // The JS strings for scaleMode map to PAGView's integer modes 0 to 3, in this order.
    for ((mode, code) in listOf("none" to 0, "stretch" to 1, "letterBox" to 2, "zoom" to 3)) {
      setProps("scaleMode" to mode)
      assertEquals(code, player.scaleMode)
    }
    setProps("repeatCount" to 3.0, "cacheEnabled" to false, "useDiskCache" to true, "maxFrameRate" to 30.0)
    assertEquals(listOf(3, false, true, 30f), listOf(player.repeatCount, player.cacheEnabled, player.useDiskCache, player.maxFrameRate))
    shadowOf(player).clearWasInvalidated()
    // A later null progress must leave the 0.5 in place, and setting the progress must have
    // invalidated the view.
    setProps("progress" to 0.5, "progress" to null)
    assertEquals(0.5, player.getProgress(), 1e-6)
    assertTrue(shadowOf(player).wasInvalidated())
  }
}
