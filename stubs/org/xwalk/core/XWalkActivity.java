// Stand-in for Crosswalk's XWalkActivity (a web runtime, not served by Maven Central): a plain
// Activity, so that the app's activities and DecompressProgressDialog build and run.
package org.xwalk.core;

import android.app.Activity;

public class XWalkActivity extends Activity {
}
