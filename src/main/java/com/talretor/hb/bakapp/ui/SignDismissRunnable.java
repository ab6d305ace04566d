/*
 * Dismisses the main screen's signPopup when run, and holds no state besides the screen.
 */
package com.talretor.hb.bakapp.ui;

final class SignDismissRunnable implements Runnable {
    final HBMainScreen screen;

    SignDismissRunnable(HBMainScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.signPopup.dismiss();
    }
}
