package alvoVan.max.database;

public final class UserTable {

	public static final String[] columns = { "id", "userID", "field1", "field2", "field3", "field4",
			"field5" };
	public static final String[] columnTypes = { "INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR" };

}
