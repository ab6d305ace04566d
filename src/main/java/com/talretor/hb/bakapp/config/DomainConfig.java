package com.talretor.hb.bakapp.config;

/**
 * The same domains as com.talretor.hb.bakapp.image.DomainConfig, under the name the request
 * classes import.
 */
public final class DomainConfig {
	public static String getVMastDomain() {
		return com.talretor.hb.bakapp.image.DomainConfig.getVMastDomain();
	}

	public static String getVSlaveDomain() {
		return com.talretor.hb.bakapp.image.DomainConfig.getVSlaveDomain();
	}

	public static String getCMastDomain() {
		return com.talretor.hb.bakapp.image.DomainConfig.getCMastDomain();
	}

	public static String getCSlaveDomain() {
		return com.talretor.hb.bakapp.image.DomainConfig.getCSlaveDomain();
	}

	public static String getDomainPage() {
		return com.talretor.hb.bakapp.image.DomainConfig.getDomainPage();
	}

	public static String getSnsMastDomain() {
		return com.talretor.hb.bakapp.image.DomainConfig.getSnsMastDomain();
	}

	public static String getSnsSlaveDomain() {
		return com.talretor.hb.bakapp.image.DomainConfig.getSnsSlaveDomain();
	}

	public static String getSnsDomainPage() {
		return com.talretor.hb.bakapp.image.DomainConfig.getSnsDomainPage();
	}

	public static String getRegMastDomain() {
		return com.talretor.hb.bakapp.image.DomainConfig.getRegMastDomain();
	}

	public static String getRegSlaveDomain() {
		return com.talretor.hb.bakapp.image.DomainConfig.getRegSlaveDomain();
	}

}
