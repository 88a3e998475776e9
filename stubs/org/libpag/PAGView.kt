/* Stand-in for libpag, a native renderer: PAGView's player is a ValueAnimator, 1 s a play, n plays or 0 for ever. */
package org.libpag

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import java.io.File

/**
 * Imitates libpag's PAGView with a one-second linear ValueAnimator per play that forwards its
 * events to listeners; the composition and settings are only stored, so unlike libpag nothing is
 * rendered.
 */
class PAGFile(val path: String)

object PAGScaleMode {
  const val None = 0
  const val Stretch = 1
  const val LetterBox = 2
  const val Zoom = 3
}

class PAGView(context: Context) : View(context) {
  interface PAGViewListener {
    fun onAnimationStart(view: PAGView)
    fun onAnimationEnd(view: PAGView)
    fun onAnimationCancel(view: PAGView)
    fun onAnimationRepeat(view: PAGView)
    fun onAnimationUpdate(view: PAGView)
  }

  private val listeners = mutableListOf<PAGViewListener>()
  private val player = ValueAnimator.ofFloat(0f, 1f).setDuration(1000)
  private var composition: PAGFile? = null
  private var opaque = true
  var repeatCount = 1
    private set
  var scaleMode = 2
    private set
  var cacheEnabled = true
    private set
  var useDiskCache = false
    private set
  var maxFrameRate = 60f
    private set

  init {
    player.interpolator = LinearInterpolator()
    player.addUpdateListener { each { onAnimationUpdate(this@PAGView) } }
    player.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) = each { onAnimationStart(this@PAGView) }
      override fun onAnimationEnd(animation: Animator) = each { onAnimationEnd(this@PAGView) }
      override fun onAnimationCancel(animation: Animator) = each { onAnimationCancel(this@PAGView) }
      override fun onAnimationRepeat(animation: Animator) = each { onAnimationRepeat(this@PAGView) }
    })
  }

  private fun each(call: PAGViewListener.() -> Unit) = listeners.toList().forEach(call)

  fun addListener(listener: PAGViewListener) = listeners.add(listener)

  fun removeListener(listener: PAGViewListener) = listeners.remove(listener)

  fun setPathAsync(path: String, onLoad: (PAGFile?) -> Unit) = Thread({
    // Only the three-byte header is checked, and onLoad runs on the loader thread; libpag parses
    // the whole file.
    val pag = runCatching { File(path).inputStream().use { it.readNBytes(3) } }.getOrNull()?.decodeToString() == "PAG"
    onLoad(if (pag) PAGFile(path) else null)
  }, "PAGView loader").start()

  fun play() = if (player.isPaused) player.resume() else if (!player.isRunning) player.start() else Unit

  fun pause() = player.pause()

  fun stop() = player.cancel()

  fun isPlaying() = player.isRunning && !player.isPaused

  fun flush() = invalidate()

  fun getProgress() = player.animatedFraction.toDouble()

  fun setProgress(progress: Double) = player.setCurrentFraction(progress.toFloat())

  fun setRepeatCount(count: Int) {
    repeatCount = count
    player.repeatCount = if (count <= 0) ValueAnimator.INFINITE else count - 1
  }

  fun setComposition(file: PAGFile?) { composition = file }
  fun setOpaque(value: Boolean) { opaque = value }
  fun setScaleMode(mode: Int) { scaleMode = mode }
  fun setCacheEnabled(value: Boolean) { cacheEnabled = value }
  fun setUseDiskCache(value: Boolean) { useDiskCache = value }
  fun setMaxFrameRate(value: Float) { maxFrameRate = value }
}
