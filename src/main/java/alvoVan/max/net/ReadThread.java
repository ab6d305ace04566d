/*
 * Runs the receive side of the IM connection. It opens the socket through SocketClient, waits on
 * its selector, finishes the non-blocking connect, sends a login when credentials are set, and
 * then reads UTF-8 text. Incoming text is cut at the \0 that ends each packet, and the complete
 * part is sent as a local broadcast carrying the extra MSG_EXTRA. The running flag, set through
 * NetworkManager, is checked once per selected key.
 */
package alvoVan.max.net;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request.LoginRequest;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.Iterator;

public final class ReadThread extends Thread {

    private Selector selector;

    private boolean running;

    static CharsetEncoder encoder = Charset.forName("utf-8").newEncoder();

    /**
     * 设置是否继续读取
     *
     * @param running 状态
     */
    public final void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public final void run() {
        try {
            long start = System.currentTimeMillis();
            SocketClient.getInstance().connect();
            selector = SocketClient.getInstance().getSelector();
            StringBuilder readBuffer = new StringBuilder();
            // Bytes of a character split between two reads wait here for the rest of it.
            ByteBuffer buff = ByteBuffer.allocate(1024);
            CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
            selectLoop:
            while (selector.select() > 0) {
                Iterator iterator = selector.selectedKeys().iterator();
                while (iterator.hasNext()) {
                    // The flag is checked only here, so a stopped reader exits after its next
                    // selected key, not immediately.
                    if (!running) {
                        break selectLoop;
                    }
                    SelectionKey selectionKey = (SelectionKey) iterator.next();
                    // Removing the key from the selected set is required, or the selector would
                    // report it again on the next pass.
                    iterator.remove();
                    if (selectionKey.isConnectable()) {
                        LogUtil.print("已连接上");
                        SocketChannel channel = (SocketChannel) selectionKey.channel();
                        if (channel.isConnectionPending()) {
                            // The channel was opened non-blocking, so the connect begun in
                            // SocketClient.connect completes here.
                            channel.finishConnect();
                        }
                        try {
                            // Login goes out only when both ServerConfig fields are set, and it is
                            // queued on the writer. A failure while building it is logged, and the
                            // channel still moves on to reading.
                            if (!TextUtils.isEmpty(ServerConfig.nickname) && !TextUtils.isEmpty(ServerConfig.deviceId)) {
                                LogUtil.print("开始写了...");
                                NetworkManager.getInstance().send(new LoginRequest(ServerConfig.nickname), null);
                            }
                        } catch (Exception e) {
                            LogUtil.print("Error");
                        }
                        // Switches the channel's interest from connect to read, so later passes
                        // take the readable branch.
                        channel.register(selector, SelectionKey.OP_READ);
                    } else if (selectionKey.isReadable()) {
                        SocketChannel channel = (SocketChannel) selectionKey.channel();
                        // read places new bytes after any bytes left over from an incomplete
                        // character, and takes at most the buffer's remaining space out of 1024.
                        int reader = channel.read(buff);
                        // -1 means the peer closed the stream. If SocketClient is not marked
                        // running, a new connection and selector replace the old ones and only the
                        // inner loop ends. Otherwise the whole loop ends and the close below runs.
                        if (reader == -1) {
                            if (!SocketClient.getInstance().isRunning()) {
                                SocketClient.getInstance().connect();
                                selector = SocketClient.getInstance().getSelector();
                                break;
                            }
                            break selectLoop;
                        }
                        if (reader > 0) {
                            buff.flip();
                            // 1024 chars is enough, because UTF-8 never decodes to more chars than
                            // the 1024 bytes the buffer can hold.
                            CharBuffer chars = CharBuffer.allocate(1024);
                            // With endOfInput false, a trailing incomplete multi-byte sequence
                            // stays in buff instead of being reported as malformed. compact then
                            // moves it to the front for the next read.
                            decoder.decode(buff, chars, false);
                            chars.flip();
                            readBuffer.append(chars);
                            buff.compact();
                            String xstr = readBuffer.toString();
                            // lastIndexOf takes every complete packet at once. Example: with
                            // "A\0B\0C" buffered, index is 3, "A\0B" is broadcast as one string,
                            // and "C" waits for later reads.
                            int index = xstr.lastIndexOf("\0");
                            // 尚未收到完整的包时继续等待后续数据
                            if (index >= 0) {
                                // 并截取
                                String res = readBuffer.substring(0, index).toString();
                                // 广播收到的消息
                                if (!"".equals(res.trim())) {
                                    LogUtil.log("received a new message : " + res);
                                    LogUtil.print((res.lastIndexOf("\0") > 0) + "");
                                    // Receivers must register for this action with
                                    // LocalBroadcastManager, and they find the message text under
                                    // MSG_EXTRA.
                                    Intent intent = new Intent("com.bon.depressedchat.MSG_RECEIVE_ACTION");
                                    intent.putExtra("MSG_EXTRA", res);
                                    LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
                                }
                                // 拆包成功后，移除已经解析出来的数据，只剩最后的半包数据
                                readBuffer.delete(0, index + 1);
                            }
                        }

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.print("真的异常了 哈哈哈哈");
        }

        // a reader that restartReader replaced leaves the new reader's connection open
        if (running) {
            SocketClient.getInstance().setConnecting(false);
            SocketClient.getInstance().close();
        }
        LogUtil.print("我出来了");
    }

}
