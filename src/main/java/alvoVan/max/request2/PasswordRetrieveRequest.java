package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.image.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 找回密码请求, for the phone in ServerConfig.getSessionId()<br>
 * 4608 (0403): asks; the description is shown for confirmation.<br>
 * 4624 (0404): retrieves; the answer carries account and password.
 */
public final class PasswordRetrieveRequest extends ApiRequest {
    private String account;
    private String password;

    public PasswordRetrieveRequest(Handler handler, int what) {
        this.handler = handler;
        serviceId = 6;
        interfaceCode = what;
        appCode = what == 4624 ? "0404" : "0403";

        initUrls();
    }

    @Override
    protected void initUrls() {
        urlPath = DomainConfig.getVMastDomain();
        backupUrlPath = DomainConfig.getVSlaveDomain();
        urlPrefix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("si=").append(serviceId)
                .append("&cd=").append(appCode)
                .append("&pn=").append(ServerConfig.getSessionId())
                .append("&vi=").append(ServerConfig.getAppId());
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
