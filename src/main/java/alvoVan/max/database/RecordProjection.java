package alvoVan.max.database;

public final class RecordProjection {

	/**
	 * field1 holds the call duration in seconds.
	 */
	public static final String[] columns = { "id", "name", "phone", "address", "date", "status",
			"field1", "field2", "field3", "field4", "field5" };
	public static final String[] columnTypes = { "INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "INTEGER", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR" };

}
