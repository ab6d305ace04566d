/*
 * Pairs one request with the Handler that WriteThread notifies after trying to send it. The
 * handler may be null, as it is for the automatic login.
 */
package alvoVan.max.net;

import android.os.Handler;

import alvoVan.max.request.BaseRequest;

public final class OutgoingPacket {

    /**
     * 发送包
     */
    private BaseRequest packet;

    /**
     * 发送句柄
     */
    private Handler handler;

    public OutgoingPacket(BaseRequest packet, Handler handler) {
        this.packet = packet;
        this.handler = handler;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final BaseRequest getPacket() {
        return packet;
    }

    /**
     * 获取发送包文本内容
     *
     * @return 文本内容
     */
    public final String getPayload() {
        // The wire text is the request's toString, which each request type overrides to build its
        // JSON followed by a trailing \0.
        return packet.toString();
    }

}
