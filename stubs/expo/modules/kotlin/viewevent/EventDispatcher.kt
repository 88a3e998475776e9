/* Stand-in for Expo's view event dispatcher: sends a declared event and its payload to the JS side. */
package expo.modules.kotlin.viewevent

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import expo.modules.kotlin.views.ExpoView
import kotlin.reflect.KProperty

class EventDispatcher<T> {
  private lateinit var view: ExpoView
  private lateinit var name: String

  operator fun getValue(thisRef: ExpoView, property: KProperty<*>) = also {
    view = thisRef
    name = property.name
  }

  operator fun invoke(payload: T) {
    if (name in view.definition.events) view.appContext.jsEvents += name to toJs(payload)
  }

  private fun toJs(payload: T): Any? = when (payload) {
    is Unit -> emptyMap<String, Any?>()
    is Record -> payload.javaClass.declaredFields.filter { it.isAnnotationPresent(Field::class.java) }
      .associate { it.isAccessible = true; it.name to it.get(payload) }
    else -> payload
  }
}
