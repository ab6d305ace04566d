package com.talretor.hb.bakapp.bean;

/**
 * Plain holder with no synchronization; share one instance across threads only with outside
 * locking.
 */
public final class SessionState {
    private boolean connected;
	private int count;
    /**
     * Held as given and never copied; null until setSession is called.
     */
    private com.raltarex.PluginInfo session;
    private RecordInfo record;

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setSession(com.raltarex.PluginInfo session) {
		this.session = session;
	}

	public final void setRecord(RecordInfo record) {
		this.record = record;
	}

	public final void setConnected(boolean connected) {
		this.connected = connected;
	}

	public final boolean isConnected() {
		return connected;
	}
	
	public final RecordInfo getRecord() {
		return record;
	}

	public final com.raltarex.PluginInfo getSession() {
		return session;
	}

	// The names MenuListRequest fills an item by: a menu entry (record) or a plugin, the flag
	// telling which of the two it is.
	public final void setRecordInfo(RecordInfo record) {
		setRecord(record);
	}

	public final void setPluginInfo(com.raltarex.PluginInfo plugin) {
		setSession(plugin);
	}

	public final void setPluginFlag(boolean plugin) {
		setConnected(plugin);
	}
}
