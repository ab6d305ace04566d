package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.talretor.hb.bakapp.config.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.payment.model.AccountInfo;

/**
 * 内容请求<br>
 * 0005
 * 
 */
public final class ContentListRequest extends ApiRequest {
    private String itemId;
    private int typeId;
    private String rawContent;
    private String displayContent;
    private List<AccountInfo> entries;
    
    public ContentListRequest(Handler handler, String itemId, int typeId) {
        this.handler = handler;
        serviceId = 14;
        cmd = "0005";
        appParam = encode(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId());
        this.itemId = itemId;
        this.typeId = typeId;
        requestCode = 4784;

        initUrls();
    }

    @Override
    protected void initUrls() {
        primaryUrl = DomainConfig.getVMastDomain();
        backupUrl = DomainConfig.getVSlaveDomain();
        urlPrefix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("si=");
        sb.append(serviceId);
        sb.append("&cd=");
        sb.append(cmd);
        sb.append("&pn=");
        sb.append(ServerConfig.getSessionId());
        sb.append("&vi=");
        sb.append("608281000");
        sb.append("&ap=");
        sb.append(appParam);
        sb.append("&id=");
        sb.append(itemId);            
        
        requestQuery = sb.toString();
    }

    @Override
    protected void parseResponse() {
        StringReader sr = new StringReader(responseText);

        rawContent = null;
        displayContent = null;
        try {
            XmlPullParser xp = Xml.newPullParser();
            xp.setInput(sr);
            int type = xp.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                case XmlPullParser.START_TAG:
                    if ("response".equalsIgnoreCase(xp.getName())) {
                        String err = xp.getAttributeValue("", "error");
                        if (err != null) {
                            errorCode = Integer.parseInt(err);
                        }
                        description = xp.getAttributeValue("", "description");
                    } else if ("contentText".equalsIgnoreCase(xp.getName())) {
                        rawContent = xp.nextText();
                        displayContent = rawContent;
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
    
    public List<AccountInfo> parseEntries() {
        if (entries == null) {
            entries = new ArrayList<AccountInfo>();
        }
        
        if (rawContent != null 
                && rawContent.indexOf(":") != -1
                && rawContent.indexOf(".") != -1) {
            rawContent = rawContent.replaceAll("\n", "");
            String[] aResult = rawContent.split("\\.");
            for (String s : aResult) {
                String[] aItem = s.split(":");
                if (aItem.length == 3) {
                    AccountInfo m = new AccountInfo();
                    m.setPhone(aItem[0]);
                    m.setAddress(aItem[1]);
                    m.setNickname(aItem[2]);
                    entries.add(m);
                }
            }
        }
        
        return entries;
    }

    public String getDisplayContent() {
        if (displayContent == null) {
            return "";
        }

        if (displayContent != null && displayContent.indexOf("\n") != -1) {
            displayContent = displayContent.replaceAll("\n", "\n\n");
        }

        return displayContent;
    }

    public int getTypeId() {
        return typeId;
    }

    @Override
    public void run() {
        execute();
    }
}
