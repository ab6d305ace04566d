/*
 * Sends a feedback text (service 14, code 0011) along with the nickname and device id. Both values
 * are URL-encoded and then hex-encoded. Only a primary URL is set, and no XML is read from the
 * reply: parseResponse defers to the inherited handleResult.
 */
package alvoVan.max.request2;

import android.os.Handler;

import com.talretor.hb.bakapp.util.LogUtil;

/**
 * Sends the user's feedback text (si=14, cd=0011).
 * @func: FeedbackRequest.java
 * @package: alvoVan.max.request2
 */
public final class FeedbackRequest extends ApiRequest {

	private String clientCode;

	/**
	 * @constructor
	 * @param handler 请求发送成功后，获得应答的handler
	 * @param clientCode the feedback text
	 */
	public FeedbackRequest(Handler handler, String clientCode) {
		this.handler = handler;
		// Sent as pc; encodeUrl is applied to it before toHex.
		this.clientCode = clientCode;
		this.resultFlag = 0;
		this.code = "0011";
		this.serviceId = 14;
		// Encoded once at construction, in the same two steps as the feedback text.
		this.appParam = UrlEncoder.toHex(UrlEncoder.encodeUrl(alvoVan.max.db.entity.ServerConfig.getNickname() + "," + alvoVan.max.db.entity.ServerConfig.getDeviceId()));
		this.requestId = 0x12f0;
		this.initUrls();
	}

	@Override
	protected final void initUrls() {
		primaryUrl = com.talretor.hb.bakapp.image.DomainConfig.getVMastDomain();
		requestUrl = com.talretor.hb.bakapp.image.DomainConfig.getDomainPage() + "?";
	}

	@Override
	protected final void buildParams() {
		// Logs the session id before the query is built; the session id is not part of the query.
		LogUtil.log(alvoVan.max.db.entity.ServerConfig.getSessionId());
		StringBuilder variablePart = new StringBuilder();
		variablePart.append("si=").append(this.serviceId)
					.append("&cd=").append(this.code)
					.append("&ap=").append(this.appParam)
					.append("&pc=").append(UrlEncoder.toHex(UrlEncoder.encodeUrl(this.clientCode)))
					.append("&vi=").append(alvoVan.max.db.entity.ServerConfig.getAppId());
		this.params = variablePart.toString();
	}

	@Override
	protected final void parseResponse() {
		// No fields are taken from responseText here; the outcome is whatever handleResult
		// derives.
		handleResult();
		return;
	}

	@Override
	public final void run() {
		execute();
	}
}
