/*
 * Holds one reader thread and one writer thread for the IM socket and is the entry point for
 * sending. send wraps a request with its callback handler and queues it on the writer. start must
 * run before queued packets go out, and it must run only once, since a Java Thread cannot be
 * started twice. restartReader replaces the reader with a fresh thread instead.
 */
package alvoVan.max.net;

import android.os.Handler;

import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.request.BaseRequest;

public final class NetworkManager {

    private ReadThread readThread;

    private WriteThread writeThread;

    private boolean started = false;

    private static NetworkManager instance = null;

    private NetworkManager() {
        readThread = new ReadThread();
        writeThread = new WriteThread();
    }

    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * 发送数据
     *
     * @param packet  数据包
     * @param handler 数据发送情况回去
     */
    public final void send(BaseRequest packet, Handler handler) {
        LogUtil.print("packet:" + packet);
        // enqueue returns at once. The writer thread later serialises the packet through its
        // toString and reports the outcome through the handler.
        OutgoingPacket outgoingPacket = new OutgoingPacket(packet, handler);
        writeThread.enqueue(outgoingPacket);
    }

    /**
     * 状态
     *
     * @return 是否开始
     */
    public final boolean isStarted() {
        return started;
    }

    public final void start() {
        LogUtil.log("startWorks()...");
        this.readThread.setRunning(true);
        this.readThread.start();

        this.writeThread.startRunning();
        this.writeThread.start();
        started = true;

    }

    /**
     * The old reader only sees running = false when its selector next wakes with a key, so it may
     * stay alive until then. The new reader opens its own connection through SocketClient.connect
     * as it starts.
     */
    public final void restartReader() {
        LogUtil.log("startNewReadWork()...");
        readThread.setRunning(false);
        readThread = new ReadThread();
        readThread.setRunning(true);
        readThread.start();
    }
}
