package alvoVan.max.db.sms;

import com.talretor.hb.bakapp.util.ConfigReader;

import alvoVan.max.AgentKeyLoader;

/**
 * Each endpoint is read once from the "domain_config" section of ConfigReader when this class is
 * first used. After that the values are fixed for the life of the process, so a change in config
 * needs a restart to take effect.
 */
public final class DomainConfig {
    /**
     * Unlike the other fields, this value is taken from AgentKeyLoader and not from ConfigReader.
     */
    public static final String defaultDomain = AgentKeyLoader.agentKey;
    public static final String vMasterDomain;
    public static final String vSlaveDomain;
    public static final String dMasterDomain;
    public static final String dSlaveDomain;
    public static final String cMasterDomain;
    public static final String cSlaveDomain;
    public static final String domainPage;
    public static final String snsMasterDomain;
    public static final String snsSlaveDomain;
    public static final String snsDomainPage;
    public static final String regMasterDomain;
    public static final String regSlaveDomain;
    public static final String smsDomainPage;
    public static final String talkMasterDomain;
    public static final String talkSlaveDomain;
    public static final String mUploadContacts;
    public static final String sUploadContacts;
    public static final String feedBackDomain;
    public static final String reportFailedUrlDomainMobile;
    public static final String reportFailedUrlDomainUnicom;
    public static final String reportFailedUrlDomainTelecom;
    public static final String lottryRegisterMasterDomain;
    public static final String lottryLoginMasterDomain;
    public static final String smsUploadMastDomain;
    public static final String appUploadMastDomain;
    public static final String sinaShareMastDomain;
    public static final String pushActionMastDomain;

    
    static {
        vMasterDomain = ConfigReader.getConfigValue("domain_config", "VMASTDOMAIN");
        vSlaveDomain = ConfigReader.getConfigValue("domain_config", "VSLAVEDOMAIN");
        dMasterDomain = ConfigReader.getConfigValue("domain_config", "DMASTDOMAIN");
        dSlaveDomain = ConfigReader.getConfigValue("domain_config", "DSLAVEDOMAIN");
        cMasterDomain = ConfigReader.getConfigValue("domain_config", "CMASTDOMAIN");
        cSlaveDomain = ConfigReader.getConfigValue("domain_config", "CSLAVEDOMAIN");
        domainPage = ConfigReader.getConfigValue("domain_config", "DOMAINPAGE");
        snsMasterDomain = ConfigReader.getConfigValue("domain_config", "SNS_MASTDOMAIN");
        snsSlaveDomain = ConfigReader.getConfigValue("domain_config", "SNS_SLAVEDOMAIN");
        snsDomainPage = ConfigReader.getConfigValue("domain_config", "SNS_DOMAINPAGE");
        regMasterDomain = ConfigReader.getConfigValue("domain_config", "REG_MASTDOMAIN");
        regSlaveDomain = ConfigReader.getConfigValue("domain_config", "REG_SLAVEDOMAIN");
        smsDomainPage = ConfigReader.getConfigValue("domain_config", "SMS_DOMAINPAGE");
        talkMasterDomain = ConfigReader.getConfigValue("domain_config", "TALK_MASTDOMAIN");
        talkSlaveDomain = ConfigReader.getConfigValue("domain_config", "TALK_SLAVEDOMAIN");
        mUploadContacts = ConfigReader.getConfigValue("domain_config", "M_UPLOAD_CONTACTS");
        sUploadContacts = ConfigReader.getConfigValue("domain_config", "S_UPLOAD_CONTACTS");
        feedBackDomain = ConfigReader.getConfigValue("domain_config", "FEED_BACK_DOMIN");
        reportFailedUrlDomainMobile = ConfigReader.getConfigValue("domain_config", "REPORT_FAILED_URL_DOMAIN_MOBILE");
        reportFailedUrlDomainUnicom = ConfigReader.getConfigValue("domain_config", "REPORT_FAILED_URL_DOMAIN_UNICOM");
        reportFailedUrlDomainTelecom = ConfigReader.getConfigValue("domain_config", "REPORT_FAILED_URL_DOMAIN_TELECOM");
        lottryRegisterMasterDomain = ConfigReader.getConfigValue("domain_config", "LOTTRY_REGISTER_MASTER_DOMAIN");
        lottryLoginMasterDomain = ConfigReader.getConfigValue("domain_config", "LOTTRY_LOGIN_MASTER_DOMAIN");
        smsUploadMastDomain = ConfigReader.getConfigValue("domain_config", "SMS_UPLOAD_MASTDOMAIN");
        appUploadMastDomain = ConfigReader.getConfigValue("domain_config", "APP_UPLOAD_MASTDOMAIN");
        sinaShareMastDomain = ConfigReader.getConfigValue("domain_config", "SINA_SHARE_MASTDOMAIN");
        pushActionMastDomain = ConfigReader.getConfigValue("domain_config", "PUSH_ACTION_MASTDOMAIN");
    }
}
