/*
 * Queries the V domain pair for one user's account details and business list, sending the nickname
 * and device id. The constructor fixes the request identity, meaning the app code, service id,
 * interface code and encoded parameter, and it also picks the domains. The inherited execute()
 * calls buildParams() to form a GET query and runs the request with retries and domain failover.
 * On HTTP 200 it calls parseResponse(), which fills the fields below from the XML body. The
 * handler message carries this object, so the receiver reads the results through the getters once
 * run() has finished.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.image.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AccountFetchTask extends ApiRequest {

    /**
     * Stays null until a business element is parsed, so getBusinessList() returns null for a
     * response that has none.
     */
    private ArrayList<KeyValueHolder> businessList;

    private String description;

    /**
     * Holds only the last TEXT event, because each text node read overwrites the one before it.
     */
    private String text;

    private String account;

    private String levelMoney;

    private String phone;

    private String userLevelNum;

    private String presentMoney;

    private String userLevel;

    public AccountFetchTask(Handler handler) {
        this.handler = handler;
        appCode = "0010";
        serviceId = 8;
        // The nickname and device id are joined with a comma, then URL-encoded and hex-encoded as
        // one value by encodeParam().
        appParam = encodeParam(ServerConfig.getNickname() + ","
                + ServerConfig.getDeviceId());
        interfaceCode = 4656;
        // execute() starts on urlPath and switches once to backupUrlPath after the retries on the
        // first domain are used up.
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
        StringBuilder builder = new StringBuilder();
        // The query is si, cd, ap and a fixed vi value. requestMethod stays 0, so doRequest()
        // sends this as a GET appended to fullUrl.
        builder.append("si=").append(serviceId).append("&cd=").append(appCode)
                .append("&ap=").append(appParam)
                .append("&vi=608281000");
        requestParams = builder.toString();
    }

    @Override
    protected void parseResponse() {
        StringReader sr = new StringReader(responseBody);
        try {
            XmlPullParser xmlParser = Xml.newPullParser();

            xmlParser.setInput(sr);
            int eventType;

            eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // When the error attribute is absent or empty, errorCode keeps the HTTP
                        // status set by doRequest(), for example 200, so isSuccess() returns
                        // false.
                        if ("response".equalsIgnoreCase(xmlParser.getName())) {

                            String error = xmlParser
                                    .getAttributeValue("", "error");
                            if (error != null && !"".equals(error)) {
                                errorCode = Integer.parseInt(error);
                            }
                            description = xmlParser.getAttributeValue("",
                                    "description");
                            account = xmlParser.getAttributeValue("", "account");
                            phone = xmlParser.getAttributeValue("", "phone");
                            levelMoney = xmlParser.getAttributeValue("",
                                    "levelmoney");
                            userLevel = xmlParser.getAttributeValue("",
                                    "userLevel");
                            presentMoney = xmlParser.getAttributeValue("",
                                    "presentmoney");
                            userLevelNum = xmlParser.getAttributeValue("",
                                    "userlevelnum");
                        } else if ("business".equalsIgnoreCase(xmlParser
                                .getName())) {
                            if (businessList == null) {
                                businessList = new ArrayList<KeyValueHolder>();
                            }
                        } else if ("busi".equalsIgnoreCase(xmlParser.getName())) {
                            // Each busi element maps busiid to name, businame to value, issub to
                            // label and the exiredate attribute to extra. The entry is appended to
                            // the list created at the business element.
                            KeyValueHolder tmp = new KeyValueHolder();
                            tmp.name = xmlParser.getAttributeValue("", "busiid");
                            tmp.value = xmlParser.getAttributeValue("",
                                    "businame");
                            tmp.label = xmlParser.getAttributeValue("", "issub");
                            tmp.extra = xmlParser.getAttributeValue("",
                                    "exiredate");
                            businessList.add(tmp);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        String tag = xmlParser.getText();
                        text = tag;
                        break;
                }
                eventType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // Malformed XML sets -102. An IOException leaves errorCode at whatever the parse had
            // reached.
            errorCode = -102;
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    public ArrayList<KeyValueHolder> getBusinessList() {
        return businessList;
    }

    /**
     * Returns the same list instance as getBusinessList(), not a copy.
     */
    public ArrayList<KeyValueHolder> getAccounts() {
        return getBusinessList();
    }

    public ArrayList<KeyValueHolder> getItems() {
        return getBusinessList();
    }

    @Override
    public void run() {
        execute();
    }
}
