// Stand-in for the game part of the Umeng analytics library, which no registry serves beside
// common 9.8.9. It hands on to the served library: onResume and onPause are MobclickAgent's own.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent extends MobclickAgent {

    /** Puts the analytics library into its game scenario. */
    public static void init(Context context) {
        MobclickAgent.setScenarioType(context, EScenarioType.E_UM_GAME);
    }
}
