package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.talretor.hb.bakapp.config.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

/**
 * 登录请求<br>
 * 0017
 * 
 */
public final class LoginRequest extends ApiRequest {
    public String packageName;

    public String account;
    public String password;
    
    public LoginRequest(String packageName, Handler handler) {
        this.handler = handler;        
        requestCode = 4448;
        this.packageName = packageName;
        
        cmd = "0017";        
        serviceId = 6;
        appParam = "002";
        
        initUrls();
    }

    @Override
    protected void initUrls() {
        primaryUrl = DomainConfig.getRegMastDomain();
        backupUrl = DomainConfig.getRegSlaveDomain();
        urlPrefix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("cd=");
        sb.append(cmd);
        sb.append("&si=");
        sb.append(serviceId);
        sb.append("&vi=");
        sb.append(ServerConfig.getAppId());
        sb.append("&vc=");
        sb.append(ServerConfig.getUserAccount());
        sb.append("&pn=");
        sb.append(packageName);
        sb.append("&ap=");
        sb.append(appParam);
        sb.append("&im=");
        sb.append(354208038549722l);
        sb.append("&pm=");
        sb.append("HTC_Desire");
        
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
                        String token = xp.getAttributeValue("", "error");
                        if (token != null) {
                            errorCode = Integer.parseInt(token);
                        }

                        description = xp.getAttributeValue("", "description");
                        account = xp.getAttributeValue("", "account");
                        password = xp.getAttributeValue("", "pwd");
                    }

                    if ("userInfo".equalsIgnoreCase(xp.getName())) {
                        account = xp.getAttributeValue("", "account");
                        password = xp.getAttributeValue("", "pwd");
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

    @Override
    public void run() {
        execute();
    }
}
