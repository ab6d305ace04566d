package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 手机号注册请求<br>
 * 0402: answers the new account and password; -2 when the phone is registered already.
 */
public final class PhoneRegisterRequest extends ApiRequest {
    private String phone;
    private String account;
    private String password;

    public PhoneRegisterRequest(Handler handler, String phone) {
        this.handler = handler;
        appCode = "0402";
        serviceId = 6;
        interfaceCode = 4144;
        this.phone = phone;

        initUrls();
    }

    @Override
    protected void buildParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("cd=").append(appCode)
                .append("&si=").append(serviceId)
                .append("&vi=").append(ServerConfig.getAppId())
                .append("&vc=").append(ServerConfig.getUserAccount())
                .append("&pn=").append(phone);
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
                if (type == XmlPullParser.START_TAG && "response".equalsIgnoreCase(xp.getName())) {
                    String error = xp.getAttributeValue("", "error");
                    if (error != null && !"".equals(error)) {
                        errorCode = Integer.parseInt(error);
                    }
                    errorDescription = xp.getAttributeValue("", "description");
                    account = xp.getAttributeValue("", "account");
                    password = xp.getAttributeValue("", "pwd");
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

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void run() {
        execute();
    }
}
