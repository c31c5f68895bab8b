// Stand-in for React Native's ReactActivity: onCreate runs the delegate, which starts the app's
// React host on the main component. It renders no view.
package com.facebook.react;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

public abstract class ReactActivity extends FragmentActivity {

  protected abstract String getMainComponentName();

  protected abstract ReactActivityDelegate createReactActivityDelegate();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // React Native makes its delegate once, in the constructor; this makes a new one on every
    // onCreate.
    createReactActivityDelegate().onCreate();
  }
}
