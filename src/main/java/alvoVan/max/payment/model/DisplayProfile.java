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
}
