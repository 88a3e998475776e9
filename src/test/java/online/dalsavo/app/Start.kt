/*
 * Starts the app from the package manager's launch intent, as a launcher would. It then prints the
 * root view's component and, for each native module in the host, its functions and any view props,
 * events and commands.
 */
package online.dalsavo.app

import android.app.Activity
import android.view.ViewGroup
import com.facebook.react.ReactRootView
import expo.modules.kotlin.AppContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

/** The start (README): launches the manifest's launcher activity and prints what started. */
@RunWith(RobolectricTestRunner::class)
class Start {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // asSubclass throws ClassCastException if the launch intent names a class that is not an
    // Activity.
    val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    val activity = Robolectric.buildActivity(type, intent).setup().get()
    val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ReactRootView
    println("${type.simpleName} shows component \"${root.moduleName}\"")
    for (module in (root.host as AppContext).modules.values) {
      println("Native module ${module.name}: functions ${module.functions.keys}")
      module.view?.run { println("  view props ${props.keys}\n  events $events\n  commands ${functions.keys}") }
    }
  }
}
