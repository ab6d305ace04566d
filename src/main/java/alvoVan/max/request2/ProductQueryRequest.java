package alvoVan.max.request2;

import android.os.Handler;

import com.talretor.hb.bakapp.config.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

/**
 * 产品代码信息请求<br>
 * 0011
 * 
 */
public final class ProductQueryRequest extends ApiRequest {
    private String productCode;

    public ProductQueryRequest(Handler handler, String productCode) {
        this.handler = handler;
        serviceId = 6;
        cmd = "0011";
        appParam = encode(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId());
        this.productCode = encode(productCode);
        requestCode = 4800;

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
        sb.append("&pc=");
        sb.append(productCode);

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
