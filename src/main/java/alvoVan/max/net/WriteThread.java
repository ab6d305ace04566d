/*
 * Sends queued outgoing packets over the socket on its own thread, and sleeps on its own monitor
 * while the queue is empty. enqueue and startRunning notify that monitor to wake it. After each
 * attempt the packet's handler, if there is one, gets message what 0 with the request on success,
 * or what 1 on failure.
 */
package alvoVan.max.net;

import android.os.Handler;
import android.text.TextUtils;

import com.talretor.hb.bakapp.util.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WriteThread extends Thread {

    private boolean running;

    /**
     * A copy-on-write list, so the for-each loop in run walks a snapshot and can remove entries
     * while iterating.
     */
    private List<OutgoingPacket> queue;

    public WriteThread() {
        queue = new CopyOnWriteArrayList<>();
    }

    /**
     * 写入消息
     *
     * @param payLoad 要发送的消息
     */
    private static boolean writeMessage(String payLoad) throws IOException {

        // An empty or null payload is not sent and returns false. run does not check this result,
        // so such a packet is still reported with what 0.
        boolean result = false;

        if (TextUtils.isEmpty(payLoad)) {

            LogUtil.print("send message is null");

        } else {

            try {

                SocketClient.getInstance().send(payLoad);
                result = true;

            } catch (IOException e) {

                throw new IOException();
            }

        }

        return result;
    }

    public final void startRunning() {
        // This must be set before start, because run exits at once if it sees false.
        running = true;
        synchronized (this) {
            this.notify();
        }
    }

    /**
     * 往发送队列添加一条记录
     *
     * @param packet 要发送的数据包对象
     */
    public final void enqueue(OutgoingPacket packet) {
        LogUtil.print("add..." + packet.getPayload());

        synchronized (this) {
            this.queue.add(packet);
            this.notify();
        }
    }

    @Override
    public final void run() {
        while (running) {
            synchronized (queue) {
                for (OutgoingPacket e : queue) {
                    Handler handler = e.getHandler();
                    // The packet is removed before the write, so a failed packet is reported once
                    // and never retried.
                    queue.remove(e);
                    try {
                        writeMessage(e.getPayload());
                        if (handler != null) {
                            handler.obtainMessage(0, e.getPacket()).sendToTarget();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogUtil.print(ex.toString());

                        if (handler != null) {
                            handler.obtainMessage(1, e.getPacket()).sendToTarget();
                        }
                    }
                }
            }

            synchronized (this) {
                try {
                    // Waits only if nothing arrived while the queue was being processed. The
                    // notify in enqueue ends the wait.
                    if (queue.isEmpty()) wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
        LogUtil.print("写线程功成身退");
    }

}
