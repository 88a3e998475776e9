/* Stand-in for React Native's new-architecture defaults. */
package com.facebook.react.defaults

import android.app.Activity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.common.ReleaseLevel

object DefaultNewArchitectureEntryPoint {
  lateinit var releaseLevel: ReleaseLevel
  var fabricEnabled = false
  var loadedReleaseLevel: ReleaseLevel? = null

  /**
   * Unlike React Native's entry point, this load sets no feature flags; it only records
   * releaseLevel and turns fabricEnabled on.
   */
  fun load() {
    loadedReleaseLevel = releaseLevel
    fabricEnabled = true
  }
}

open class DefaultReactActivityDelegate(activity: Activity, mainComponentName: String?, private val fabricEnabled: Boolean) :
  ReactActivityDelegate(activity, mainComponentName) {
  override val isFabricEnabled get() = fabricEnabled
}
