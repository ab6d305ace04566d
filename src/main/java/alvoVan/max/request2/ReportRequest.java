package alvoVan.max.request2;

import android.os.Handler;

import com.talretor.hb.bakapp.config.DomainConfig;

import alvoVan.max.db.base.AppConfig;

/**
 * 报告请求<br>
 * 0001
 * 
 */
public final class ReportRequest extends ApiRequest {
    private String reportCode;
    private String identifier;
    
    public ReportRequest(Handler handler, String reportCode, String identifier) {
        this.handler = handler;
        cmd = "0001";
        serviceId = 25;
        this.reportCode = reportCode;
        this.identifier = identifier;
        requestCode = 5120;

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
        sb.append("cd=");
        sb.append(cmd);
        sb.append("&si=");
        sb.append(serviceId);
        sb.append("&vi=");
        sb.append("608281000");
        sb.append("&vc=");
        sb.append(AppConfig.versionCode);
        sb.append("&re=");
        sb.append(reportCode);
        // identifiers containing ':' are sent without colons as "max", others as "im"
        if (identifier != null && !"".equals(identifier)) {
            if (identifier.contains(":")) {
                sb.append("&max=");
                sb.append(identifier.replace(":", ""));
            } else {
                sb.append("&im=");
                sb.append(identifier);
            }
        }
        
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
