package alvoVan.max.db.base;

import alvoVan.max.db.sms.DomainConfig;

/**
 * The "vc" value and the V server domains, under the names some requests use.
 */
public final class AppConfig {
	public static final String versionCode = DomainConfig.defaultDomain;
	public static final String mastDomain = DomainConfig.vMasterDomain;
	public static final String slaveDomain = DomainConfig.vSlaveDomain;
	public static final String domainPage = DomainConfig.domainPage;
}
