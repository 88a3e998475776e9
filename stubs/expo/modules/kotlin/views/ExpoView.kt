/* Stand-in for Expo's views: ExpoView (a LinearLayout) and the view definition DSL. */
package expo.modules.kotlin.views

import android.content.Context
import android.widget.LinearLayout
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.convert
import expo.modules.kotlin.modules.ObjectDefinitionBuilder
import kotlin.reflect.KClass

open class ExpoView(context: Context, val appContext: AppContext) : LinearLayout(context) {
  internal lateinit var definition: ViewDefinitionBuilder<*>
}

class ViewDefinitionBuilder<T : ExpoView>(private val type: KClass<T>) : ObjectDefinitionBuilder() {
  val props = linkedMapOf<String, (ExpoView, Any?) -> Unit>()
  var events = listOf<String>()

  fun Events(vararg names: String) {
    events = names.toList()
  }

  inline fun <reified V> Prop(name: String, noinline body: (T, V) -> Unit) {
    props[name] = { view, value -> body(view as T, convert(value, V::class) as V) }
  }

  internal fun create(context: Context, appContext: AppContext) =
    type.java.getConstructor(Context::class.java, AppContext::class.java).newInstance(context, appContext)
      .also { it.definition = this }
}
