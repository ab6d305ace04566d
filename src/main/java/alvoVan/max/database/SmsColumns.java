package alvoVan.max.database;

public final class SmsColumns {

	/**
	 * SmsStore reads columns 0 to 14 by position, so this order must not change.
	 */
	public static final String[] columns = { "id", "thread_id", "address", "person", "date",
			"protocol", "read", "status", "type", "reply_path_present", "subject", "body",
			"service_center", "msg_type", "field1", "field2", "field3", "field4", "field5", "userid" };
	public static final String[] columnTypes = { "INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR" };
	public static final String[] ALL_COLUMNS = columns;

}
