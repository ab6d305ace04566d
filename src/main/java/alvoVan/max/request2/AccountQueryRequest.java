/*
 * Builds and parses the account lookup call. The constructor fixes command 3304, service 21 and
 * request code 5024, and encrypts the device profile and the account into appParam and
 * accountCode. buildQuery joins those into queryString, and run hands off to the inherited
 * sendRequest. parseResponse reads only the error and description attributes of the response
 * element.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.config.DomainConfig;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.db.defaults.DefaultConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 客户端查询账号接口
 */
public final class AccountQueryRequest extends ApiRequest {
	
	/**
	 * 客户端查询账号接口
	 * @param rHandler	返回进程句柄
	 * @param rAccount	检查的账号
	 */
	public AccountQueryRequest(Handler rHandler, String rAccount) {
		super();
		handler = rHandler;
		commandCode = "3304";
		serviceCode = 21;
		requestCode = 5024;
		// Computed once at construction, so a nickname or device id changed later in ServerConfig
		// is not picked up; for nickname nick and device id dev the plain text is nick,dev.
		appParam = encrypt(ServerConfig.getNickname()+ "," + ServerConfig.getDeviceId());
		account = rAccount;
		// The plaintext account is kept for getAccount; only this encrypted account:<account> form
		// goes on the wire.
		accountCode = encrypt("account:" + account);
		
		// 初始化请求的URL
		initEndpoints();
	}
	
	@Override
	public final void run() {
		sendRequest();
	}
	
	@Override
	protected final void initEndpoints() {
		mastUrl = DomainConfig.getSnsMastDomain();
		slaveUrl = DomainConfig.getSnsSlaveDomain();
		pageUrl = DomainConfig.getSnsDomainPage() + "?";
	}
	
	/**
	 * 用于生成发送参数
	 */
	@Override
	protected final void buildQuery() {
		StringBuilder sb = new StringBuilder();
		sb.append("cd=").append(commandCode).append("&");
		sb.append("si=").append(serviceCode).append("&");
		// vi is a fixed literal here, unlike the requests that send ServerConfig.getAppId().
		sb.append("vi=").append("608281000").append("&");
		sb.append("vc=").append(DefaultConfig.defaultDomain).append("&");
		sb.append("ap=").append(appParam).append("&");
		sb.append("pc=").append(accountCode);
		queryString = sb.toString();
	}
	
	/**
	 * 解析服务器返回的响应数据
	 */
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
						// An absent or empty error attribute leaves the inherited errorCode
						// untouched; a non-numeric one makes parseInt throw NumberFormatException,
						// which neither catch block below handles.
						if ( errorString != null && !"".equals(errorString) ) {
							this.errorCode = Integer.parseInt(errorString);
						}
						
						// 处理描述说明
						description = xpp.getAttributeValue("", "description");
					}
					
					break;
				case XmlPullParser.END_TAG:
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
		}
	}
	
	/**
	 * 返回account
	 */
	public final String getAccount() {
		return account;
	}
	
	// 需要检查的账号
	private String account;
	
	private String accountCode;
	
}
