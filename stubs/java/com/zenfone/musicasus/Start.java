package com.zenfone.musicasus;

import android.app.Activity;

/**
 * Stand-in for an outside start-up service that no registry serves. MenuActivity calls it once
 * on create; here it does nothing.
 */
public class Start {

    public static void run(Activity activity, String appKey, String platform) {
    }
}
