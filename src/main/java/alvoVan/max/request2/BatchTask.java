package alvoVan.max.request2;

import android.os.Handler;

import com.talretor.hb.bakapp.image.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

/**
 * Reports the state of one pushed message (e.g. "arrived") for the statistics.
 */
public final class BatchTask extends ApiRequest {

	private String state;
	private String batchId;

	public BatchTask(Handler handler, String state, String batchId) {
		this.handler = handler;
		this.state = state;
		this.batchId = batchId;
		this.appCode = "0702";
		this.serviceId = 14;
		this.interfaceCode = 5168;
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
				.append("&st=").append(state)
				.append("&id=").append(batchId);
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
