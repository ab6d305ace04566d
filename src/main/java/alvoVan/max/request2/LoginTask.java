package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.payment.model.DisplayProfile;
import alvoVan.max.payment.model.KeyValue;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 登录请求<br>
 * 0401: by phone (type 1) or by account id (type 2). The answer carries the account, the
 * servers to use (server elements) and plugin key/values.
 */
public final class LoginTask extends ApiRequest {
    private String account;
    private int loginType;
    private String password;

    private String accountId = "";
    private String phone = "";
    private int userLevel = -1;
    private String nickName = "";
    private String headImg = "";
    private int posterSwitch;
    private String timeCount = "";
    private String status = "";
    private ArrayList<DisplayProfile> servers = new ArrayList<DisplayProfile>();
    private ArrayList<KeyValue> plugins = new ArrayList<KeyValue>();

    /**
     * @param loginType 1: account is a phone number, 2: account id
     */
    public LoginTask(Handler handler, String account, int loginType, String password) {
        this.handler = handler;
        appCode = "0401";
        serviceId = 6;
        interfaceCode = 4160;
        this.account = account;
        this.loginType = loginType;
        this.password = password;

        initUrls();
    }

    /**
     * Logs in again with the stored password.
     */
    public LoginTask(Handler handler, String account) {
        this(handler, account, 2, ServerConfig.getDeviceId());
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private static int parseIntOrDefault(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    @Override
    protected void buildParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("cd=").append(appCode)
                .append("&si=").append(serviceId)
                .append("&vi=").append(ServerConfig.getAppId())
                .append("&vc=").append(ServerConfig.getUserAccount())
                .append("&lt=").append(loginType)
                .append("&ap=").append(encodeParam(account + "," + password));
        requestParams = sb.toString();
    }

    @Override
    protected void parseResponse() {
        StringReader sr = new StringReader(responseBody);
        try {
            XmlPullParser xp = Xml.newPullParser();
            xp.setInput(sr);
            int type = xp.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    if ("response".equalsIgnoreCase(xp.getName())) {
                        String error = xp.getAttributeValue("", "error");
                        if (error != null && !"".equals(error)) {
                            errorCode = Integer.parseInt(error);
                        }
                        errorDescription = xp.getAttributeValue("", "description");
                        accountId = nullToEmpty(xp.getAttributeValue("", "accountid"));
                        phone = nullToEmpty(xp.getAttributeValue("", "phone"));
                        userLevel = parseIntOrDefault(xp.getAttributeValue("", "userlevel"), -1);
                        nickName = nullToEmpty(xp.getAttributeValue("", "nickname"));
                        headImg = nullToEmpty(xp.getAttributeValue("", "headimg"));
                        posterSwitch = parseIntOrDefault(xp.getAttributeValue("", "postswitch"), 0);
                        timeCount = nullToEmpty(xp.getAttributeValue("", "timecount"));
                        status = nullToEmpty(xp.getAttributeValue("", "status"));
                    } else if ("server".equalsIgnoreCase(xp.getName())) {
                        DisplayProfile server = new DisplayProfile();
                        server.type = parseIntOrDefault(xp.getAttributeValue("", "type"), 0);
                        server.host = nullToEmpty(xp.getAttributeValue("", "host"));
                        server.port = parseIntOrDefault(xp.getAttributeValue("", "port"), 0);
                        server.backupHost = nullToEmpty(xp.getAttributeValue("", "backhost"));
                        server.backupPort = parseIntOrDefault(xp.getAttributeValue("", "backport"), 0);
                        server.remoteHost = nullToEmpty(xp.getAttributeValue("", "remotehost"));
                        server.serverIp = nullToEmpty(xp.getAttributeValue("", "serverip"));
                        server.timeCount = nullToEmpty(xp.getAttributeValue("", "timecount"));
                        servers.add(server);
                    } else if ("plugin".equalsIgnoreCase(xp.getName())) {
                        KeyValue kv = new KeyValue();
                        kv.key = xp.getAttributeValue("", "key");
                        kv.value = xp.getAttributeValue("", "value");
                        plugins.add(kv);
                    }
                }
                type = xp.next();
            }
        } catch (XmlPullParserException e) {
            errorCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            errorCode = -102;
            e.printStackTrace();
        } catch (NumberFormatException e) {
            errorCode = -102;
            e.printStackTrace();
        }
    }

    /**
     * The first server of the given type, or null: 1 call server, 3 IM, 5 base url,
     * 7 missed-call server.
     */
    public DisplayProfile findServerByType(int type) {
        for (DisplayProfile server : servers) {
            if (server.type == type) {
                return server;
            }
        }
        return null;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getPhone() {
        return phone;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getPosterSwitch() {
        return posterSwitch;
    }

    public String getTimeCount() {
        return timeCount;
    }

    public String getStatus() {
        return status;
    }

    public List<KeyValue> getPlugins() {
        return plugins;
    }

    @Override
    public void run() {
        execute();
    }
}
