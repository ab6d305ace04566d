package alvoVan.max.pjsvc;

import android.os.Binder;

/**
 * VoIP服务的绑定接口：VoipService.onBind返回它，VoipProxy通过它调用服务
 *
 */
public abstract class PjsInterfaceStub extends Binder {

	/** 错误码对应的说明 */
	public abstract String getNameById(int code);

	/** 呼叫号码：目的号码，服务器域名 */
	public abstract int setStringValue(String destination, String domain);

	/** 呼叫号码(使用注册服务器域名) */
	public abstract int setNamedValue(int kind, String destination);

	/** 注销用户 */
	public abstract int getCode();

	/** 启动SIP库并注册：服务器地址，端口 */
	public abstract int setIntValue(String host, int port);

	/** 接听来电 */
	public abstract int getIntById(int id);

	/** SIP库已启动 */
	public abstract boolean isReady();

	/** 挂断电话 */
	public abstract int getOffset(int level);

	/** SIP库已加载 */
	public abstract boolean isEnabled();

	/** 通话中 */
	public abstract boolean isRunning();

	/** 已注册(在线) */
	public abstract boolean isActive();

	/** 拒接来电 */
	public abstract int getLevel(int level);

	/** 重置：停止SIP库，或以日志模式重新注册 */
	public abstract void reset();

	/** 当前通话的状态信息 */
	public abstract String getDescription();
}
