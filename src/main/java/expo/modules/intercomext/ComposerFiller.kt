/*
 * Puts a draft into an Intercom conversation's reply box once that screen is showing.
 * fillWhenReady registers an application-wide activity callback that waits for the first resumed
 * activity whose class name starts with io.intercom.android.sdk. and contains Conversation. It
 * then searches that activity's window for an EditText, writes the draft there and tells onResult
 * whether one was found.
 */
package expo.modules.intercomext

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

/**
 * Puts a draft into the composer of Intercom's conversation screen. It watches the application's
 * activities and acts once, when that screen resumes.
 */
internal object ComposerFiller {
    fun fillWhenReady(application: Application, draft: String, onResult: (Boolean) -> Unit) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                val name = activity.javaClass.name
                if (!name.startsWith("io.intercom.android.sdk.") || "Conversation" !in name) return
                // The callback is removed before the search, so the first matching screen ends the
                // wait and onResult runs once, whether or not it has a composer.
                application.unregisterActivityLifecycleCallbacks(this)
                // A conversation that prevents replies shows no composer.
                val composer = activity.window.decorView.findComposer()
                composer?.setText(draft)
                // The cursor goes after the last character: for "Hello" the selection is 5.
                composer?.setSelection(draft.length)
                onResult(composer != null)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * The search is depth-first in child order and stops at the first EditText; a leaf that is not
     * an EditText gives null.
     */
    private fun View.findComposer(): EditText? = this as? EditText
        ?: (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findComposer() }
        }
}
