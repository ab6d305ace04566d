package alvoVan.max.payment.model;

public final class DisplayProfile {
	/**
	 * Each size is paired with a unit string that starts as null.
	 */
	public int width;
	public String widthUnit;
	
	public int height;
	public String heightUnit;
	
	public int dpi;
	public String dpiName;
	
	public int fontScale;
	public String fontName;
	
	public int orientation;

	/**
	 * A server named by the login answer (LoginTask.findServerByType): type 1 call server,
	 * 3 IM, 5 base url, 7 missed-call server.
	 */
	public int type;
	public String host;
	public int port;
	public String backupHost;
	public int backupPort;
	public String remoteHost;
	public String serverIp;
	public String timeCount;
}
