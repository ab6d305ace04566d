package alvoVan.max.request2;

import android.os.Build;
import android.os.Handler;

import com.talretor.hb.bakapp.config.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

/**
 * 设备信息请求<br>
 * 0008
 * 
 */
public final class DeviceInfoRequest extends ApiRequest {
    public DeviceInfoRequest(Handler handler, String imei) {
        this.handler = handler;
        serviceId = 6;
        cmd = "0008";
        appParam = encode(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId() + "," + imei);
        requestCode = 4768;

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
        sb.append("&pm=");
        sb.append(Build.MODEL.replace(" ", ""));
        sb.append("&ap=");
        sb.append(appParam);

        requestQuery = sb.toString();
    }

    @Override
    protected void parseResponse() {
        parseDefaultResponse();
    }

    @Override
    public void run() {
        execute();
    }
}
