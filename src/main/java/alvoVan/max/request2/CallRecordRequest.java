/*
 * Sends command 0039 to service 6 on the registration endpoints with request code 5712. It
 * extracts the talkLength attribute along with the error code and description. The constructor
 * fixes the codes and endpoints and sets retryCount to 0. buildQuery reads ServerConfig when the
 * query is built, and run delegates to the inherited sendRequest.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.config.DomainConfig;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class CallRecordRequest extends ApiRequest {
	
	public CallRecordRequest(Handler rHandler) {
		super();
		handler = rHandler;
		requestCode = 5712;
		serviceCode = 6;
		commandCode = "0039";
		initEndpoints();
		retryCount = 0;
	}
	
	@Override
	public final void run() {
		sendRequest();
	}
	
	@Override
	protected final void initEndpoints() {
		mastUrl = DomainConfig.getRegMastDomain();
		slaveUrl = DomainConfig.getRegSlaveDomain();
		pageUrl = DomainConfig.getDomainPage() + "?";
	}
	
	@Override
	protected final void buildQuery() {
		
		// Parameters come out as si, cd, vi, an optional ap, then pn, for example
		// si=6&cd=0039&vi=<app id>&pn=<session id> when ap is left out.
		StringBuffer sb = new StringBuffer();
		sb.append("si=");
		sb.append(serviceCode);
		sb.append("&cd=");
		sb.append(commandCode);
		sb.append("&vi=");
		sb.append(ServerConfig.getAppId());
		// 配置文件中有账号资料才可以发送
		if (ServerConfig.getNickname() != null && ServerConfig.getDeviceId() != null &&
				!ServerConfig.getNickname().equals("") && !ServerConfig.getDeviceId().equals("")) {				
			// ap is added only when ServerConfig holds a non-null, non-empty nickname and device
			// id; the value sent is the encrypted ActivityNavigator.getApId().
			sb.append("&ap=");
			sb.append(encrypt(ActivityNavigator.getApId()));
		}
		sb.append("&pn=");
		sb.append(ServerConfig.getSessionId());
		queryString = sb.toString();
	}
	
	@Override
	protected final void parseResponse() {
		StringReader sr = new StringReader(responseText);
		XmlPullParser xpp;
		try {
			xpp = Xml.newPullParser();
			xpp.setInput(sr);
			int currevent = xpp.getEventType();
			while ( currevent != XmlPullParser.END_DOCUMENT ) {
				switch (currevent) {
				case XmlPullParser.START_TAG:
					if ( "response".equalsIgnoreCase(xpp.getName()) ) {
						// process error attribute
						String errorString = xpp.getAttributeValue("", "error");
						// A missing error attribute keeps the inherited errorCode; an empty or
						// non-numeric one fails in parseInt.
						if (errorString != null) {
							this.errorCode = Integer.parseInt(errorString);
						}
						// process description attribute
						description = xpp.getAttributeValue("", "description");
						
						// process talkLength attribute
						talkLength = xpp.getAttributeValue("", "talkLength");
					}
					
					break;
				case XmlPullParser.END_TAG:
					if ( "calllist".equalsIgnoreCase(xpp.getName()) ) {
						// 拨打电话记录
						
					}
					else if ( "missedcall".equalsIgnoreCase(xpp.getName()) ) {
						// 未接电话记录
						
					}
					break;
				case XmlPullParser.TEXT:
					break;
				}
				currevent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			errorCode = -102;
			e.printStackTrace();
		} catch (NullPointerException e) {
			errorCode = -102;
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the raw talkLength attribute of the response element, or null when the reply lacked
	 * it or has not been parsed.
	 */
	public final String getTalkLength() {
		return talkLength;
	}
	
	private String talkLength;
}
