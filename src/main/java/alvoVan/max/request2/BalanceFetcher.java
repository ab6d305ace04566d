/*
 * Fetches balance figures from the V domain pair with a form POST. buildParams() places the
 * hex-encoded user credentials in the POST body and the session and app ids in the query. The
 * inherited execute() sends the request. On HTTP 200, parseResponse() reads the error code and
 * description, then the money, level and date attributes of the contentText element, into fields.
 * The getters expose these values, and getContentText() drops the first line of the stored text.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.image.DomainConfig;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class BalanceFetcher extends ApiRequest {

    private String date;
    private String contentText;
    private String presentMoney;
    private String leaveMoney;
    private String totalMoney;
    private int userLevel;
    private float fillMoney;
    private String upMoney;
    private String presentMoneyDate;
    private String leaveMoneyDate;

    /**
     * requestMethod 1 makes doRequest() send postBody as application/x-www-form-urlencoded.
     */
    public BalanceFetcher(Handler handler) {
        this.handler = handler;
        appCode = "0007";
        serviceId = 6;
        interfaceCode = 4640;
        initUrls();
        requestMethod = 1;
    }

    /**
     * Returns -1 for null or non-numeric input: "3" gives 3, "abc" gives -1.
     */
    private static int parseIntOrDefault(String integer) {
        int parsed = -1;
        try {
            parsed = Integer.parseInt(integer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Same rule for floats: "12.5" gives 12.5f, "x" gives -1.
     */
    private static float parseFloatOrDefault(String floatDigit) {
        float parsed = -1;
        try {
            parsed = Float.parseFloat(floatDigit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed;
    }

    @Override
    protected void initUrls() {
        urlPath = DomainConfig.getVMastDomain();
        backupUrlPath = DomainConfig.getVSlaveDomain();
        urlPrefix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void buildParams() {

        // The credentials are hex-encoded without the URL-encoding step that encodeParam() adds,
        // and the body begins with &.
        postBody = "&ap=" + UrlEncoder.toHex(ActivityNavigator.getUserCredentials());

        StringBuilder builder = new StringBuilder();
        builder.append("si=").append(serviceId).append("&cd=").append(appCode)
                .append("&pn=").append(ServerConfig.getSessionId())
                .append("&vi=").append(ServerConfig.getAppId());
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
                        if ("response".equalsIgnoreCase(xmlParser.getName())) {

                            String error = xmlParser
                                    .getAttributeValue("", "error");
                            if (error != null && !"".equals(error)) {
                                errorCode = Integer.parseInt(error);
                            }
                            errorDescription = xmlParser.getAttributeValue("",
                                    "description");

                        } else if ("contentText".equalsIgnoreCase(xmlParser
                                .getName())) {
                            leaveMoney = xmlParser.getAttributeValue("",
                                    "leavemoney");
                            presentMoney = xmlParser.getAttributeValue("",
                                    "presentmoney");
                            totalMoney = xmlParser.getAttributeValue("",
                                    "totalmoney");
                            // A missing fillmoney gives 0 and a non-numeric one gives -1. A
                            // missing upmoney gives "". For userlevel, both a missing and a
                            // non-numeric value give -1.
                            fillMoney = xmlParser.getAttributeValue("",
                                    "fillmoney") == null ? 0 : parseFloatOrDefault(xmlParser
                                    .getAttributeValue("", "fillmoney"));
                            upMoney = xmlParser
                                    .getAttributeValue("", "upmoney") == null ? ""
                                    : xmlParser.getAttributeValue("", "upmoney");
                            userLevel = xmlParser.getAttributeValue("",
                                    "userlevel") == null ? -1 : parseIntOrDefault(xmlParser
                                    .getAttributeValue("", "userlevel"));
                            date = xmlParser.getAttributeValue("", "date");
                            presentMoneyDate = xmlParser.getAttributeValue("", "presentmoneydate");
                            // A missing or empty date attribute becomes "0", so once a contentText
                            // element has been parsed these getters never return null or "".
                            if (presentMoneyDate == null || presentMoneyDate.equals("")) presentMoneyDate = "0";
                            leaveMoneyDate = xmlParser.getAttributeValue("", "leavemoneydate");
                            if (leaveMoneyDate == null || leaveMoneyDate.equals("")) leaveMoneyDate = "0";
                        }
                        break;
                    // Each text node overwrites contentText, so only the last one read survives.
                    case XmlPullParser.TEXT:
                        String tag = xmlParser.getText();
                        contentText = tag;
                        break;
                }
                eventType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            errorCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            errorCode = -102;
        }
    }

    public String getPresentMoney() {
        return presentMoney;
    }

    public String getLeaveMoney() {
        return leaveMoney;
    }

    /**
     * Returns the leavemoney attribute as text, just as getPercent() returns presentmoney.
     */
    public String getBalance() {
        return getLeaveMoney();
    }

    public String getPercent() {
        return getPresentMoney();
    }

    public int getVipLevel() {
        return getUserLevel();
    }

    public int getUserLevel() {
        return userLevel;
    }

    /**
     * Drops the first line and joins the remaining lines with no separator. For example, "a\nb\nc"
     * gives "bc", and a single line gives "".
     */
    public String getContentText() {
        if (contentText == null) {
            return "";
        }
        String[] arrays = contentText.split("\n");
        String content = "";
        if (arrays.length > 1) {
            for (int i = 1; i < arrays.length; i++) {
                content += arrays[i];
            }
        }
        return content;
    }

    public String getPresentMoneyDate() {
        return presentMoneyDate;
    }

    public String getLeaveMoneyDate() {
        return leaveMoneyDate;
    }

    @Override
    public void run() {
        execute();
    }
}
