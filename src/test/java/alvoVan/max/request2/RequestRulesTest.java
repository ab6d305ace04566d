package alvoVan.max.request2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import alvoVan.max.db.entity.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the request layer that the server and the screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {
    /** A stand-in domain that records what it receives and answers one fixed reply. */
    static final class Domain implements HttpHandler {
        final HttpServer server;
        final List<String> queries = new ArrayList<String>();
        String contentType;
        byte[] body;
        final int status;
        final String answer;

        Domain(int status, String answer) throws java.io.IOException {
            this.status = status;
            this.answer = answer;
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", this);
            server.start();
        }

        @Override
        public void handle(HttpExchange exchange) throws java.io.IOException {
            queries.add(exchange.getRequestURI().getRawQuery());
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            body = readAll(exchange.getRequestBody());
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        }

        String url() {
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }
    }

    private final List<Domain> domains = new ArrayList<Domain>();
    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    private Domain domain(int status, String answer) throws Exception {
        Domain domain = new Domain(status, answer);
        domains.add(domain);
        return domain;
    }

    @Before
    public void logIn() {
        ServerConfig.setNickname("12345678");
        ServerConfig.setDeviceId("pw,1");
    }

    @After
    public void stopDomains() {
        for (Domain domain : domains) {
            domain.server.stop(0);
        }
    }

    @Test
    public void encodingRoundTripsThroughTheServersDecoding() {
        String text = "13800138000,密码 \t\u0439%u";
        assertEquals(text, unescape(unhex(UrlEncoder.toHex(UrlEncoder.encodeUrl(text)))));
        // toHex alone (BalanceFetcher, BannerRequest) keeps 4 digits for every character
        assertEquals("0009006b5bc6", UrlEncoder.toHex("\tk密"));
    }

    @Test
    public void aliasNamedRequestFallsBackToTheSecondDomainAndReportsTheServersAnswer() throws Exception {
        Domain master = domain(500, "busy");
        Domain slave = domain(200, "<response error=\"-1002\" description=\"low\" talkLength=\"61\"/>");
        CallRecordRequest request = new CallRecordRequest(handler);
        request.mastUrl = master.url();
        request.slaveUrl = slave.url();
        request.retryDelay = 0;
        request.run();
        shadowOf(Looper.getMainLooper()).idle();

        // retryCount 0: one try per domain
        assertEquals(1, master.queries.size());
        assertEquals("si=6&cd=0039&vi=" + ServerConfig.getAppId() + "&ap="
                + request.encodeParam("12345678,pw,1") + "&pn=" + ServerConfig.getSessionId(), slave.queries.get(0));
        assertEquals(5712, messages.get(0).what);
        assertEquals(-1002, messages.get(0).arg1);
        assertEquals("61", request.getTalkLength());
        assertEquals("low", request.getErrorDescription());
        assertEquals("余额不足", request.getMessage());
    }

    @Test
    public void notFoundStopsWithoutTryingTheOtherDomain() throws Exception {
        Domain master = domain(404, "");
        Domain slave = domain(200, "<response error=\"0\"/>");
        ProductQueryRequest request = new ProductQueryRequest(handler, "x");
        request.primaryUrl = master.url();
        request.backupUrl = slave.url();
        request.retryDelay = 0;
        request.run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, master.queries.size());
        assertEquals(0, slave.queries.size());
        assertEquals(4800, messages.get(0).what);
        assertEquals(404, messages.get(0).arg1);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** What the server does first: 4 hex digits per character. */
    private static String unhex(String hex) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 4) {
            text.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
        }
        return text.toString();
    }

    /** Then: %hh and %uXXXX back to characters. */
    private static String unescape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '%') {
                out.append(c);
            } else if (text.charAt(i + 1) == 'u') {
                out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                out.append((char) Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            }
        }
        return out.toString();
    }
}
