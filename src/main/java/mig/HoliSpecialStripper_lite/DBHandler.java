package mig.HoliSpecialStripper_lite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps the SQLite database "ScoreDB" and its single table of player names and scores.
 */
class DBHandler {

	// Database Name
	private static final String DATABASE_NAME = "ScoreDB";

	// Table Name
	private static final String scoreTable = "ScoreTable";

	// Field Names of the Table
	String _Id_key = "_Id";
	String player_name_key = "player";
	String score_key = "score";

	// table creation script
	String createTable = "create table " + scoreTable + "(" + _Id_key
			+ " integer primary key autoincrement," + player_name_key
			+ " text," + score_key + " integer);";

	// Database Object
	private SQLiteDatabase db;

	// Context of the application using the DB Handler
	Context ctx;

	// Constructor of the class
	// Create a new Database and its Table and open it
	public DBHandler(Context ctx) {
		this.ctx = ctx;
		try {

			// Creates the database file if it does not exist. On failure the error is only printed
			// and db stays null.
			db = ctx.openOrCreateDatabase(DATABASE_NAME,
					SQLiteDatabase.OPEN_READWRITE, null);
			// The table is created only on the first run, when the probe query fails.
			if (!tableExists(scoreTable))
				db.execSQL(createTable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Check whether the Table Exist , and
	// Return true if it exist and false otherwise
	public boolean tableExists(String tableName) {
		Cursor c = null;
		boolean tableExists = true;

		try {
			// Querying a table that does not exist throws, and any exception here counts as the
			// table being missing.
			c = db.query(tableName, null, null, null, null, null, null);
			if (c == null) {
				// control should not come here
				// this should have been caught in the catch part
				tableExists = false;
			} else {

				c.close();
			}
		} catch (Exception e) {
			tableExists = false;
			if (c != null) /* Exception on query, close it */
			{
				c.close();
			}
		}
		return tableExists;
	}

	// Method to be called to close the DB
	public void close() {
		db.close();
	}

	// Create Row
	// Insert the values into the player name and score
	// row_id contains the unique id
	// if it is -1 then its not successfull
	// else it will return the unique id of the new row
	public long createRow(String name, int score) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(player_name_key, name);
		initialValues.put(score_key, score);
		return db.insert(scoreTable, null, initialValues);
	}

	// Delete Row
	// Delete from the table where the id matches
	// _id is the primary key
	public void deleteRow(long row_id) {
		// SQLite matches column names case-insensitively, so "_id" refers to the _Id column.
		db.delete(scoreTable, "_id=" + row_id, null);
	}

	public void deleteAllRow() {
		db.execSQL("delete from " + scoreTable);
	}

	// Retrieve All Rows
	public Cursor fetchAllRows() {
		Cursor cursor = null;
		try {
			// Rows are sorted by score in ascending order. Returns null when the query throws, and
			// the caller owns the returned cursor and must close it.
			cursor = db.query(scoreTable, new String[] { _Id_key,
					player_name_key, score_key }, null, null, null, null,
					score_key);
		} catch (SQLException e) {
			e.printStackTrace();

		}
		return cursor;
	}

}
