// Stand-in for the cocos2d-x engine's activity: a plain Activity. The real one loads the game's
// native library and its GL view, which are not part of this repo.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
