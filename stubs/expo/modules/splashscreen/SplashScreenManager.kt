/* Stand-in for Expo's splash screen: a solid-colour window background. */
package expo.modules.splashscreen

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

object SplashScreenManager {
  const val COLOR = Color.BLUE

  fun registerOnActivity(activity: Activity) = activity.window.setBackgroundDrawable(ColorDrawable(COLOR))
}
