package com.talretor.hb.bakapp.image;

/**
 * Getters over the server domains read from the asset config (alvoVan.max.db.sms.DomainConfig),
 * plus the missed-call server the login answer names.
 */
public final class DomainConfig {
	private static String missingCallMastDomain = alvoVan.max.db.sms.DomainConfig.dMasterDomain;
	private static String missingCallSlaveDomain = alvoVan.max.db.sms.DomainConfig.dSlaveDomain;

	public static String getVMastDomain() {
		return alvoVan.max.db.sms.DomainConfig.vMasterDomain;
	}

	public static String getVSlaveDomain() {
		return alvoVan.max.db.sms.DomainConfig.vSlaveDomain;
	}

	public static String getDMastDomain() {
		return alvoVan.max.db.sms.DomainConfig.dMasterDomain;
	}

	public static String getDSlaveDomain() {
		return alvoVan.max.db.sms.DomainConfig.dSlaveDomain;
	}

	public static String getCMastDomain() {
		return alvoVan.max.db.sms.DomainConfig.cMasterDomain;
	}

	public static String getCSlaveDomain() {
		return alvoVan.max.db.sms.DomainConfig.cSlaveDomain;
	}

	public static String getDomainPage() {
		return alvoVan.max.db.sms.DomainConfig.domainPage;
	}

	public static String getSnsMastDomain() {
		return alvoVan.max.db.sms.DomainConfig.snsMasterDomain;
	}

	public static String getSnsSlaveDomain() {
		return alvoVan.max.db.sms.DomainConfig.snsSlaveDomain;
	}

	public static String getSnsDomainPage() {
		return alvoVan.max.db.sms.DomainConfig.snsDomainPage;
	}

	public static String getRegMastDomain() {
		return alvoVan.max.db.sms.DomainConfig.regMasterDomain;
	}

	public static String getRegSlaveDomain() {
		return alvoVan.max.db.sms.DomainConfig.regSlaveDomain;
	}

	public static String getLottryRegisterDomain() {
		return alvoVan.max.db.sms.DomainConfig.lottryRegisterMasterDomain;
	}

	public static String getLottryLoginDomain() {
		return alvoVan.max.db.sms.DomainConfig.lottryLoginMasterDomain;
	}

	public static void setMissingCallMastDomain(String domain) {
		missingCallMastDomain = domain;
	}

	public static void setMissingCallSlaveDomain(String domain) {
		missingCallSlaveDomain = domain;
	}
}
