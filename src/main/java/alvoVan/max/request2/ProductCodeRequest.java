package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.talretor.hb.bakapp.config.DomainConfig;

import alvoVan.max.db.base.AppConfig;
import alvoVan.max.db.entity.ServerConfig;

/**
 * 产品代码请求<br>
 * 3305
 * 
 */
public final class ProductCodeRequest extends ApiRequest {
    private String productCode;

    public ProductCodeRequest(Handler handler, String productCode) {
        this.handler = handler;
        cmd = "3305";
        serviceId = 21;
        requestCode = 5040;
        appParam = encode(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId());
        this.productCode = encode(productCode);

        initUrls();
    }

    @Override
    protected void initUrls() {
        primaryUrl = DomainConfig.getSnsMastDomain();
        backupUrl = DomainConfig.getSnsSlaveDomain();
        urlPrefix = DomainConfig.getSnsDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("cd=");
        sb.append(cmd);
        sb.append("&si=");
        sb.append(serviceId);
        sb.append("&vi=");
        sb.append("608281000");
        sb.append("&vc=");
        sb.append(AppConfig.versionCode);
        sb.append("&ap=");
        sb.append(appParam);
        sb.append("&pc=");
        sb.append(productCode);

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
                        String value = xp.getAttributeValue("", "error");
                        if (value != null && !"".equals(value)) {
                            errorCode = Integer.parseInt(value);
                        }
                        description = xp.getAttributeValue("", "description");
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
