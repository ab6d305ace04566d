package alvoVan.max.request2;

import android.os.Handler;

import com.talretor.hb.bakapp.image.DomainConfig;
import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.db.entity.ServerConfig;

import java.util.List;

/**
 * Backs the phone's contacts up on the server (form POST): one contact per line, its name and
 * numbers separated by tabs.
 */
public final class ContactUploadRequest extends ApiRequest {

	private List<ContactInfo> contacts;

	public ContactUploadRequest(Handler handler, List<ContactInfo> contacts) {
		this.handler = handler;
		this.contacts = contacts;
		this.appCode = "3313";
		this.serviceId = 21;
		this.interfaceCode = 4176;
		this.appParam = encodeParam(ServerConfig.getNickname() + "," + ServerConfig.getDeviceId());
		this.requestMethod = 1;
		initUrls();
	}

	@Override
	protected void initUrls() {
		urlPath = DomainConfig.getSnsMastDomain();
		backupUrlPath = DomainConfig.getSnsSlaveDomain();
		urlPrefix = DomainConfig.getSnsDomainPage() + "?";
	}

	@Override
	protected void buildParams() {
		StringBuilder body = new StringBuilder();
		for (ContactInfo contact : contacts) {
			body.append(contact.name == null ? "" : contact.name);
			for (String phone : contact.phones) {
				body.append('\t').append(phone);
			}
			body.append('\n');
		}
		postBody = "pc=" + encodeParam(body.toString());
		requestParams = "cd=" + appCode + "&si=" + serviceId + "&vi=608281000&ap=" + appParam;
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
