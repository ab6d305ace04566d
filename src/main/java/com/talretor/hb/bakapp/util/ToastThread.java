/*
 * Shows the crash toast from a worker thread by preparing a Looper and then looping, so this
 * thread keeps running until the process ends.
 */
package com.talretor.hb.bakapp.util;

import android.os.Looper;
import android.widget.Toast;

final class ToastThread extends Thread {
    final CrashHandler mine;
       
    ToastThread(final CrashHandler o) {
        this.mine=o;
    }
       
    public final void run() {
        Looper.prepare();
        Toast.makeText(this.mine.context, "很抱歉,程序出现异常", Toast.LENGTH_SHORT).show();
        Looper.loop();
    }   
}
