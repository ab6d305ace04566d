package alvoVan.max.db.constants;

/**
 * The same settings as alvoVan.max.db.config.ServerDefaults, under the package some screens import.
 */
public final class ServerDefaults extends alvoVan.max.db.config.ServerDefaults {
	private ServerDefaults() {
	}
}
