package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.image.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.payment.model.AlipayNotify;
import alvoVan.max.payment.model.PaymentBundle;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Lists the other recharge card types and the form fields each one needs.
 */
public final class CardTypeListRequest extends ApiRequest {

	private String nopay;
	private ArrayList<PaymentBundle> cards = new ArrayList<PaymentBundle>();

	/**
	 * @param nopay "1" when charging another account, "0" for the user's own
	 */
	public CardTypeListRequest(Handler handler, String nopay) {
		this.handler = handler;
		this.nopay = nopay;
		this.appCode = "0704";
		this.serviceId = 6;
		this.interfaceCode = 4112;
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
				.append("&np=").append(nopay);
		requestParams = builder.toString();
	}

	@Override
	protected void parseResponse() {
		StringReader sr = new StringReader(responseBody);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(sr);
			PaymentBundle card = null;
			ArrayList<AlipayNotify> fields = null;
			int evt = parser.getEventType();
			while (evt != XmlPullParser.END_DOCUMENT) {
				if (evt == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("response".equalsIgnoreCase(name)) {
						String error = parser.getAttributeValue("", "error");
						if (error != null && !"".equals(error)) {
							errorCode = Integer.parseInt(error);
						}
						errorDescription = parser.getAttributeValue("", "description");
					} else if ("card".equalsIgnoreCase(name)) {
						card = new PaymentBundle();
						fields = new ArrayList<AlipayNotify>();
						card.setTitle(textOf(parser, "title"));
						card.setNote(textOf(parser, "note"));
						card.setItems(fields);
						cards.add(card);
					} else if ("field".equalsIgnoreCase(name) && fields != null) {
						AlipayNotify field = new AlipayNotify();
						field.setTotalFee(numberOf(parser, "type"));
						field.setSubject(textOf(parser, "key"));
						field.setBody(textOf(parser, "label"));
						field.setSign(textOf(parser, "hint"));
						field.setQuantity(numberOf(parser, "input"));
						field.setPageSize(numberOf(parser, "maxlen"));
						field.setSignType(textOf(parser, "confirm"));
						field.setAlipay(textOf(parser, "confirmlabel"));
						fields.add(field);
						card.setCount(fields.size());
					}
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

	private static String textOf(XmlPullParser parser, String attribute) {
		String value = parser.getAttributeValue("", attribute);
		return value == null ? "" : value;
	}

	private static int numberOf(XmlPullParser parser, String attribute) {
		try {
			return Integer.parseInt(textOf(parser, attribute));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public ArrayList<PaymentBundle> getCards() {
		return cards;
	}

	@Override
	public void run() {
		execute();
	}
}
