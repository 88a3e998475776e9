/* Stand-in for React Native's ReactActivity: hands onCreate and back presses to its delegate. */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {
  private final ReactActivityDelegate delegate = createReactActivityDelegate();

  protected abstract String getMainComponentName();

  protected abstract ReactActivityDelegate createReactActivityDelegate();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // React Native's version also forwards resume, pause and destroy to the delegate.
    delegate.onCreate(savedInstanceState);
  }

  @Override
  public void onBackPressed() {
    delegate.onBackPressed();
  }

  public void invokeDefaultOnBackPressed() {
    super.onBackPressed();
  }
}
