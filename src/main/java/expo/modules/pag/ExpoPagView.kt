/*
 * Wraps a libpag PAGView in an Expo view, keeping the source, autoplay and paused props and
 * forwarding animation callbacks to JavaScript as events. setSource starts an asynchronous load
 * that is guarded by a token counter. When the newest load completes on the UI thread, isLoaded is
 * set and syncPlayback applies the autoPlay and paused props to the player. Props and imperative
 * commands may arrive in any order: play commands do nothing until a file has loaded, and
 * syncPlayback runs again after each relevant change.
 */
package expo.modules.pag

import android.content.Context
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.viewevent.EventDispatcher
import expo.modules.kotlin.views.ExpoView
import org.libpag.PAGView

class ExpoPagView(
  context: Context,
  appContext: AppContext
) : ExpoView(context, appContext) {

  /**
   * Child player, sized by hand in onLayout to fill this view.
   */
  private val pagView: PAGView = PAGView(context)

  internal val onAnimationStart by EventDispatcher<Unit>()
  internal val onAnimationEnd by EventDispatcher<Unit>()
  internal val onAnimationRepeat by EventDispatcher<Unit>()
  internal val onLoadError by EventDispatcher<PagLoadErrorEvent>()

  private var sourcePath: String? = null
  private var autoPlay: Boolean = true
  private var isPausedProp: Boolean = false
  private var isLoaded: Boolean = false
  /**
   * Incremented on every source change, including clears; a load callback only takes effect if the
   * token it captured still equals this value.
   */
  private var loadToken: Int = 0

  /**
   * Each callback is re-posted to this view so events are dispatched on the UI thread; cancel and
   * per-frame updates are not forwarded.
   */
  private val listener = object : PAGView.PAGViewListener {
    override fun onAnimationStart(view: PAGView) {
      post { this@ExpoPagView.onAnimationStart(Unit) }
    }

    override fun onAnimationEnd(view: PAGView) {
      post { this@ExpoPagView.onAnimationEnd(Unit) }
    }

    override fun onAnimationCancel(view: PAGView) { }

    override fun onAnimationRepeat(view: PAGView) {
      post { this@ExpoPagView.onAnimationRepeat(Unit) }
    }

    override fun onAnimationUpdate(view: PAGView) { }
  }

  init {
    pagView.setOpaque(false)
    pagView.addListener(listener)
    addView(pagView)
  }

  /**
   * The child is laid out to exactly this view's size at the local origin, so l=10, r=310 gives a
   * 300-pixel-wide child starting at x=0.
   */
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    val w = r - l
    val h = b - t
    pagView.measure(
      MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
    )
    pagView.layout(0, 0, w, h)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    pagView.removeListener(listener)
    pagView.addListener(listener)
  }

  /**
   * Removing the listener stops a detached view from posting further events.
   */
  override fun onDetachedFromWindow() {
    pagView.removeListener(listener)
    super.onDetachedFromWindow()
  }

  fun setSource(path: String?) {
    // An empty string counts as null, so both clear the source; an unchanged path returns early
    // and does not trigger a reload.
    val nextPath = if (path.isNullOrEmpty()) null else path
    if (nextPath == sourcePath) {
      return
    }
    sourcePath = nextPath
    isLoaded = false
    // Stopping and clearing first keeps the old animation from showing during the load, and
    // isLoaded stays false until the callback succeeds.
    pagView.stop()
    pagView.setComposition(null)

    // With two quick calls the tokens are 1 and 2; the callback for 1 then sees loadToken=2 and is
    // dropped.
    val token = ++loadToken
    if (nextPath == null) {
      return
    }

    pagView.setPathAsync(nextPath) { file ->
      post {
        if (token != loadToken) {
          // A newer setSource superseded this one.
          return@post
        }
        // On failure isLoaded stays false, so play and replay remain no-ops.
        if (file == null) {
          onLoadError(PagLoadErrorEvent("PAG file failed to load: $nextPath"))
          return@post
        }
        isLoaded = true
        syncPlayback()
      }
    }
  }

  fun setAutoPlay(value: Boolean) {
    autoPlay = value
    syncPlayback()
  }

  fun setPaused(value: Boolean) {
    isPausedProp = value
    syncPlayback()
  }

  fun setRepeatCount(value: Int) {
    pagView.setRepeatCount(value)
  }

  fun setProgressValue(value: Double) {
    pagView.setProgress(value)
    // A stopped player draws no new frames, so flush redraws the view at the new progress.
    if (!pagView.isPlaying()) {
      pagView.flush()
    }
  }

  fun setScaleModeOption(mode: PagScaleModeOption) {
    pagView.setScaleMode(mode.toNative())
  }

  fun setCacheEnabledValue(value: Boolean) {
    pagView.setCacheEnabled(value)
  }

  fun setUseDiskCacheValue(value: Boolean) {
    pagView.setUseDiskCache(value)
  }

  fun setMaxFrameRateValue(value: Double) {
    pagView.setMaxFrameRate(value.toFloat())
  }

  fun play() {
    // Clearing the paused flag prevents a later syncPlayback from pausing again.
    if (!isLoaded) return
    isPausedProp = false
    pagView.play()
  }

  fun pause() {
    // The flag is set even before a load finishes, so the syncPlayback that runs after loading
    // pauses instead of autoplaying.
    isPausedProp = true
    pagView.pause()
  }

  fun stop() {
    isPausedProp = true
    pagView.stop()
  }

  fun replay() {
    if (!isLoaded) return
    isPausedProp = false
    pagView.setProgress(0.0)
    pagView.play()
  }

  private fun syncPlayback() {
    if (!isLoaded) return
    // Paused takes precedence over autoPlay; if autoPlay is false and the view is not paused, the
    // current playback is left as it is.
    if (isPausedProp) {
      pagView.pause()
      return
    }
    if (autoPlay) {
      pagView.play()
    }
  }
}
