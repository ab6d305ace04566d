package com.raltarex;

public final class PluginInfo {

    /**
     * 本地插件的名称
     */
    private String pluginName;
    /**
     * 本地插件的版本号
     */
    private String version;

    /**
     * 本地插件的描述信息
     */
    private String description;

    /**
     * 本地插件的类名
     */
    private String className;

    /**
     * 本地插件的包名
     */
    private String packageName;

    /**
     * 本地插件的下载地址
     */
    private String downloadUrl;

    /**
     * 本地插件的保存地址
     */
    private String localPath;

    /**
     * 本地插件的类型
     */
    private String pluginType;

    /**
     * 该插件的附加信息
     */
    private String extraInfo;

    /**
     * 该插件的有效期
     */
    private long expireTime;

    /**
     * 状态
     */
    private int status;

    /**
     * 文件校验和
     */
    private String checksum;



    public final String getPluginName() {
        return pluginName;
    }
    
    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }
    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }
    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
    public final String getClassName() {
        return className;
    }

    public final void setClassName(String className) {
        this.className = className;
    }
    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
    
    public final long getExpireTime() {
        return expireTime;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    public final String getExtraInfo() {
        return extraInfo;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
    public final int getStatus() {
        return status;
    }

    public final void setPluginType(String type) {
        this.pluginType = type;
    }
    
    public final String getChecksum() {
        return checksum;
    }

	public final void setChecksum(String checksum) {
		this.checksum = checksum;
	}

}
