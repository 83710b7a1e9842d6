// Stand-in for the Cocos engine's game activity, org.cocos2dx.javascript.MainActivity: a plain
// Activity.
package org.cocos2dx.javascript;

import android.app.Activity;

public class MainActivity extends Activity {
}
