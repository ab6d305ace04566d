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

    /**
     * 插件的显示名称
     */
    private String name;

    /**
     * 插件的图标地址
     */
    private String iconUrl;

    /**
     * 插件的地区
     */
    private String district;

    /**
     * 本地图标资源，0表示没有
     */
    private int iconRes;

    // The server's plugin id is kept as the plugin name, which the manager matches on.
    public final String getId() {
        return pluginName;
    }

    public final void setId(String id) {
        this.pluginName = id;
    }

    public final String getTitle() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    // The main name is the class to start inside the package.
    public final String getActivityName() {
        return className;
    }

    public final void setMainName(String mainName) {
        this.className = mainName;
    }

    // "1" a loadable plugin, "2" an installed app.
    public final String getActionType() {
        return pluginType;
    }

    public final void setAppType(String appType) {
        this.pluginType = appType;
    }

    public final String getContent() {
        return extraInfo;
    }

    public final long getExpireDate() {
        return expireTime;
    }

    public final void setExpireDate(long expireDate) {
        this.expireTime = expireDate;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }

    public final int getIconRes() {
        return iconRes;
    }

}
