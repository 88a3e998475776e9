/* Stand-in for Expo's AppContext (expo-modules-core needs React Native's native runtime); it also plays the JS side. */
package expo.modules.kotlin

import android.content.Context
import com.facebook.react.ReactHost
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.types.Enumerable
import expo.modules.kotlin.views.ExpoView
import java.lang.reflect.Modifier
import kotlin.reflect.KClass

/** The host that Expo builds: it registers the modules, and runs call them by name with JS values. */
class AppContext(val reactContext: Context?, modules: List<Module>) : ReactHost() {
  val modules = modules.associate { it.appContext = this; it.definition().let { definition -> definition.name to definition } }

  fun call(module: String, function: String, vararg args: Any?) =
    modules.getValue(module).functions.getValue(function).call(args.toList())

  fun createView(module: String): ExpoView = modules.getValue(module).view!!.create(reactContext!!, this)

  fun setProp(view: ExpoView, prop: String, value: Any?) = view.definition.props.getValue(prop)(view, value)

  fun callView(view: ExpoView, command: String, vararg args: Any?) =
    view.definition.functions.getValue(command).call(listOf(view) + args)
}

/** Converts a JS value (numbers are Double) to a declared native type; enums by their Enumerable string. */
@PublishedApi
internal fun convert(value: Any?, type: KClass<*>): Any? = when {
  value == null -> null
  type == Int::class -> (value as Number).toInt()
  type == Double::class -> (value as Number).toDouble()
  Enumerable::class.java.isAssignableFrom(type.java) -> {
    val field = type.java.declaredFields.first { it.type == String::class.java && !Modifier.isStatic(it.modifiers) }
    field.isAccessible = true
    type.java.enumConstants.first { field.get(it) == value }
  }
  else -> type.javaObjectType.cast(value)
}

/** How the JS promise of a call settled. */
class Promise {
  var isSettled = false
    private set
  var value: Any? = null
    private set
  var rejectionCode: String? = null
    private set

  fun resolve(value: Any?) {
    isSettled = true
    this.value = value
  }

  fun reject(error: Throwable) {
    isSettled = true
    rejectionCode = (error as? CodedException)?.code ?: "ERR_UNEXPECTED"
  }
}
