package alvoVan.max.request2;

import android.os.Handler;

import com.talretor.hb.bakapp.image.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

/**
 * Uploads the text of one short message to the server.
 */
public final class SmsSubmitRequest extends ApiRequest {

	private String content;

	public SmsSubmitRequest(Handler handler, String content) {
		this.handler = handler;
		this.content = content;
		this.appCode = "0703";
		this.serviceId = 14;
		this.interfaceCode = 5520;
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
				.append("&ap=").append(appParam)
				.append("&vi=").append(ServerConfig.getAppId())
				.append("&pc=").append(encodeParam(content));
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
