/* Stand-in for Expo's host side. */
package expo.modules

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.Module

class ExpoModulesPackage(val modules: List<Module>)

object ExpoReactHostFactory {
  fun getDefaultReactHost(context: Context, packages: List<ExpoModulesPackage>): ReactHost =
    AppContext(context, packages.flatMap { it.modules })
}

class ReactActivityDelegateWrapper(
  activity: ReactActivity,
  isNewArchitectureEnabled: Boolean,
  private val delegate: ReactActivityDelegate
) : ReactActivityDelegate(activity, null) {
  override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)

  override fun onBackPressed() = delegate.onBackPressed()
}

object ApplicationLifecycleDispatcher {
  var createdApplication: Application? = null
  var configuration: Configuration? = null

  /**
   * This only records the application; Expo's dispatcher passes it on to each package's
   * application lifecycle listeners.
   */
  fun onApplicationCreate(application: Application) {
    createdApplication = application
  }

  fun onConfigurationChanged(application: Application, newConfig: Configuration) {
    configuration = newConfig
  }
}
