// Stand-in for the Quick channel SDK (outside code that can't be had here): the SDK's
// Application base class, with nothing to set up here.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
