package online.dalsavo.app

import android.app.Notification
import android.app.NotificationManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.ViewGroup
import com.facebook.react.ReactRootView
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.google.firebase.messaging.RemoteMessage
import expo.modules.ApplicationLifecycleDispatcher as Expo
import expo.modules.kotlin.AppContext
import expo.modules.splashscreen.SplashScreenManager
import io.intercom.android.sdk.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainTest {
  private val app get() = RuntimeEnvironment.getApplication() as MainApplication

  private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

  @Test
  fun appStart() {
    assertEquals(ReleaseLevel.STABLE, DefaultNewArchitectureEntryPoint.loadedReleaseLevel)
    assertSame(app, Expo.createdApplication)
    assertEquals(Intercom.Visibility.GONE, Intercom.client().inAppMessages)
    // Kotlin keeps a by-lazy property's Lazy in a field named after the property with $delegate.
    // App start must leave the React host uncreated, and this check must come before the next line
    // reads reactHost and creates it.
    assertFalse(ReflectionHelpers.getField<Lazy<*>>(app, "reactHost\$delegate").isInitialized())
    assertEquals(setOf("ExpoPag", "ExpoIntercomExt"), (app.reactHost as AppContext).modules.keys)
    // The same Configuration object is expected to reach Expo's dispatcher.
    app.onConfigurationChanged(app.resources.configuration)
    assertSame(app.resources.configuration, Expo.configuration)
  }

  @Test
  fun activityShowsMainOverTheSplash() {
    val activity = launch()
    val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ReactRootView
    assertEquals(listOf("main", true, app.reactHost), listOf(root.moduleName, root.fabricEnabled, root.host))
    assertEquals(SplashScreenManager.COLOR, (activity.window.decorView.background as ColorDrawable).color)
  }

  @Test
  fun backPress() {
    // Under the test's default SDK level, a back press finishes the activity.
    assertTrue(launch().apply { onBackPressed() }.isFinishing)
    val root = launch()
    val other = launch().also { shadowOf(it).setIsTaskRoot(false) }
    val sdk = Build.VERSION.SDK_INT
    // At API 30 (R), a task-root MainActivity is expected to stay, while one that is not the task
    // root still finishes.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    try {
      root.onBackPressed()
      other.onBackPressed()
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
    assertEquals(false to true, root.isFinishing to other.isFinishing)
  }

  @Test
  fun pushRouting() {
    val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    val service = Robolectric.setupService(IntercomFirebaseMessagingService::class.java)
    val events = app.reactHost.jsEvents
    // A message marked for Intercom becomes a notification with its text and sends no JS event.
    service.onMessageReceived(RemoteMessage.Builder("app").addData("receiver", "intercom_sdk").addData("message", "Hi").build())
    assertEquals("Hi", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TEXT))
    assertTrue(events.isEmpty())
    // Any other message goes to JS as messaging_message_received with its data, and adds no
    // notification.
    service.onMessageReceived(RemoteMessage.Builder("app").addData("type", "chat").build())
    assertEquals(listOf("messaging_message_received" to mapOf("type" to "chat")), events)
    assertEquals(1, notifications.size())
    // A new token is expected both at Intercom's push client and in JS as messaging_token_refresh.
    service.onNewToken("t1")
    assertEquals("t1" to ("messaging_token_refresh" to "t1"), IntercomPushClient.token to events.last())
  }
}
