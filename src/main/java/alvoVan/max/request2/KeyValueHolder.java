package alvoVan.max.request2;

/**
 * One business row of AccountFetchTask: name = busiid, value = businame, label = issub,
 * extra = exiredate.
 */
public final class KeyValueHolder {
	public String name;
	public String value;
	public String label;
	public String extra;
}
