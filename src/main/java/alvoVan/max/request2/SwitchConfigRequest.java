/*
 * Fetches, for a given SIM type, the SMS registration switch, the CMWAP switch and entrance, and
 * the send and receive phone numbers from the V endpoints with request code 4880. The constructor
 * stores the SIM type as simtype:<type> and sets mode to 1. buildQuery encrypts it into the
 * inherited pcParam and builds the rest of queryString from ServerConfig, and run delegates to the
 * inherited sendRequest. parseResponse copies the response element's attributes into fields, and
 * each getter turns a missing value into an empty string.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.bakapp.config.DomainConfig;
import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.db.entity.ServerConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 返回注册开关
 */
public final class SwitchConfigRequest extends ApiRequest {
	
	/**
	 * 向服务器获取注册短信开关和上下行的号码信息
	 * @param rHandler	发送回去的handler
	 * @param simType	SIM卡类型
	 */
	public SwitchConfigRequest(Handler rHandler, String simType) {
		super();
		handler = rHandler;
		serviceCode = 7;
		commandCode = "0010";
		// For SIM type 1 this is simtype:1; it stays plain here and is encrypted only in
		// buildQuery.
		simInfo = "simtype" + ":" + simType;
		requestCode = 4880;
		// 初始化请求的URL
		initEndpoints();
		
		mode = 1;
		LogUtil.log("pc_=" + simInfo);
	}
	
	@Override
	public final void run() {
		sendRequest();
	}
	
	@Override
	protected final void initEndpoints() {
		mastUrl = DomainConfig.getVMastDomain();
		slaveUrl = DomainConfig.getVSlaveDomain();
		pageUrl = DomainConfig.getDomainPage() + "?";
	}
	
	/**
	 * 用于生成发送参数
	 */
	@Override
	protected final void buildQuery() {
		// pc goes into pcParam, not into queryString, which carries only cd, si, vi and vc, for
		// example cd=0010&si=7&vi=<app id>&vc=<user account>.
		pcParam = "pc=" + encrypt(simInfo);
		StringBuilder sb = new StringBuilder();
		sb.append("cd=").append(commandCode).append("&");
		sb.append("si=").append(serviceCode).append("&");
		sb.append("vi=").append(ServerConfig.getAppId()).append("&");
		sb.append("vc=").append(ServerConfig.getUserAccount());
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
						// A missing error attribute keeps the inherited errorCode; an empty or
						// non-numeric one makes parseInt throw, and that exception is not caught.
						if (errorString != null) {
							this.errorCode = Integer.parseInt(errorString);
						}
						
						// 处理描述说明
						description = xpp.getAttributeValue("", "description");
						
						// 处理上下行号码
						sendPhone = xpp.getAttributeValue("", "sendphone");
						// Each of these attribute reads yields null when the server omits the
						// attribute, and the getters below later replace that null.
						receivePhone = xpp.getAttributeValue("", "receivephone");
						
						// 处理CMWAP配置
						cmwapRegSwitch = xpp.getAttributeValue("", "cmwapregswitch");
						
						// 处理短信注册开关
						regSwitch = xpp.getAttributeValue("", "regswitch");
						
						// cmwap入口
						cmwapEntrance = xpp.getAttributeValue("", "cmwapentrance");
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
	 * 返回sendPhone
	 */
	public final String getSendPhone() {
		// Replaces null with an empty string and stores it back, so callers never receive null,
		// even before parseResponse has run.
		if (sendPhone == null) {
			sendPhone = "";
		}
		return sendPhone;
	}
	
	/**
	 * 返回receivePhone
	 */
	public final String getReceivePhone() {
		if (receivePhone == null) {
			receivePhone = "";
		}
		return receivePhone;
	}
	
	/**
	 * 返回cmwapRegSwitch
	 */
	public final String getCmwapRegSwitch() {
		if (cmwapRegSwitch == null) {
			cmwapRegSwitch = "";
		}
		return cmwapRegSwitch;
	}
	
	/**
	 * 返回regSwitch
	 */
	public final String getRegSwitch() {
		if (regSwitch == null) {
			regSwitch = "";
		}
		return regSwitch;
	}
	
	public final String getCmwapEntrance() {		
		if (cmwapEntrance == null) {
			cmwapEntrance = "";
		}
		return cmwapEntrance;
	}
	
	// sendphone
	private String sendPhone;
	
	// receivePhone
	private String receivePhone;
	
	// cmwapregswitch
	private String cmwapRegSwitch;

	// cmwap入口
	private String cmwapEntrance;
	
	// regswitch
	private String regSwitch;
	
	/**
	 * Holds simtype:<type> in plain form; it is set once, in the constructor.
	 */
	private String simInfo;
}
