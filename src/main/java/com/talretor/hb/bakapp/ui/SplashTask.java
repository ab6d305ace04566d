/*
 * When the timer fires, calls startMainScreen on the given HBMain; it runs on the Timer's own
 * thread, not the UI thread.
 */
package com.talretor.hb.bakapp.ui;

import java.util.TimerTask;

final class SplashTask extends TimerTask {
    final HBMain main;

    SplashTask(HBMain main) {
        this.main = main;
    }

    public void run() {
        main.startMainScreen();
    }
}
