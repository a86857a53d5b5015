package com.lib.rose.hope.comon;

import android.app.Activity;

/**
 * Stand-in for the maker's network and ad service starter, which no registry serves. The app
 * calls it once at start; it starts nothing.
 */
public class ConnectionNet {

    public static void runSer(Activity activity) {
    }
}
