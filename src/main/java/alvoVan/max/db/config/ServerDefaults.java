package alvoVan.max.db.config;

import alvoVan.max.db.sms.DomainConfig;

/**
 * The server settings the system table starts with: the domains of DomainConfig, the "vc" value
 * (version) and the host of the backup servers.
 */
public class ServerDefaults {
	public static final String version = DomainConfig.defaultDomain;
	public static final String slaveHost = "127.0.0.1";
	public static final String vMasterDomain = DomainConfig.vMasterDomain;
	public static final String vSlaveDomain = DomainConfig.vSlaveDomain;
	public static final String dMasterDomain = DomainConfig.dMasterDomain;
	public static final String dSlaveDomain = DomainConfig.dSlaveDomain;
	public static final String cMasterDomain = DomainConfig.cMasterDomain;
	public static final String cSlaveDomain = DomainConfig.cSlaveDomain;
	public static final String domainPage = DomainConfig.domainPage;
	public static final String talkMasterDomain = DomainConfig.talkMasterDomain;
	public static final String talkSlaveDomain = DomainConfig.talkSlaveDomain;
	public static final String mUploadContacts = DomainConfig.mUploadContacts;
	public static final String sUploadContacts = DomainConfig.sUploadContacts;
	public static final String snsMasterDomain = DomainConfig.snsMasterDomain;
	public static final String snsSlaveDomain = DomainConfig.snsSlaveDomain;
	public static final String snsDomainPage = DomainConfig.snsDomainPage;
	public static final String regMasterDomain = DomainConfig.regMasterDomain;
	public static final String regSlaveDomain = DomainConfig.regSlaveDomain;
	public static final String lottryRegisterMasterDomain = DomainConfig.lottryRegisterMasterDomain;
	public static final String lottryLoginMasterDomain = DomainConfig.lottryLoginMasterDomain;
	public static final String pushActionMastDomain = DomainConfig.pushActionMastDomain;

	protected ServerDefaults() {
	}
}
