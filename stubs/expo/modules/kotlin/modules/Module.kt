/* Stand-in for Expo's module definition DSL, with the members this app's modules use. */
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.functions.AsyncFunction
import expo.modules.kotlin.views.ExpoView
import expo.modules.kotlin.views.ViewDefinitionBuilder
import kotlin.reflect.KClass

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionBuilder
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)

open class ObjectDefinitionBuilder {
  val functions = linkedMapOf<String, AsyncFunction>()

  fun add(name: String, types: List<KClass<*>>, body: suspend (List<Any?>) -> Any?) =
    AsyncFunction(types, body).also { functions[name] = it }

  fun AsyncFunction(name: String) = CoroutineFunctionBuilder(this, name)

  // Only one- and three-argument functions can be declared here; Expo's DSL has overloads for
  // other arities too.
  inline fun <reified P0> AsyncFunction(name: String, noinline body: (P0) -> Any?) =
    add(name, listOf(P0::class)) { body(it[0] as P0) }

  inline fun <reified P0, reified P1, reified P2> AsyncFunction(name: String, noinline body: (P0, P1, P2) -> Any?) =
    add(name, listOf(P0::class, P1::class, P2::class)) { body(it[0] as P0, it[1] as P1, it[2] as P2) }
}

class CoroutineFunctionBuilder(val owner: ObjectDefinitionBuilder, val name: String) {
  inline infix fun <reified P0> Coroutine(noinline body: suspend (P0) -> Any?) =
    owner.add(name, listOf(P0::class)) { body(it[0] as P0) }
}

class ModuleDefinitionBuilder : ObjectDefinitionBuilder() {
  var name = ""
  var view: ViewDefinitionBuilder<*>? = null

  fun Name(name: String) {
    this.name = name
  }

  fun <T : ExpoView> View(type: KClass<T>, block: ViewDefinitionBuilder<T>.() -> Unit) {
    view = ViewDefinitionBuilder(type).apply(block)
  }
}
