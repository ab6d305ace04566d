/*
 * Closes the callback screen when run, unless its finished flag is already set.
 */
package com.talretor.hb.bakapp.ui.activity;

final class FinishRunnable implements Runnable {
    FinishRunnable(final HBCallBackView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.finished) {
            owner.finish();
        }
    }

    final HBCallBackView owner;
}
