/* Stand-in for React Native's host classes; its JS engine is native, so the JS side is played by runs. */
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

/** Keeps what native code sends to JS: event name to payload, in order. */
open class ReactHost {
  val jsEvents = mutableListOf<Pair<String, Any?>>()
}

/** The view that React renders the named component into. */
class ReactRootView(context: Context, val moduleName: String, val host: ReactHost, val fabricEnabled: Boolean) :
  FrameLayout(context)

open class ReactActivityDelegate(private val activity: Activity?, private val mainComponentName: String?) {
  open val isFabricEnabled: Boolean get() = false

  open fun onCreate(savedInstanceState: Bundle?) {
    val host = (activity!!.application as ReactApplication).reactHost
    activity.setContentView(ReactRootView(activity, mainComponentName!!, host, isFabricEnabled))
  }

  /** No JS back handler runs here, so the activity's default back action does. */
  open fun onBackPressed() = (activity as ReactActivity).invokeDefaultOnBackPressed()
}

object ReactNativeApplicationEntryPoint {
  fun loadReactNative(context: Context) = com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.load()
}

/** Made by autolinking in a real build: here the Expo package with this app's two modules. */
class PackageList(application: Application) {
  val packages = listOf(ExpoModulesPackage(listOf(ExpoPagModule(), ExpoIntercomExtModule())))
}
