/*
 * Creates handbb.db at schema version 7, building every table from the index-aligned arrays in
 * TableDefinitions and inserting the default HBSystem row. onUpgrade drops every listed table and
 * then calls onCreate, so all stored rows are lost whenever the version rises.
 */
package alvoVan.max.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import alvoVan.max.project.im.MaxApplication;

/*******************************************************************************
 * @description: 提供数据库的创建和更新
 ******************************************************************************/
final class DatabaseOpenHelper extends SQLiteOpenHelper {

	final DataStore store;

	public DatabaseOpenHelper(DataStore store) {
		super(MaxApplication.getInstance(), "handbb.db", null, 7);
		this.store = store;
	}

	/** The same database, opened for MyContentProvider before the application is set up. */
	DatabaseOpenHelper(MyContentProvider provider, Context context) {
		// The name and version must match the other constructor so that both open the same file
		// and schema.
		super(context, "handbb.db", null, 7);
		this.store = null;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// 根据表名列表和表的列名创建表
		for (int i = 0; i < TableDefinitions.tableNames.length; i++) {
			String createSql = "CREATE TABLE IF NOT EXISTS " + TableDefinitions.tableNames[i];
			createSql += " (";
			for (int j = 0; j < TableDefinitions.columnNames[i].length; j++)
				createSql += TableDefinitions.columnNames[i][j] + " "
					+ TableDefinitions.columnTypes[i][j] + ",";
			// Removes the loop's trailing comma, e.g. "(id INTEGER PRIMARY KEY
			// AUTOINCREMENT,contact_id INTEGER," loses its last character before ")" is added.
			createSql = (String) createSql.subSequence(0, createSql.length() - 1);
			createSql += ")";
			db.execSQL(createSql);
		}
		// 使用默认值填充数据库
		for (int i = 0; i < TableDefinitions.defaultValues.length; i++) {
			if (TableDefinitions.defaultValues[i] != null) {
				String insertSql = "INSERT INTO "
					+ TableDefinitions.tableNames[i];
				String ram_temp1 = insertSql + " (";
				String ram_temp2 = "";
				// Starts at column 1 to skip the autoincrement id, so each default array needs
				// exactly one value per remaining column; for HBSystem that is 46.
				for (int j = 1; j < TableDefinitions.columnNames[i].length; j++) {
					ram_temp1 += TableDefinitions.columnNames[i][j] + ",";
					ram_temp2 += "?" + ",";
				}
				ram_temp1 = (String) ram_temp1.subSequence(0, ram_temp1.length() - 1);
				ram_temp1 += ") VALUES(";
				ram_temp2 = (String) ram_temp2.subSequence(0, ram_temp2.length() - 1);
				ram_temp2 += ")";
				// The defaults are bound to the ? placeholders, not pasted into the SQL.
				db.execSQL(ram_temp1 + ram_temp2, TableDefinitions.defaultValues[i]);
			}
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		int i = 0;
		// 根据表名列表删除数据库表
		while (true) {
			if (i >= TableDefinitions.tableNames.length) {
				// 删除后创建默认的数据库表
				onCreate(db);
				break;
			}
			db.execSQL("DROP TABLE IF EXISTS " + TableDefinitions.tableNames[i]);
			i++;
		}
	}
	
}
