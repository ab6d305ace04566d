package alvoVan.max.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request.LoginRequest;
import alvoVan.max.request.TextRequest;
import alvoVan.max.response.LoginResponse;
import alvoVan.max.response.TextResponse;

import com.talretor.hb.bakapp.util.HashUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Accounts;
import standin.server.StandInServer;

/** Chat over the IM socket: the app's NetworkManager and a raw socket, both logged in to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImSocketTest {

    private static Socket login(String uid, String password) throws Exception {
        Socket socket = new Socket("127.0.0.1", StandInServer.IM_PORT);
        socket.setSoTimeout(5000);
        JSONObject parm = new JSONObject();
        parm.put("UID", uid);
        parm.put("NONCE", "17");
        parm.put("RESP", HashUtil.hash(HashUtil.hash(password) + "17"));
        send(socket, "visit.login", parm);
        return socket;
    }

    private static void send(Socket socket, String type, JSONObject parm) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("VER", "1.0");
        packet.put("TYPE", type);
        packet.put("SEQ", "1Raw");
        packet.put("PARM", parm);
        socket.getOutputStream().write((packet.toString() + "\0").getBytes("UTF-8"));
    }

    /** One frame, or null when the server closed the socket. */
    private static JSONObject read(Socket socket) throws Exception {
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) > 0) {
            frame.write(b);
        }
        return b < 0 ? null : new JSONObject(new String(frame.toByteArray(), "UTF-8"));
    }

    /** Waits for a frame of the type among those ReadThread broadcast. */
    private static JSONObject await(List<String> chunks, String type) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String chunk : chunks) {
                for (String frame : chunk.split("\0")) {
                    if (frame.trim().length() > 0 && type.equals(new JSONObject(frame.trim()).getString("TYPE"))) {
                        chunks.remove(chunk);
                        return new JSONObject(frame.trim());
                    }
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void textsPassBothWaysAndWrongRespIsRefused() throws Exception {
        StandInServer server = StandInServer.start(0, StandInServer.IM_PORT);
        try {
            Accounts.Account app = server.accounts.register("13700000001");
            Accounts.Account peer = server.accounts.register("13700000002");
            final List<String> chunks = new CopyOnWriteArrayList<String>();
            LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    chunks.add(intent.getStringExtra("MSG_EXTRA"));
                }
            }, new IntentFilter("com.bon.depressedchat.MSG_RECEIVE_ACTION"));

            ServerConfig.setNickname(app.id);
            ServerConfig.setDeviceId(app.password);
            NetworkManager.getInstance().start();
            JSONObject ack = await(chunks, "ack");
            assertNotNull(ack);
            assertTrue(new LoginResponse(ack).isSuccess());

            Socket peerSocket = login(peer.id, peer.password);
            assertEquals(0, read(peerSocket).getInt("CODE"));

            NetworkManager.getInstance().send(new TextRequest(peer.id, null, "你好"), null);
            JSONObject push = read(peerSocket);
            assertEquals("push.message", push.getString("TYPE"));
            assertEquals(app.id, new TextResponse(push).getFrom());
            assertEquals("你好", new TextResponse(push).getText());

            JSONObject parm = new JSONObject();
            parm.put("TO", app.id);
            parm.put("TAG", "");
            parm.put("TYPE", "chat");
            parm.put("BODY", new JSONObject().put("msgTxt", "hi").toString());
            send(peerSocket, "message.indication", parm);
            TextResponse incoming = new TextResponse(await(chunks, "push.message"));
            assertEquals(peer.id, incoming.getFrom());
            assertEquals("hi", incoming.getText());

            Socket wrong = login(peer.id, peer.password + "x");
            assertFalse(new LoginResponse(read(wrong)).isSuccess());
            assertEquals(null, read(wrong));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theLoginNonceIsNotOneOfAHundred() throws Exception {
        for (int i = 0; i < 20; i++) {
            JSONObject packet = new JSONObject(new LoginRequest("1").toString().trim());
            if (packet.getJSONObject("PARM").getLong("NONCE") >= 100) {
                return;
            }
        }
        fail("twenty logins all sent a nonce under 100");
    }
}
