package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import alvoVan.max.db.base.AppConfig;
import alvoVan.max.db.entity.ServerConfig;

/**
 * 客户联系请求<br>
 * 0055
 * 
 */
public final class UserContactRequest extends ApiRequest {
    public String userCode;
    public String content;
    private String qq;

    public UserContactRequest(Handler handler, String userCode, String content) {
        this.handler = handler;
        serviceId = 6;
        cmd = "0055";
        this.userCode = userCode;
        this.content = content;
        appParam = encode(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId());
        requestCode = 5856;

        initUrls();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void initUrls() {
        primaryUrl = AppConfig.mastDomain;
        backupUrl = AppConfig.slaveDomain;
        urlPrefix = AppConfig.domainPage + "?";
    }

    @Override
    protected void buildParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("si=");
        sb.append(serviceId);
        sb.append("&cd=");
        sb.append(cmd);
        sb.append("&uc=");
        sb.append(userCode);
        sb.append("&vi=");
        sb.append(ServerConfig.getAppId());
        sb.append("&ap=");
        sb.append(appParam);
        sb.append("&ct=");
        sb.append(content);
        
        requestQuery = sb.toString();
    }

    @Override
    protected void parseResponse() {
        StringReader sr = new StringReader(responseText);
        try {
            XmlPullParser xp = Xml.newPullParser();
            xp.setInput(sr);
            int type = xp.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                case XmlPullParser.START_TAG:
                    if ("response".equalsIgnoreCase(xp.getName())) {
                        String value = nullToEmpty(xp.getAttributeValue("",
                                "error"));
                        if (value != null && !value.equals("")) {
                            errorCode = Integer.parseInt(value);
                        }
                        description = nullToEmpty(xp.getAttributeValue("",
                                "description"));
                        qq = nullToEmpty(xp.getAttributeValue("", "qq"));
                    }
                    break;
                }
                type = xp.next();
            }
        } catch (XmlPullParserException e) {
            errorCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            errorCode = -102;
            e.printStackTrace();
        }
    }

    public String getQq() {
        return qq;
    }

    @Override
    public void run() {
        execute();
    }
}
