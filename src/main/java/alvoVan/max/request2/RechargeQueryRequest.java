package alvoVan.max.request2;

import android.os.Handler;

import com.talretor.hb.bakapp.image.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

/**
 * Submits the form of another card type: bi is "chargeType,key*value,key*value…", settle "0" for
 * the user's own account and "1" for another one.
 */
public final class RechargeQueryRequest extends ApiRequest {

	private String bi;
	private String settle;
	private String fnId;

	public RechargeQueryRequest(Handler handler, String ap, String bi, String settle) {
		this(handler, ap, bi, settle, null);
	}

	public RechargeQueryRequest(Handler handler, String ap, String bi, String settle, String fnId) {
		this.handler = handler;
		this.appParam = encodeParam(ap);
		this.bi = bi;
		this.settle = settle;
		this.fnId = fnId;
		this.appCode = "0703";
		this.serviceId = 6;
		this.interfaceCode = 4832;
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
		builder.append("si=").append(serviceId).append("&cd=").append(appCode)
				.append("&pn=").append(ServerConfig.getSessionId())
				.append("&vi=").append(ServerConfig.getAppId())
				.append("&ap=").append(appParam)
				.append("&bi=").append(encodeParam(bi))
				.append("&st=").append(settle);
		if (fnId != null) {
			builder.append("&fnid=").append(fnId);
		}
		requestParams = builder.toString();
	}

	@Override
	protected void parseResponse() {
		parseXmlResponse();
	}

	@Override
	public void run() {
		execute();
	}
}
