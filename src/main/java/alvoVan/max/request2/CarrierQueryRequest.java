package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.image.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks which SMS command queries the balance (type 1), data (2) or package (3) at the user's
 * carrier (1 mobile, 2 unicom, 3 telecom).
 */
public final class CarrierQueryRequest extends ApiRequest {

	private String carrierType;
	private int type;
	private String orderCode;

	public CarrierQueryRequest(Handler handler, String carrierType, int type) {
		this.handler = handler;
		this.carrierType = carrierType;
		this.type = type;
		this.appCode = "0702";
		this.serviceId = 7;
		this.interfaceCode = 5521;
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
				.append("&vi=").append(ServerConfig.getAppId())
				.append("&ap=").append(encodeParam(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId()))
				.append("&ct=").append(carrierType)
				.append("&tp=").append(type);
		requestParams = builder.toString();
	}

	@Override
	protected void parseResponse() {
		StringReader sr = new StringReader(responseBody);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(sr);
			int evt = parser.getEventType();
			while (evt != XmlPullParser.END_DOCUMENT) {
				if (evt == XmlPullParser.START_TAG && "response".equalsIgnoreCase(parser.getName())) {
					String error = parser.getAttributeValue("", "error");
					if (error != null && !"".equals(error)) {
						errorCode = Integer.parseInt(error);
					}
					errorDescription = parser.getAttributeValue("", "description");
					orderCode = parser.getAttributeValue("", "ordercode");
				}
				evt = parser.next();
			}
		} catch (XmlPullParserException e) {
			errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			errorCode = -102;
			e.printStackTrace();
		}
	}

	public String getOrderCode() {
		return orderCode;
	}

	@Override
	public void run() {
		execute();
	}
}
