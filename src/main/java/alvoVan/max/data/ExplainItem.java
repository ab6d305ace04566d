package alvoVan.max.data;

/**
 * One explanation line of PayInfoTask.
 */
public final class ExplainItem {
	public String text;
}
