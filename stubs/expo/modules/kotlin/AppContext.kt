/* Stand-in for Expo's AppContext, also the React host and the JS side that runs play. */
package expo.modules.kotlin

import android.content.Context
import com.facebook.react.ReactHost
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.types.Enumerable
import expo.modules.kotlin.views.ExpoView
import kotlin.reflect.KClass

class AppContext(val reactContext: Context?, modules: List<Module>) : ReactHost() {
  val modules = modules.associate { it.appContext = this; it.definition().let { definition -> definition.name to definition } }

  fun call(module: String, function: String, vararg args: Any?) =
    modules.getValue(module).functions.getValue(function).call(args.toList())

  fun createView(module: String): ExpoView = modules.getValue(module).view!!.create(reactContext!!, this)

  fun setProp(view: ExpoView, prop: String, value: Any?) = view.definition.props.getValue(prop)(view, value)

  fun callView(view: ExpoView, command: String, vararg args: Any?) =
    view.definition.functions.getValue(command).call(listOf(view) + args)
}

/**
 * Only Int, Double and Enumerable targets are handled here, and anything else is cast. Expo
 * converts through its type converters and fails with a coded exception on a mismatch.
 */
@PublishedApi
internal fun convert(value: Any?, type: KClass<*>): Any? = when {
  value == null -> null
  type == Int::class -> (value as Number).toInt()
  type == Double::class -> (value as Number).toDouble()
  Enumerable::class.java.isAssignableFrom(type.java) -> type.java.enumConstants.first { type.java.getMethod("getValue").invoke(it) == value }
  else -> type.javaObjectType.cast(value)
}

class Promise {
  var value: Any? = null
  var rejectionCode: String? = null

  fun resolve(value: Any?) {
    this.value = value
  }

  fun reject(error: Throwable) {
    rejectionCode = (error as? CodedException)?.code ?: "ERR_UNEXPECTED"
  }
}
