/*
 * Owns the single non-blocking socket channel to the IM server and the selector it is registered
 * with. Both are replaced on every connect. ReadThread uses the selector and finishes the
 * connection, and WriteThread writes through send. The running and connecting flags are only
 * stored here; ReadThread reads running and clears connecting.
 */
package alvoVan.max.net;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.project.im.MaxApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public final class SocketClient {

    private SocketChannel channel;

    private Selector selector;

    private boolean running;

    private boolean connecting = false;

    private int retryDelay = 1000;

    private int retryCount = 1;

    private boolean connected = false;

    private static SocketClient instance = null;

    /**
     * Creating the instance already starts a connection. A failure there is only printed, so
     * getInstance still returns an instance.
     */
    private SocketClient() {
        try {
            this.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized SocketClient getInstance() {

        if (instance == null) {
            instance = new SocketClient();
        }

        return instance;
    }

    public final void send(String requestContent) throws IOException {
        // Encodes the text as UTF-8, the same charset ReadThread decodes with. A null channel is
        // reported as an IOException, which WriteThread turns into a failure message.
        ByteBuffer buf = ByteBuffer.wrap(requestContent.getBytes("utf-8"));
        if (null == channel) {
            throw new IOException();
        }
        // A non-blocking write may take only part of the buffer, so the loop repeats until every
        // byte is written. count holds the total.
        int count = 0;
        while (buf.hasRemaining()) {
            count += channel.write(buf);
        }
        LogUtil.log("发送字节数" + count);
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public final boolean isConnecting() {
        return connecting;
    }

    /**
     * 创建并连接到IM服务器
     *
     * @throws IOException
     */
    public final void connect() throws IOException {
        this.connecting = false;

        try {
            channel = SocketChannel.open();
            if (channel != null) {
                channel.configureBlocking(false);
                channel.socket().setKeepAlive(true);

                // 设置连接到远程机器的套接字通道的地址
                InetSocketAddress remoteAddr = new InetSocketAddress(MaxApplication.getInstance().getString(R.string.imIp), 8090);
                channel.connect(remoteAddr);

                // 设置socket读取超时时间 :15秒 ...
                channel.socket().setSoTimeout(15000);

                // getSelector returns this new selector, so ReadThread must fetch it again after
                // each connect.
                selector = Selector.open();
                channel.register(selector, SelectionKey.OP_CONNECT);

                connected = true;
            }
        } catch (Exception e) {
            // Any failure closes whatever was opened and comes out as a plain IOException.
            this.close();
            throw new IOException();
        }

    }

    public final synchronized Selector getSelector() {
        return selector;
    }

    /**
     * 关闭Socket
     */
    public final void close() {
        try {
            if (channel != null) {
                channel.close();
            }
            if (selector != null) {
                // Closing the selector also wakes a thread blocked in its select, which ends
                // ReadThread's loop.
                selector.close();
            }

            connected = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
