package alvoVan.max.db.defaults;

import alvoVan.max.db.sms.DomainConfig;

/**
 * The agent key sent as "vc" (the same value as DomainConfig.defaultDomain).
 */
public final class DefaultConfig {
	public static final String defaultDomain = DomainConfig.defaultDomain;
}
