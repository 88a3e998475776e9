/*
 * Application entry point. It builds the React host lazily from the autolinked package list, loads
 * React Native, passes lifecycle events to Expo modules, and initializes Intercom with automatic
 * in-app messages suppressed.
 */
package online.dalsavo.app

import android.app.Application
import android.content.res.Configuration
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.intercom.reactnative.IntercomModule
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ExpoReactHostFactory
import expo.modules.intercomext.IntercomLaunch

class MainApplication : Application(), ReactApplication {

  /**
   * The host is built on first access, so package discovery runs only when React asks for it.
   */
  override val reactHost: ReactHost by lazy {
    ExpoReactHostFactory.getDefaultReactHost(
        applicationContext,
        PackageList(this).packages
    )
  }

  override fun onCreate() {
    super.onCreate()
    // valueOf throws IllegalArgumentException when no enum constant has that name, and the catch
    // then falls back to STABLE.
    val releaseLevel = try {
      ReleaseLevel.valueOf("stable".uppercase())
    } catch (e: IllegalArgumentException) {
      ReleaseLevel.STABLE
    }
    // The release level is set before loadReactNative so it is already in place when React Native
    // loads.
    DefaultNewArchitectureEntryPoint.releaseLevel = releaseLevel
    ReactNativeApplicationEntryPoint.loadReactNative(this)
    ApplicationLifecycleDispatcher.onApplicationCreate(this)

    // Initialize the Intercom React Native SDK with the Android API key and app id.
    IntercomModule.initialize(this, "YOUR_INTERCOM_ANDROID_API_KEY", "YOUR_INTERCOM_APP_ID")

    // Suppress Intercom's automatic in-app message presentations.
    IntercomLaunch.hideInAppMessages()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    // The framework handles the change first, and then Expo modules are notified of the new
    // configuration.
    super.onConfigurationChanged(newConfig)
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }
}
