/* Stand-in for React Native's host classes (its JS engine is native); PackageList is autolinking's. */
package com.facebook.react

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import expo.modules.ExpoModulesPackage
import expo.modules.intercomext.ExpoIntercomExtModule
import expo.modules.pag.ExpoPagModule

interface ReactApplication {
  val reactHost: ReactHost
}

open class ReactHost {
  val jsEvents = mutableListOf<Pair<String, Any?>>()
}

class ReactRootView(context: Context, val moduleName: String, val host: ReactHost, val fabricEnabled: Boolean) :
  FrameLayout(context)

open class ReactActivityDelegate(private val activity: Activity?, private val mainComponentName: String?) {
  open val isFabricEnabled: Boolean get() = false

  open fun onCreate(savedInstanceState: Bundle?) {
    val host = (activity!!.application as ReactApplication).reactHost
    activity.setContentView(ReactRootView(activity, mainComponentName!!, host, isFabricEnabled))
  }

  /**
   * Back presses go straight to the default handling here, while React Native's delegate first
   * offers them to JS back handlers.
   */
  open fun onBackPressed() = (activity as ReactActivity).invokeDefaultOnBackPressed()
}

object ReactNativeApplicationEntryPoint {
  fun loadReactNative(context: Context) = com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.load()
}

class PackageList(application: Application) {
  val packages = listOf(ExpoModulesPackage(listOf(ExpoPagModule(), ExpoIntercomExtModule())))
}
