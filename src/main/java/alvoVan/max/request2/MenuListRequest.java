/*
 * Loads the menu for a given kind (service 33, code 0001) and merges two kinds of entries from the
 * XML reply. Menu elements become SessionState items that wrap a RecordInfo, and plugin elements
 * become items that wrap a PluginInfo. Plugins are kept only while their expire_date, compared
 * with System.currentTimeMillis, has not passed; others are left out of both lists. After the
 * whole document is read, menuItems is sorted by sort_num through ItemOrderComparator, while
 * pluginItems stays in reply order. A parse failure sets errorCode to -102 and skips the sort.
 */
package alvoVan.max.request2;

import android.os.Handler;
import android.util.Xml;

import com.raltarex.PluginInfo;
import com.talretor.hb.bakapp.bean.RecordInfo;
import com.talretor.hb.bakapp.bean.SessionState;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获得菜单列表
 * @func: MenuListRequest.java
 * @package: alvoVan.max.request2
 */
public final class MenuListRequest extends ApiRequest {

	private String kind;
	/**
	 * Both lists are created with the object, so the getters never return null; a second
	 * parseResponse would append to the entries already held.
	 */
	private List<SessionState> menuItems = new ArrayList<SessionState>();
	private List<PluginInfo> pluginItems = new ArrayList<PluginInfo>();

	/**
	 * @constructor
	 * @param handler 请求发送成功后，获得应答的handler
	 * @param kind 菜单类型
	 */
	public MenuListRequest(Handler handler, String kind) {
		this.handler = handler;
		this.serviceId = 33;
		this.code = "0001";
		this.appParam = encodeAppParam(alvoVan.max.db.entity.ServerConfig.getNickname() + "," + alvoVan.max.db.entity.ServerConfig.getDeviceId());
		this.kind = kind;
		this.requestId = 0x1550;
		this.initUrls();
		this.resultFlag = 0;
		this.retryCount = 0;
	}

	@Override
	protected final void initUrls() {
		this.primaryUrl = com.talretor.hb.bakapp.image.DomainConfig.getDMastDomain();
		this.backupUrl = com.talretor.hb.bakapp.image.DomainConfig.getDSlaveDomain();
		this.requestUrl = com.talretor.hb.bakapp.image.DomainConfig.getDomainPage() + "?";
	}

	@Override
	protected final void buildParams() {
		StringBuilder variablePart = new StringBuilder();
		variablePart.append("cd=").append(this.code)
					.append("&si=").append(this.serviceId)
					.append("&vi=").append(alvoVan.max.db.entity.ServerConfig.getAppId())
					.append("&vc=").append(alvoVan.max.db.entity.ServerConfig.getUserAccount())
					.append("&ap=").append(this.appParam)
					.append("&kind=").append(this.kind);
		this.params = variablePart.toString();
	}

	@Override
	protected final void parseResponse() {
		StringReader reader = new StringReader(this.responseText);
		XmlPullParser parser;
		try {
			parser = Xml.newPullParser();
			parser.setInput(reader);
			int evt = parser.getEventType();
			while (evt != XmlPullParser.END_DOCUMENT) {
				switch (evt) {
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						String error = parser.getAttributeValue("", "error");
						if (error != null && !"".equals(error)) {
							this.errorCode = Integer.parseInt(error);
						}
						this.errorDesc = parser.getAttributeValue("", "description");
					} else if ("menu".equalsIgnoreCase(parser.getName())) {
						// item carries the ordering and the flag, and state carries the menu
						// attributes.
						SessionState item = new SessionState();
						RecordInfo state = new RecordInfo();
						String id = parser.getAttributeValue("", "id") == null ? "" : parser.getAttributeValue("", "id");
						state.setId(id);
						String mid = parser.getAttributeValue("", "mid") == null ? "" : parser.getAttributeValue("", "mid");
						state.setMid(mid);
						String name = parser.getAttributeValue("", "name") == null ? "" : parser.getAttributeValue("", "name");
						state.setName(name);
						String icon_url = parser.getAttributeValue("", "icon_url") == null ? "" : parser.getAttributeValue("", "icon_url");
						state.setIconUrl(icon_url);
						String tmpStr = parser.getAttributeValue("", "tinfo") == null ? "" : parser.getAttributeValue("", "tinfo");
						state.setTinfo(tmpStr);
						String cd = parser.getAttributeValue("", "cd") == null ? "" : parser.getAttributeValue("", "cd");
						state.setCode(cd);
						String serviceId = parser.getAttributeValue("", "si") == null ? "" : parser.getAttributeValue("", "si");
						state.setServiceId(serviceId);
						String order = parser.getAttributeValue("", "sort_num") == null ? "" : parser.getAttributeValue("", "sort_num");
						// Only a non-empty sort_num is parsed; otherwise the item keeps the
						// default count of SessionState.
						if (!"".equals(order)) {
							item.setCount(Integer.parseInt(order));
						}
						String wapData = parser.getAttributeValue("", "wapData") == null ? "" : parser.getAttributeValue("", "wapData");
						state.setWapData(wapData);
						item.setRecordInfo(state);
						// false marks an entry that holds a RecordInfo; plugin entries get true.
						item.setPluginFlag(false);
						this.menuItems.add(item);
					} else if ("plugin".equalsIgnoreCase(parser.getName())) {
						SessionState item = new SessionState();
						PluginInfo plugin = new PluginInfo();
						String id = parser.getAttributeValue("", "id") == null ? "" : parser.getAttributeValue("", "id");
						plugin.setId(id);
						String name = parser.getAttributeValue("", "name") == null ? "" : parser.getAttributeValue("", "name");
						plugin.setName(name);
						String mainName = parser.getAttributeValue("", "main_name") == null ? "" : parser.getAttributeValue("", "main_name");
						plugin.setMainName(mainName);
						String packageName = parser.getAttributeValue("", "package_name") == null ? "" : parser.getAttributeValue("", "package_name");
						plugin.setPackageName(packageName);
						String version = parser.getAttributeValue("", "version") == null ? "" : parser.getAttributeValue("", "version");
						plugin.setVersion(version);
						String description = parser.getAttributeValue("", "description") == null ? "" : parser.getAttributeValue("", "description");
						plugin.setDescription(description);
						String downloadUrl = parser.getAttributeValue("", "download_url") == null ? "" : parser.getAttributeValue("", "download_url");
						plugin.setDownloadUrl(downloadUrl);
						String iconUrl = parser.getAttributeValue("", "icon_url") == null ? "" : parser.getAttributeValue("", "icon_url");
						plugin.setIconUrl(iconUrl);
						String district = parser.getAttributeValue("", "district") == null ? "" : parser.getAttributeValue("", "district");
						plugin.setDistrict(district);
						String appType = parser.getAttributeValue("", "app_type") == null ? "" : parser.getAttributeValue("", "app_type");
						plugin.setAppType(appType);
						try {
							// A missing expire_date gives -1, and an unparsable one also falls
							// back to -1 through the catch below.
							long expire_date = parser.getAttributeValue("", "expire_date") == null ? -1L : Long.parseLong(parser.getAttributeValue("", "expire_date"));
							plugin.setExpireDate(expire_date);
						} catch (Exception e) {
							plugin.setExpireDate(-1L);
						}
						String order = parser.getAttributeValue("", "sort_num") == null ? "" : parser.getAttributeValue("", "sort_num");
						if (!"".equals(order)) {
							item.setCount(Integer.parseInt(order));
						}
						// 只保留未过期的插件
						if (System.currentTimeMillis() <= plugin.getExpireDate()) {
							this.pluginItems.add(plugin);
							item.setPluginInfo(plugin);
							item.setPluginFlag(true);
							this.menuItems.add(item);
						}
					}
					break;
				default:
					break;
				}
				evt = parser.next();
			}
			// Runs once after the loop. Collections.sort is stable, so entries with equal sort_num
			// keep their reply order.
			Collections.sort(this.menuItems, new ItemOrderComparator(this));
		} catch (XmlPullParserException e) {
			// Malformed XML or a read failure is reported as -102, and menuItems is left in reply
			// order.
			this.errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			this.errorCode = -102;
			e.printStackTrace();
		}
	}

	/**
	 * 获得该用户的菜单项
	 * @Title: getMenuItems
	 */
	public final List<SessionState> getMenuItems() {
		return this.menuItems;
	}

	/**
	 * 获得插件列表
	 * @Title: getPluginItems
	 */
	public final List<PluginInfo> getPluginItems() {
		return this.pluginItems;
	}

	/**
	 * 获得菜单类型
	 * @Title: getKind
	 */
	public final String getKind() {
		return this.kind;
	}

	/**
	 * The Runnable entry point delegates to the inherited execute.
	 */
	@Override
	public final void run() {
		execute();
	}
}
