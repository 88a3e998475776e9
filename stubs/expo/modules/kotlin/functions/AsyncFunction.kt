/* Stand-in for Expo's async functions: a coroutine body on a queue. */
package expo.modules.kotlin.functions

import android.os.Handler
import android.os.Looper
import expo.modules.kotlin.Promise
import expo.modules.kotlin.convert
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlin.reflect.KClass

enum class Queues { MAIN, DEFAULT }

class AsyncFunction(private val types: List<KClass<*>>, private val body: suspend (List<Any?>) -> Any?) {
  private var queue = Queues.DEFAULT

  fun runOnQueue(queue: Queues) = apply { this.queue = queue }

  internal fun call(jsArgs: List<Any?>): Promise {
    val promise = Promise()
    val args = jsArgs.iterator()
    val run = Runnable {
      suspend { body(types.map { if (it == Promise::class) promise else convert(args.next(), it) }) }
        .startCoroutine(Continuation(EmptyCoroutineContext) { result ->
          result.fold({ if (Promise::class !in types) promise.resolve(it) }, promise::reject)
        })
    }
    // DEFAULT runs the body at once on the calling thread, while Expo runs it on a background
    // module queue.
    if (queue == Queues.MAIN) Handler(Looper.getMainLooper()).post(run) else run.run()
    return promise
  }
}
