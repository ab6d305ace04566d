/*
 * Gives read access to the HBSystem table of handbb.db through the com.bakuserInfo authority. The
 * static matcher maps .../HBSystem to code 1 (all rows) and .../HBSystem/<number> to code 2 (one
 * row by id); getType and query accept only these two. insert returns null, and update and delete
 * return 0, without touching the database.
 */
package alvoVan.max.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class MyContentProvider extends ContentProvider{
	private static final UriMatcher uriMatcher;
	private SQLiteOpenHelper dbHelper;


	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		String mimeType;
		switch (uriMatcher.match(uri)) {
		case 1:
			mimeType = "vnd.android.cursor.dir/HBSystem";
			break;
		case 2:
			mimeType = "vnd.android.cursor.item/HBSystem";
			break;
		default:
			// Unmatched URIs throw rather than return null.
			throw new IllegalArgumentException("Unknown URL");
		}
		return mimeType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// Creating the helper does not open the file; the first query does.
		dbHelper = new DatabaseOpenHelper(this, getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setTables("HBSystem");
			break;
		case 2:
			qb.setTables("HBSystem");
			// # matches only digits, so for HBSystem/12 the segment at index 1 is "12" and "id=12"
			// is ANDed with any selection.
			qb.appendWhere("id=");
			qb.appendWhere(uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		Cursor c = qb.query(dbHelper.getReadableDatabase(), projection,
				selection, selectionArgs, null, null, sortOrder);
		if (c == null)
			Log.e("MyContentProvider", "HBSystem.query: failed");
		else
			c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.bakuserInfo", "HBSystem", 1);
		uriMatcher.addURI("com.bakuserInfo", "HBSystem" + "/#", 2);
	}

}
