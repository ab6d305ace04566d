/*
 * Wraps SQLite insert, query, update, delete and raw SQL calls on the handbb.db database that
 * DatabaseOpenHelper creates, so callers pass a table name and SQL fragments. For the HBSMS and
 * HBUser tables, update, delete and query narrow the caller's condition to rows owned by the
 * current ServerConfig nickname, and insert writes that nickname into new HBSMS rows. Failures are
 * printed and become neutral results (0, -1, false or null). The exception is query, which has no
 * try block, so its exceptions reach the caller.
 */
package alvoVan.max.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import alvoVan.max.db.entity.ServerConfig;

/*******************************************************************************
 * @description: 数据库的增删改查操作
 ******************************************************************************/
public final class DataStore {

	/**
	 * One helper per DataStore; it keeps the opened database, so later calls reuse it until it is
	 * closed, and the next call after that reopens it.
	 */
	private DatabaseOpenHelper sqlHelper = new DatabaseOpenHelper(this);

	/**
	 * Returns the number of rows changed, or 0 if opening or updating throws.
	 */
	public final int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		int col = 0;
		//若需要对短信记录相关的表进行操作，则加上根据当前用户id进行判断
		if(table.equals("HBSMS")){
			if (whereClause == null)
				whereClause = "userid=?";
			else 
				whereClause += " and userid=?";
			if (whereArgs == null)
				whereArgs = new String[] {  ServerConfig.getNickname()	};
			else {
				// A new array one slot longer puts the nickname on the last placeholder, and the
				// caller's array is not modified.
				String whereArgs2[] = new String[whereArgs.length + 1];
				for (int i = 0; i < whereArgs.length; i++)
					whereArgs2[i] = whereArgs[i];
				whereArgs2[whereArgs.length] =  ServerConfig.getNickname();
				whereArgs = whereArgs2;
			}
		}
		//若需要对用户相关的表进行操作，则加上用户id进行判断
		if(table.equals("HBUser")){
			if (whereClause == null)
				whereClause = "userID=?";
			else
				whereClause += " and userID=?";
			if (whereArgs == null)
				whereArgs = new String[] {  ServerConfig.getNickname()	};
			else {
				String whereArgs2[] = new String[whereArgs.length + 1];
				for (int i = 0; i < whereArgs.length; i++)
					whereArgs2[i] = whereArgs[i];
				whereArgs2[whereArgs.length] =  ServerConfig.getNickname();
				whereArgs = whereArgs2;
			}
		}
		try {
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			col = db.update(table, values, whereClause, whereArgs);
			// update and execSQL close the database after use, while delete, insert and the query
			// methods leave it open.
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return col;
	}

	/**
	 * Returns the number of rows deleted, or 0 on error. It narrows HBSMS and HBUser rows by owner
	 * in the same way as update.
	 */
	public final int delete(String table, String whereClause, String[] whereArgs) {
		int col = 0;
		if(table.equals("HBSMS")){
			if (whereClause == null)
				whereClause = "userid=?";
			else 
				whereClause += " and userid=?";
			if (whereArgs == null)
				whereArgs = new String[] {  ServerConfig.getNickname() };
			else {
				String whereArgs2[] = new String[whereArgs.length + 1];
				for (int i = 0; i < whereArgs.length; i++)
					whereArgs2[i] = whereArgs[i];
				whereArgs2[whereArgs.length] =  ServerConfig.getNickname();
				whereArgs = whereArgs2;
			}
		}
		//若需要对用户相关的表进行操作，则加上用户id进行判断
		if(table.equals("HBUser")){
			if (whereClause == null)
				whereClause = "userID=?";
			else 
				whereClause += " and userID=?";
			if (whereArgs == null)
				whereArgs = new String[] {  ServerConfig.getNickname() };
			else {
				String whereArgs2[] = new String[whereArgs.length + 1];
				for (int i = 0; i < whereArgs.length; i++)
					whereArgs2[i] = whereArgs[i];
				whereArgs2[whereArgs.length] =  ServerConfig.getNickname();
				whereArgs = whereArgs2;
			}
		}
		try {
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			col = db.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return col;
	}

	/**
	 * Returns the new row id, or -1 when the insert fails or throws. Only HBSMS rows get their
	 * owner filled in, and the put changes the caller's ContentValues.
	 */
	public final long insert(String table, ContentValues values) {
		long row = -1L;
		try {
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			if(table.equals("HBSMS")){
				values.put("userid",  ServerConfig.getNickname());	
			}
			row = db.insert(table, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	/**
	 * Returns a cursor on the still-open database, which the caller must close. A table can match
	 * only one of the two names, so at most one owner condition is added.
	 */
	public final Cursor query(String table, String[] columns, String whereClause, String[] whereArgs, String sortOrder) {
		SQLiteDatabase db = sqlHelper.getReadableDatabase();
		String[] whereArgs2;
		if(table.equals("HBSMS")){
			if (whereClause == null)
				whereClause = "userid=?";
			else 
				whereClause += " and userid=?";
			if (whereArgs == null)
				whereArgs2 = new String[] {  ServerConfig.getNickname()	};
			else {
				whereArgs2 = new String[whereArgs.length + 1];
				for (int i = 0; i < whereArgs.length; i++)
					whereArgs2[i] = whereArgs[i];
				whereArgs2[whereArgs.length] =  ServerConfig.getNickname();
				
			}
		}else{
			// Other tables keep the caller's arguments, so the HBUser step below can extend them.
			whereArgs2=whereArgs;
		}
		if(table.equals("HBUser")){
			if (whereClause == null)
				whereClause = "userID=?";
			else 
				whereClause += " and userID=?";
			if (whereArgs2 == null)
				whereArgs2 = new String[] {  ServerConfig.getNickname()	};
			else {
				String whereArgs3[] = new String[whereArgs2.length + 1];
				for (int i = 0; i < whereArgs2.length; i++)
					whereArgs3[i] = whereArgs2[i];
				whereArgs3[whereArgs2.length] =  ServerConfig.getNickname();
				whereArgs2 = whereArgs3;
			}
			
		}
		Cursor cursor = db.query(table, columns, whereClause, whereArgs2, null, null, sortOrder);
		return cursor;
	}

	/**
	 * Returns false if the statement throws, true otherwise.
	 */
	public final boolean execSQL(String sql) {
		try {
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			db.execSQL(sql);
			db.close();			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Runs SQL with no bound arguments and returns its cursor, or null on error; the caller closes
	 * the cursor.
	 */
	public final Cursor rawQuery(String sql) {
		Cursor ret = null;
		try {
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			ret = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
