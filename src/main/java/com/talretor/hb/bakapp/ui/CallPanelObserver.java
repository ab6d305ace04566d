/*
 * Listens for content changes and, on each one, marks the application's call log as changed. The
 * dial panel's flag and counter then decide what happens next: the change either schedules message
 * 38 on the panel's callbackHandler or is swallowed.
 */
package com.talretor.hb.bakapp.ui;

import android.database.ContentObserver;
import android.os.Handler;

import alvoVan.max.project.im.MaxApplication;

final class CallPanelObserver extends ContentObserver {
    final MaxVoipDialPanel panel;

    public CallPanelObserver(MaxVoipDialPanel panel, Handler handler) {
        super(handler);
        this.panel = panel;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean flag) {
        MaxApplication.getInstance().callLogChanged = true;
        // While the panel's flag is set, swallow the counted changes; otherwise schedule a delayed refresh.
        if (!panel.flag) {
            panel.callbackHandler.removeMessages(38);
            // Removing any pending message first makes a burst of changes collapse into one
            // message 38, sent 5000 ms after the last change.
            panel.callbackHandler.sendEmptyMessageDelayed(38, 5000);
        } else if (panel.counter == 1) {
            // Tracing counter 2 with flag set: the first change drops the counter to 1, the second
            // clears the flag, and the third schedules a refresh.
            panel.flag = false;
        } else {
            panel.counter--;
        }
    }
}
