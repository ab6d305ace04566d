package alvoVan.max.request2;

import android.os.Handler;

import com.talretor.hb.bakapp.image.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

/**
 * Submits one prepaid card: info is "nick,[account,]cardNo*amount,password".
 */
public final class RechargeRequest extends ApiRequest {

	private String info;
	private String chargeType;
	private String accountFlag;
	private String fnId;

	public RechargeRequest(Handler handler, String info, String chargeType, String accountFlag, String fnId) {
		this.handler = handler;
		this.info = info;
		this.chargeType = chargeType;
		this.accountFlag = accountFlag;
		this.fnId = fnId;
		this.appCode = "0702";
		this.serviceId = 6;
		this.interfaceCode = 4816;
		this.appParam = encodeParam(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId());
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
				.append("&pc=").append(encodeParam(info))
				.append("&ct=").append(chargeType)
				.append("&af=").append(accountFlag);
		if (fnId != null) {
			builder.append("&fnid=").append(fnId);
		}
		requestParams = builder.toString();
	}

	@Override
	protected void parseResponse() {
		parseXmlResponse();
	}

	/**
	 * The card number: the text between the comma before the first '*' and that '*'.
	 */
	public String getSegment() {
		int star = info.indexOf('*');
		if (star < 0) {
			return "";
		}
		return info.substring(info.lastIndexOf(',', star) + 1, star);
	}

	@Override
	public void run() {
		execute();
	}
}
