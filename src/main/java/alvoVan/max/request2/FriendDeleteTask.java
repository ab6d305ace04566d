/*
 * Sends a form POST to the SNS domain pair that names one account. The constructor stores that
 * account along with the encoded user credentials. buildParams() puts the account into the pc body
 * and the codes, ids and credentials into the query. parseResponse() uses the base XML parser, so
 * only errorCode and errorDescription are filled.
 */
package alvoVan.max.request2;

import android.os.Handler;

import com.talretor.hb.bakapp.image.DomainConfig;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.entity.ServerConfig;

public final class FriendDeleteTask extends ApiRequest {

    private String account;

    public FriendDeleteTask(String account, Handler handler) {
        this.appCode = "0105";
        this.interfaceCode = 5648;
        this.serviceId = 21;
        this.appParam = UrlEncoder.toHex(UrlEncoder.encodeUrl(ActivityNavigator.getUserCredentials()));
        this.account = account;
        this.handler = handler;
        initUrls();
        requestMethod = 1;
    }

    @Override
    protected void initUrls() {
        urlPath = DomainConfig.getSnsMastDomain();
        backupUrlPath = DomainConfig.getSnsSlaveDomain();
        urlPrefix = DomainConfig.getSnsDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        // The "account:" prefix and the account are URL- and hex-encoded together as one value.
        postBody = "pc=" + encodeParam("account:" + account);
        StringBuilder builder = new StringBuilder();
        builder.append("cd=").append(appCode).append("&si=").append(serviceId)
                .append("&vi=").append(ServerConfig.getAppId()).append("&vc=")
                .append(ServerConfig.getUserAccount()).append("&ap=")
                .append(appParam);
        requestParams = builder.toString();
    }

    @Override
    protected void parseResponse() {
        parseXmlResponse();
    }

    public String getAccount() {
        return account;
    }

    @Override
    public void run() {
        execute();
    }
}
