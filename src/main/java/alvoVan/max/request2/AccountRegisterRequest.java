/*
 * Sends the register-account command 3303 to service 21 with request code 5008 and reads back only
 * an error code and description. The constructor prepares every parameter, including the encrypted
 * account and optional nickname, and sets retryCount to 0. buildQuery then only concatenates
 * fields, and run delegates to the inherited sendRequest. It uses the same SNS endpoints and query
 * layout as the account lookup.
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
 * 与服务器注册账号的请求
 */
public final class AccountRegisterRequest extends ApiRequest {
	
	/**
	 * 与服务器注册账号的请求
	 * @param rHandler			返回进程句柄
	 * @param rAccount			申请的账号
	 * @param rNickname			昵称
	 */
	public AccountRegisterRequest(Handler rHandler, String rAccount,  String rNickname) {
		super();
		handler = rHandler;
		commandCode = "3303";
		serviceCode = 21;
		requestCode = 5008;
		appParam = encrypt(ServerConfig.getNickname()+ "," + ServerConfig.getDeviceId());
		// A null or empty nickname falls back to the account-only payload: for account abc and
		// nickname nick the plain text is account:abc|name:nick, otherwise account:abc.
		if (rNickname != null && !"".equals(rNickname)) {
			accountCode = encrypt("account:" + rAccount +
					"|name:" + rNickname);
		}	else {
			accountCode = encrypt("account:" + rAccount);
		}
		
		// 设定重发次数为0次
		retryCount = 0;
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
		// vi is the same fixed literal the account lookup sends, not ServerConfig.getAppId().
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
						// Only a non-empty error attribute overwrites errorCode; description is
						// read regardless and is null when the attribute is missing.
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
			// Malformed XML or a read failure is reported as -102; a NumberFormatException from
			// parseInt is not caught here.
			errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			errorCode = -102;
			e.printStackTrace();
		}
	}
	
	private String accountCode;
}
