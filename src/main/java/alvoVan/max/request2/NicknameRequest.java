package alvoVan.max.request2;

import android.os.Handler;

import com.talretor.hb.bakapp.config.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

/**
 * 更改用户昵称请求<br>
 * 0040
 * 
 */
public final class NicknameRequest extends ApiRequest {
    private String nickname;
    
    public NicknameRequest(Handler handler, String nickname) {
        this.handler = handler;
        serviceId = 6;
        cmd = "0040";
        appParam = encode(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId());
        this.nickname = encode(nickname);
        requestCode = 4736;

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
        sb.append("&vc=");
        sb.append(ServerConfig.getUserAccount());
        sb.append("&ap=");
        sb.append(appParam);  
        sb.append("&nn=");
        sb.append(nickname);
        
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
