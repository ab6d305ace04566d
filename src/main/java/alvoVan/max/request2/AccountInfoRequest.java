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
 * 账户信息请求<br>
 * 3302
 * 
 */
public final class AccountInfoRequest extends ApiRequest {
    private String existsFlag;
    private String accountId;
    private String nickname;
    private int userLevel;
    private String headImg;
    
    private String productCode;

    public AccountInfoRequest(Handler handler, String productCode) {
        this.handler = handler;
        cmd = "3302";
        serviceId = 21;
        requestCode = 4992;
        appParam = encode(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId());
        this.productCode = encode(productCode);

        initUrls();
    }

    private static int parseIntOrDefault(String s) {
        int i = -1;
        try {
            i = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return i;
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

                        existsFlag = xp.getAttributeValue("", "isexists");
                        accountId = (xp.getAttributeValue("", "accountid") == null) ? "" : xp
                                .getAttributeValue("", "accountid");
                        nickname = (xp.getAttributeValue("", "nickname") == null) ? "" : xp
                                .getAttributeValue("", "nickname");
                        userLevel = (xp.getAttributeValue("", "userlevel") == null) ? -1
                                : parseIntOrDefault(xp.getAttributeValue("", "userlevel"));
                        headImg = (xp.getAttributeValue("", "headimg") == null) ? "" : xp
                                .getAttributeValue("", "headimg");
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

    public String getAccountId() {
        return accountId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getHeadImg() {
        return headImg;
    }

    public boolean isExists() {
        boolean b = false;
        try {
            b = existsFlag.equals("1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    @Override
    public void run() {
        execute();
    }
}
