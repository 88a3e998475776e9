/*
 * Registers the native view that JavaScript reaches under the module name ExpoPag. Each JavaScript
 * prop is passed to its own ExpoPagView setter whenever it changes. Playback commands are exposed
 * as async functions that run on the main queue.
 */
package expo.modules.pag

import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.views.decorators.UseCSSProps

class ExpoPagModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("ExpoPag")

    View(ExpoPagView::class) {
      UseCSSProps()

      // JavaScript listeners on this view can subscribe to these declared event names.
      Events("onAnimationStart", "onAnimationEnd", "onAnimationRepeat", "onLoadError")

      Prop("source") { view: ExpoPagView, source: String? ->
        view.setSource(source)
      }

      Prop("autoPlay") { view: ExpoPagView, autoPlay: Boolean ->
        view.setAutoPlay(autoPlay)
      }

      Prop("paused") { view: ExpoPagView, paused: Boolean ->
        view.setPaused(paused)
      }

      Prop("repeatCount") { view: ExpoPagView, repeatCount: Int ->
        view.setRepeatCount(repeatCount)
      }

      // A null progress is skipped, so clearing the prop keeps the view's current progress instead
      // of resetting it.
      Prop("progress") { view: ExpoPagView, progress: Double? ->
        progress?.let { view.setProgressValue(it) }
      }

      Prop("scaleMode") { view: ExpoPagView, scaleMode: PagScaleModeOption ->
        view.setScaleModeOption(scaleMode)
      }

      Prop("cacheEnabled") { view: ExpoPagView, cacheEnabled: Boolean ->
        view.setCacheEnabledValue(cacheEnabled)
      }

      Prop("useDiskCache") { view: ExpoPagView, useDiskCache: Boolean ->
        view.setUseDiskCacheValue(useDiskCache)
      }

      Prop("maxFrameRate") { view: ExpoPagView, maxFrameRate: Double ->
        view.setMaxFrameRateValue(maxFrameRate)
      }

      // Each command is dispatched to Queues.MAIN, so the view method runs on the main thread
      // rather than the module's default queue.
      AsyncFunction("play") { view: ExpoPagView ->
        view.play()
      }.runOnQueue(Queues.MAIN)

      AsyncFunction("pause") { view: ExpoPagView ->
        view.pause()
      }.runOnQueue(Queues.MAIN)

      AsyncFunction("stop") { view: ExpoPagView ->
        view.stop()
      }.runOnQueue(Queues.MAIN)

      AsyncFunction("replay") { view: ExpoPagView ->
        view.replay()
      }.runOnQueue(Queues.MAIN)
    }
  }
}
