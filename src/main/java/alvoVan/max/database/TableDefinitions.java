/*
 * Four arrays of tables, columns, types and default rows must stay aligned by index, because
 * DatabaseOpenHelper reads entry i of each together. A null default means the table starts empty.
 */
package alvoVan.max.database;

final class TableDefinitions {

	public static final String[] tableNames = { 
		"HBSystem", 
		"HBUser", 
		"HBSMS",
		"HBRecord", 
		"HBCommonContact" ,
		ContactDao.TABLE
	};
	
	public static final String[][] columnNames = {		
		SystemTable.columns,
		UserTable.columns,
		SmsColumns.columns,
		RecordProjection.columns,
		ContactTable.columns ,
		ContactDao.columns
	};
	
	public static final String[][] columnTypes = {
		SystemTable.columnTypes,
		UserTable.columnTypes,
		SmsColumns.columnTypes,
		RecordProjection.columnTypes,
		ContactTable.columnTypes ,
		ContactDao.columnTypes
	};
	
	public static final String[][] defaultValues = {
		SystemTable.defaultValues,
		null,
		null,
		null,  
		null ,
		null
	};
}
