package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.talretor.hb.bakapp.config.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

/**
 * 文件请求<br>
 * 0002
 * 
 */
public final class DownloadRequest extends ApiRequest {
    private String fileName;
    private String fileUrl;

    public DownloadRequest(Handler handler, File localFile, String remoteName) {
        this.handler = handler;
        serviceId = 32;
        cmd = "0002";
        appParam = encode(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId());
        this.localFile = localFile;
        this.remoteName = remoteName;
        requestCode = 4752;

        initUrls();
        maxRetries = 2;
        requestMethod = 2;
    }

    @Override
    protected void initUrls() {
        primaryUrl = "http://fileserver.example:5678";
        backupUrl = "http://fileserver.example:5678";
        urlPrefix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("si=");
        sb.append(serviceId);
        sb.append("&cd=");
        sb.append(cmd);
        sb.append("&vi=");
        sb.append("608281000");
        sb.append("&vc=");
        sb.append(ServerConfig.getUserAccount());
        sb.append("&ap=");
        sb.append(appParam);
        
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
                        String err = xp.getAttributeValue("", "error");
                        if (err != null) {
                            errorCode = Integer.parseInt(err);
                        }
                        description = xp.getAttributeValue("", "description");
                    } else if ("fileloc".equalsIgnoreCase(xp.getName())) {
                        String url = (xp.getAttributeValue("", "url") == null) ? ""
                                : xp.getAttributeValue("", "url");
                        if (!"".equals(url)) {
                            fileUrl = url;
                            fileName =  url.substring(url.lastIndexOf("/") + 1);
                        }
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
    
    public String getFileName() {
        return fileName;
    }
    
    public File getLocalFile() {
        return localFile;
    }

    public String getUrl() {
        return fileUrl;
    }

    public String getUserId() {
        return ServerConfig.getNickname();
    }

    @Override
    public void run() {
        execute();
    }
}
