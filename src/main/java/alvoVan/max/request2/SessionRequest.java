package alvoVan.max.request2;

import android.os.Handler;

import com.talretor.hb.bakapp.image.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

/**
 * Asks the server to call the user back and connect the given numbers (comma-joined for a group
 * call). Error -2 means the balance is too low.
 */
public final class SessionRequest extends ApiRequest {

	private String phones;

	public SessionRequest(Handler handler, String phones) {
		this.handler = handler;
		this.phones = phones;
		this.appCode = "0701";
		this.serviceId = 6;
		this.interfaceCode = 4544;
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
				.append("&pc=").append(encodeParam(phones));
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
