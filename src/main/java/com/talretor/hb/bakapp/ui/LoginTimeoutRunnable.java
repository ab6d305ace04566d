/*
 * Posts message 10011 to the main screen's imHandler only when the socket client is neither
 * running nor connecting.
 */
package com.talretor.hb.bakapp.ui;

import alvoVan.max.net.SocketClient;

final class LoginTimeoutRunnable implements Runnable {
    final HBMainScreen screen;

    LoginTimeoutRunnable(HBMainScreen screen) {
        this.screen = screen;
    }

    public void run() {
        if (!SocketClient.getInstance().isRunning() && !SocketClient.getInstance().isConnecting())
            screen.imHandler.sendEmptyMessage(10011);
    }
}
