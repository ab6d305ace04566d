/*
 * Plain mutable holder whose setters store each value as given, null included, with no checks or
 * derived values. It carries two groups of data: display values (type, name, code, detail, extra,
 * remark, address, summary, title, icon URL) and the entry's own attributes (id, mid, tinfo,
 * serviceId, wapData), the latter set only through their setters.
 */
package com.talretor.hb.bakapp.bean;

/**
 * Most fields are write-only in this class; only title, name, type and iconUrl have getters.
 */
public final class RecordInfo {
    /**
     * Stays 0 until setType is called; getType returns it unchanged.
     */
    private int type;
    private String name;
    private String code;
    private String detail;
    private String extra;
    private String remark;
    private String address;
    private String summary;
    /**
     * Read back through getTitle; null until setTitle is called.
     */
    private String title;
    /**
     * Null until setIconUrl is called, so callers of getIconUrl must handle a missing value.
     */
    private String iconUrl;

	public final String getTitle() {
		return title;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final String getName() {
		return name;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}
	public final int getType() {
		return type;
	}
	
	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
	

	public final void setRemark(String remark) {
		this.remark = remark;
	}
	

	
	
	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setName(String name) {
		this.name = name;
	}
	

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	// The menu entry's own attributes as MenuListRequest reads them.
	private String id;
	private String mid;
	private String tinfo;
	private String serviceId;
	private String wapData;

	public final void setId(String id) {
		this.id = id;
	}

	public final void setMid(String mid) {
		this.mid = mid;
	}

	public final void setTinfo(String tinfo) {
		this.tinfo = tinfo;
	}

	public final void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public final void setWapData(String wapData) {
		this.wapData = wapData;
	}
}
