/*
 * Schema and seed row for the 47-column HBSystem table. columnTypes has one entry per column,
 * while defaultValues leaves out the id and supplies the other 46 columns in order.
 */
package alvoVan.max.database;

import alvoVan.max.db.config.ServerDefaults;

public final class SystemTable {

	public static final String[] columns = {
		"id", "VERSION", "f", "userPhone", "account", "password", "userlevel",
		"usersetinfo", "nickname", "userhead", "proxy", "voipAddress", "voipFlag", 
		"vMastDomain", "vSlaveDomain", "dMastDomain", "dSlaveDomain", "cMastDomain", 
		"cSlaveDomain", "proxyDomain", "domainPage", "talkMastDomain", "talkSlaveDomain", 
		"contactMastDomain", "contactSlaveDomain", "missingCallMastDomain", "missingCallSlaveDomain", 
		"telecomCmwapdomain", "snsMastDomain", "snsSlaveDomain", "snsDomainPage", 
		"runTimes", "regMastDomain", "regSlaveDomain", "smsDomainPage", "lottryRegister",
		"lottryLogin", "field1", "field2", "field3", "field4", "field5", "field6", "field7", "field8",
		"field9", "field10"  
	};

	/**
	 * The same array object as columns, not a copy.
	 */
	public static final String[] ALL_COLUMNS = columns;

	/**
	 * Entry k goes to columns[k + 1]: the first entry fills VERSION, the second fills f, "-1"
	 * fills userlevel, "0" fills runTimes and "/pull" fills smsDomainPage.
	 */
	public static final String[] defaultValues = { 
		"608281000",
		ServerDefaults.version, 
		"",
		"",
		"" ,
		"-1",
		"", 
		"",
		"",
		"",
		"203.0.113.86",
		"1",
		ServerDefaults.vMasterDomain,	
		ServerDefaults.vSlaveDomain,
		ServerDefaults.dMasterDomain,
		ServerDefaults.dSlaveDomain,
		ServerDefaults.cMasterDomain,
		ServerDefaults.cSlaveDomain,
		"http://10.0.0.172:80",	
		ServerDefaults.domainPage,
		ServerDefaults.talkMasterDomain,
		ServerDefaults.talkSlaveDomain,
		ServerDefaults.mUploadContacts,
		ServerDefaults.sUploadContacts,
		ServerDefaults.dMasterDomain,
		ServerDefaults.dSlaveDomain,
		"http://10.0.0.200:80",
		ServerDefaults.snsMasterDomain,
		ServerDefaults.snsSlaveDomain,
		ServerDefaults.snsDomainPage,
		"0",
		ServerDefaults.regMasterDomain,
		ServerDefaults.regSlaveDomain,
		"/pull", 
		ServerDefaults.lottryRegisterMasterDomain, 
		ServerDefaults.lottryLoginMasterDomain,
		ServerDefaults.pushActionMastDomain,
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		""
	};
	
	/**
	 * Only id is an autoincrement integer key; the other 46 columns are VARCHAR.
	 */
	public static final String[] columnTypes = { 
		"INTEGER PRIMARY KEY AUTOINCREMENT",
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", 
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", 
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", 
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", 
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", 
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", 
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR"
	};
	
}
