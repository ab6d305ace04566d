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
 * 注册时间请求<br>
 * 0405: the register time of the logged-in account, in milliseconds.
 */
public final class RegTimeTask extends ApiRequest {
    public long regTimeMillis;

    public RegTimeTask(Handler handler) {
        this.handler = handler;
        appCode = "0405";
        serviceId = 6;
        interfaceCode = 4145;
        appParam = encodeParam(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId());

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
                .append("&vi=").append(ServerConfig.getAppId())
                .append("&ap=").append(appParam);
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
                    String regTime = xp.getAttributeValue("", "regtime");
                    if (regTime != null && !"".equals(regTime)) {
                        regTimeMillis = Long.parseLong(regTime);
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

    @Override
    public void run() {
        execute();
    }
}
