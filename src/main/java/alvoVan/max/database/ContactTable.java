/*
 * Column names and matching SQL types, paired by index, for the HBCommonContact table that
 * DatabaseOpenHelper builds through TableDefinitions.
 */
package alvoVan.max.database;

public final class ContactTable {

	public static final String[] columns = { "id", "contact_id", "raw_contact_id", "display_name", "number",
			"account", "field1", "field2", "field3", "field4", "field5" };
	public static final String[] columnTypes = { "INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER", "INTEGER",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR" };

}
