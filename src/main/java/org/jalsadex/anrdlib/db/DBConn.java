package org.jalsadex.anrdlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. The start opens it once with the app's Context; every other part reads it
 * through here.
 */
public class DBConn extends SQLiteOpenHelper {

	private static final String DB_NAME = "anrdAcunt.db";
	private static final int DB_VERSION = 1;
	private static DBConn dbConn;

	private DBConn(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static void open(Context context) {
		if (dbConn != null)
			dbConn.close();
		dbConn = new DBConn(context.getApplicationContext());
	}

	public static SQLiteDatabase getReadableDB() {
		return dbConn.getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// accounting documents
		db.execSQL("CREATE TABLE AccDoc (_id INTEGER PRIMARY KEY AUTOINCREMENT, docDate TEXT, descr TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
