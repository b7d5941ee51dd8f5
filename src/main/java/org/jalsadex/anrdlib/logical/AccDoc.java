package org.jalsadex.anrdlib.logical;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * An accounting document, a row of the AccDoc table.
 */
public class AccDoc {

	public static long getCount(SQLiteDatabase db) {
		return DatabaseUtils.queryNumEntries(db, "AccDoc");
	}
}
