package com.tellera.psihologija.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.tellera.psihologija.R;
import com.tellera.psihologija.model.Answer;
import com.tellera.psihologija.model.AnswerOfExaminee;
import com.tellera.psihologija.model.ExamineePoll;
import com.tellera.psihologija.model.Poll;
import com.tellera.psihologija.model.PollPeriod;
import com.tellera.psihologija.model.Question;
import com.tellera.psihologija.model.TempData;
import com.tellera.psihologija.util.AppData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class deals with the basic operations in the database. It has methods for
 * creating tables, inserting, updating, deleting, getting data, etc.
 */
public class DBAdapter {

	/** Log tag for the current class */
	static final String TAG = "DBAdapter";

	/** Name of the database */
	static final String DATABASE_NAME = "MyDB";

	/** Version of the database with which it is launched */
	static final int DATABASE_VERSION = 1;

	/**
	 * Table and column names in the database
	 */
	static final String DATABASE_TABLE_EXAMINEE_POLL = "examinee_poll";
	static final String DATABASE_TABLE_POLL_PERIOD = "poll_period";
	static final String DATABASE_TABLE_POLL = "poll";
	static final String DATABASE_TABLE_QUESTION = "question";
	static final String DATABASE_TABLE_ANSWER = "answer";
	static final String DATABASE_TABLE_ANSWERS_OF_EXAMINEE = "answers_of_examinee";
	static final String DATABASE_TABLE_SENT_DATA = "sent_data";
	static final String DATABASE_TABLE_TEMP_DATA = "temp_data";
	static final String KEY_API_ID = "api_id";
	/**
	 * The _id name is what Android's CursorAdapter expects as the row id column.
	 */
	static final String KEY_ROWID = "_id";
	static final String KEY_EMAIL = "email";
	static final String KEY_POLL_ID = "poll_id";
	static final String KEY_EXAMINEE_ID = "examinee_id";
	static final String KEY_DAYS_COMPLETED = "days_completed";
	static final String KEY_COMPLETED = "completed";
	static final String KEY_PERIOD_END = "period_end";
	static final String KEY_PERIOD_START = "period_start";
	static final String KEY_NUMBERS_OF_POLLS = "number_of_polls";
	static final String KEY_NOTIFICATIONS = "notifications";
	static final String KEY_NUMBER_OF_DAYS = "number_of_days";
	static final String KEY_DISCLAIMER = "disclaimer";
	static final String KEY_POLL_PERIOD_ID = "poll_period_id";
	static final String KEY_NAME = "name";
	static final String KEY_QUESTION_ID = "question_id";
	static final String KEY_TEXT = "text";
	static final String KEY_OCP_ORDER_COLUMN = "ocp_order_column";
	static final String KEY_ONLY_FIRST_PERIOD = "only_first_period";
	static final String KEY_LAST_DISPLAYED_DAY_OF_YEAR = "last_displayed_day_of_year";
	static final String KEY_ANSWER_TYPE = "answer_type";
	static final String KEY_LABEL = "label";
	static final String KEY_ANSWER_VALUE = "answer_value";
	static final String KEY_ANSWER_ID = "answer_id";
	static final String KEY_EXAMINEE_POLL_ID = "examinee_poll_id";
	static final String KEY_ANSWER_TIME = "answer_time";
	static final String KEY_PERIOD_ID = "period_id";
	static final String KEY_YEAR = "year";
	static final String KEY_DAY = "day";
	/**
	 * next_question_id exists in both answer and answers_of_examinee and is NOT NULL in both.
	 */
	static final String KEY_NEXT_QUESTION_ID = "next_question_id";

	/** An instance of the database. */
	SQLiteDatabase db;

	/** Strings for create tables in database */
	static final String DATABASE_CREATE_TABLE_EXAMINEE_POLL = "create table "
			+ DATABASE_TABLE_EXAMINEE_POLL + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_API_ID
			+ " integer not null, " + KEY_EMAIL + " text not null, "
			+ KEY_POLL_ID + " integer not null, " + KEY_EXAMINEE_ID
			+ " integer not null, " + KEY_DAYS_COMPLETED
			+ " integer not null, " + KEY_COMPLETED + " integer not null);";

	static final String DATABASE_CREATE_TABLE_POLL_PERIOD = "create table "
			+ DATABASE_TABLE_POLL_PERIOD + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + " " + KEY_API_ID
			+ " integer not null, " + KEY_POLL_ID + " integer not null, "
			+ KEY_PERIOD_START + " integer not null, " + KEY_PERIOD_END
			+ " integer not null, " + KEY_NUMBERS_OF_POLLS
			+ " integer not null, " + KEY_NOTIFICATIONS + " text);";

	static final String DATABASE_CREATE_TABLE_POLL = "create table "
			+ DATABASE_TABLE_POLL + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_API_ID
			+ " integer not null, " + KEY_NAME + " text not null, " + " "
			+ KEY_NUMBER_OF_DAYS + " integer not null, " + KEY_DISCLAIMER
			+ " text not null);";

	static final String DATABASE_CREATE_TABLE_QUESTION = "create table "
			+ DATABASE_TABLE_QUESTION + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_API_ID
			+ " integer not null, " + KEY_POLL_ID + " integer not null, "
			+ KEY_TEXT + " text not null, " + KEY_OCP_ORDER_COLUMN
			+ " integer not null, " + KEY_ANSWER_TYPE + " integer not null, "
			+ KEY_ONLY_FIRST_PERIOD + " integer not null, "
			+ KEY_LAST_DISPLAYED_DAY_OF_YEAR + " integer not null);";

	static final String DATABASE_CREATE_TABLE_ANSWER = "create table "
			+ DATABASE_TABLE_ANSWER + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_API_ID
			+ " integer not null, " + KEY_QUESTION_ID + " integer not null, "
			+ KEY_ANSWER_VALUE + " text not null, " + KEY_LABEL
			+ " text not null, " + KEY_OCP_ORDER_COLUMN + " integer not null, "
			+ KEY_NEXT_QUESTION_ID + " integer not null);";

	static final String DATABASE_CREATE_TABLE_ANSWERS_OF_EXAMINEE = "create table "
			+ DATABASE_TABLE_ANSWERS_OF_EXAMINEE
			+ " ("
			+ KEY_ROWID
			+ " integer primary key autoincrement, "
			+ " "
			+ KEY_QUESTION_ID
			+ " integer not null, "
			+ KEY_ANSWER_ID
			+ " integer not null, "
			+ KEY_EXAMINEE_POLL_ID
			+ " integer not null, "
			+ KEY_POLL_PERIOD_ID
			+ " integer not null, "
			+ KEY_ANSWER_TIME
			+ " integer not null, " + KEY_ANSWER_VALUE + " text, " + KEY_NEXT_QUESTION_ID + " integer not null);";

	static final String DATABASE_CREATE_TABLE_SENT_DATA = "create table "
			+ DATABASE_TABLE_SENT_DATA + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_PERIOD_ID
			+ " integer not null, " + KEY_YEAR + " integer not null, " + KEY_DAY
			+ " integer not null);";

	/**
	 * The sent_counter, sent_data_day and sent_data_year names appear as literals here and in
	 * every temp_data query. They must be changed together.
	 */
	static final String DATABASE_CREATE_TABLE_TEMP_DATA = "create table "
			+ DATABASE_TABLE_TEMP_DATA + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + " " + KEY_POLL_ID
			+ " integer not null, " + KEY_POLL_PERIOD_ID
			+ " integer not null, " + "sent_counter"
			+ " integer not null, " + "sent_data_day"
			+ " integer not null, " + "sent_data_year"
			+ " integer not null);";

	/** Strings for dropping tables from the database */
	static final String DATABASE_DROP_TABLE_EXAMINEE_POLL = "DROP TABLE IF EXISTS "
			+ DATABASE_TABLE_EXAMINEE_POLL;

	static final String DATABASE_DROP_TABLE_POLL_PERIOD = "DROP TABLE IF EXISTS "
			+ DATABASE_TABLE_POLL_PERIOD;

	static final String DATABASE_DROP_TABLE_POLL = "DROP TABLE IF EXISTS "
			+ DATABASE_TABLE_POLL;

	static final String DATABASE_DROP_TABLE_QUESTION = "DROP TABLE IF EXISTS "
			+ DATABASE_TABLE_QUESTION;

	static final String DATABASE_DROP_TABLE_ANSWER = "DROP TABLE IF EXISTS "
			+ DATABASE_TABLE_ANSWER;

	static final String DATABASE_DROP_TABLE_ANSWERS_OF_EXAMINEE = "DROP TABLE IF EXISTS "
			+ DATABASE_TABLE_ANSWERS_OF_EXAMINEE;

	static final String DATABASE_DROP_TABLE_SENT_DATA = "DROP TABLE IF EXISTS "
			+ DATABASE_TABLE_SENT_DATA;

	static final String DATABASE_DROP_TABLE_TEMP_DATA = "DROP TABLE IF EXISTS "
			+ DATABASE_TABLE_TEMP_DATA;

	/** It supports creating and updating the database. */
	DatabaseHelper DBHelper;

	/** The context used to open the database and to show messages. */
	final Context context;

	// Constructor
	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * It supports creating and updating the database.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Constructs a new instance of DatabaseHelper class.
		 * 
		 * @param context
		 */
		DatabaseHelper(Context context) {
			// Raising DATABASE_VERSION above the stored version makes onUpgrade run, which drops
			// every table and its data.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No foreign keys are declared, so creation order does not matter. A statement that
			// throws skips the creates after it, and the exception is only printed.
			try {
				db.execSQL(DATABASE_CREATE_TABLE_EXAMINEE_POLL);
				db.execSQL(DATABASE_CREATE_TABLE_POLL_PERIOD);
				db.execSQL(DATABASE_CREATE_TABLE_POLL);
				db.execSQL(DATABASE_CREATE_TABLE_QUESTION);
				db.execSQL(DATABASE_CREATE_TABLE_ANSWER);
				db.execSQL(DATABASE_CREATE_TABLE_ANSWERS_OF_EXAMINEE);
				db.execSQL(DATABASE_CREATE_TABLE_SENT_DATA);
				db.execSQL(DATABASE_CREATE_TABLE_TEMP_DATA);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		/**
		 * It drops all the tables and runs the onCreate method.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// IF EXISTS lets the drops succeed even when a table was never created.
			db.execSQL(DATABASE_DROP_TABLE_EXAMINEE_POLL);
			db.execSQL(DATABASE_DROP_TABLE_POLL_PERIOD);
			db.execSQL(DATABASE_DROP_TABLE_POLL);
			db.execSQL(DATABASE_DROP_TABLE_QUESTION);
			db.execSQL(DATABASE_DROP_TABLE_ANSWER);
			db.execSQL(DATABASE_DROP_TABLE_ANSWERS_OF_EXAMINEE);
			db.execSQL(DATABASE_DROP_TABLE_SENT_DATA);
			db.execSQL(DATABASE_DROP_TABLE_TEMP_DATA);
			// Tables are recreated empty. Nothing is carried over from the old version.
			onCreate(db);
		}
	}

	/**
	 * It opens database in writable state.
	 * 
	 * @return - this adapter
	 * @throws SQLException
	 */
	public DBAdapter open() throws SQLException {
		// The first call creates the database, or upgrades it when the version differs. The
		// connection is shared through the helper until close().
		db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * It closes database.
	 */
	public void close() {
		// Closing the helper invalidates db. Every query method except the self-opening ones needs
		// open() to have been called again.
		DBHelper.close();
	}

	/**
	 * It removes all information from the database.
	 */
	public void emptyDatabase() {
		// Only rows are deleted. The tables and their schema stay, despite the log text.
		Log.w(TAG, "Drop all database tables");
		emptyExamineePolls();
		emptyPollPeriods();
		emptyPoll();
		emptyQuestion();
		emptyAnswer();
		emptyAnswerOfExaminee();
		emptySentData();
		emptyTempData();
	}

	// INSERT an examinee_poll data into the database
	/**
	 * @param email
	 * @param pollId
	 * @param examineeId
	 * @param apiId
	 * @param daysCompleted
	 * @param completed
	 * @return - the entry ID, or -1 if an error occurred
	 */
	public long insertExamineePoll(String email, int pollId, int examineeId,
			int apiId, int daysCompleted, int completed) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_EMAIL, email);
		initialValues.put(KEY_POLL_ID, pollId);
		initialValues.put(KEY_EXAMINEE_ID, examineeId);
		initialValues.put(KEY_API_ID, apiId);
		initialValues.put(KEY_DAYS_COMPLETED, daysCompleted);
		initialValues.put(KEY_COMPLETED, completed);
		return db.insert(DATABASE_TABLE_EXAMINEE_POLL, null, initialValues);
	}
	
	/**
	 * 
	 * @param pollId
	 * @param pollPeriodId
	 * @param sentCounter
	 * @param sentDataDay
	 * @param sentDataYear
	 * @return - the entry ID, or -1 if an error occurred
	 */
	public long insertTempData(int pollId, int pollPeriodId, int sentCounter,
			int sentDataDay, int sentDataYear) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_POLL_ID, pollId);
		initialValues.put(KEY_POLL_PERIOD_ID, pollPeriodId);
		initialValues.put("sent_counter", sentCounter);
		initialValues.put("sent_data_day", sentDataDay);
		initialValues.put("sent_data_year", sentDataYear);
		return db.insert(DATABASE_TABLE_TEMP_DATA, null, initialValues);
	}

	/**
	 * 
	 * @param pollId
	 * @param pollPeriod
	 * @param day
	 * @param year
	 * @return the newest matching entry, or null if there is none
	 * @throws SQLException
	 */
	public TempData getTempData(int pollId, int pollPeriod, int day, int year)
			throws SQLException {
		String query = "";

		// The quoted numbers still match the integer columns, since SQLite applies the column's
		// integer affinity to a text literal before comparing. Ordering by _id descending makes
		// the first row the newest insert.
		query = "SELECT " + KEY_ROWID + ", " + KEY_POLL_ID + ", " + KEY_POLL_PERIOD_ID + ", " + "sent_counter" + ", " + "sent_data_day" + ", " + "sent_data_year"
                + " FROM " + DATABASE_TABLE_TEMP_DATA + " WHERE "
				+ KEY_POLL_ID + " = '" + pollId + "'" + " AND " + KEY_POLL_PERIOD_ID + " = '" + pollPeriod + "'" + " AND " + "sent_data_day" + " = '" + day + "'" + " AND " + "sent_data_year" + " = '" + year + "' ORDER "
				+ " BY " + KEY_ROWID + " DESC ";

		Cursor cursor = db.rawQuery(query, null);
		// Columns are read by position, so the SELECT order must match the TempData constructor
		// order: _id, poll_id, poll_period_id, sent_counter, sent_data_day, sent_data_year.
		if (cursor != null && cursor.moveToFirst()) {
			TempData tempData = new TempData(cursor.getInt(0), cursor.getInt(1),
					cursor.getInt(2), cursor.getInt(3), cursor.getInt(4),
					cursor.getInt(5));
			cursor.close();
			return tempData;
		} else {
            cursor.close();
            return null;
        }
	}

    /**
     *
     * @return all entries of the temp_data table
     * @throws SQLException
     */
    public ArrayList<TempData> getTempDataArray() throws SQLException {
        ArrayList<TempData> tempDataList = new ArrayList<TempData>();
        String query = "";
        query = "SELECT " + KEY_ROWID + ", " + KEY_POLL_ID + ", " + KEY_POLL_PERIOD_ID + ", " + "sent_counter" + ", " + "sent_data_day" + ", " + "sent_data_year"
                + " FROM " + DATABASE_TABLE_TEMP_DATA;

        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                TempData tempData = new TempData(cursor.getInt(0), cursor.getInt(1),
                        cursor.getInt(2), cursor.getInt(3), cursor.getInt(4),
                        cursor.getInt(5));
                tempDataList.add(tempData);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return tempDataList;
    }

	// DELETE a particular examinee poll
	/**
	 * @param id
	 * @return
	 */
	public boolean deleteExamineePoll(long id) {
		// The row is matched by local _id. The return value is true only when at least one row was
		// removed.
		return db.delete(DATABASE_TABLE_EXAMINEE_POLL, KEY_ROWID + "=" + id,
				null) > 0;
	}

	/**
	 * @param apiId
	 * @return
	 */
	public boolean deleteUserByApiId(int apiId) {
		return db.delete(DATABASE_TABLE_EXAMINEE_POLL, KEY_API_ID + "="
				+ apiId, null) > 0;
	}

	// RETRIEVE the data from examinee_poll table
	/**
	 * @return
	 */
	public Cursor getAllExamineePoll() {
		return db.query(DATABASE_TABLE_EXAMINEE_POLL, new String[] { KEY_ROWID,
				KEY_API_ID, KEY_EMAIL, KEY_POLL_ID, KEY_EXAMINEE_ID,
				KEY_DAYS_COMPLETED, KEY_COMPLETED }, null, null, null, null,
				null);
	}

	/**
	 * @param email
	 * @return
	 * @throws SQLException
	 */
	public boolean isExistingExamineePoll(String email, int poll_id)
			throws SQLException {
		// The poll_id argument is compared with the api_id column, not the poll_id column. The
		// email goes in as a bound parameter.
		Cursor mCursor = db.query(true, DATABASE_TABLE_EXAMINEE_POLL,
				new String[] { KEY_ROWID, KEY_API_ID, KEY_EMAIL, KEY_POLL_ID,
						KEY_EXAMINEE_ID, KEY_DAYS_COMPLETED, KEY_COMPLETED },
				KEY_EMAIL + "=?" + " AND " + KEY_API_ID + "='"
						+ poll_id + "'", new String[] { String.valueOf(email) },
				null, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.close();
			return true;
		} else {
			mCursor.close();
			return false;
		}
	}

	// RETRIEVE a particular examinee poll data
	/**
	 * @param rowId
	 * @return
	 * @throws SQLException
	 */
	public Cursor getExamineePoll(long rowId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_EXAMINEE_POLL,
				new String[] { KEY_ROWID, KEY_API_ID, KEY_EMAIL, KEY_POLL_ID,
						KEY_EXAMINEE_ID, KEY_DAYS_COMPLETED, KEY_COMPLETED },
				KEY_ROWID + "=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			// The result of moveToFirst is ignored. On no match the cursor is empty and stays
			// before the first row, so the caller must check it and close it.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * @param apiId
	 * @return
	 * @throws SQLException
	 */
	public Cursor getExamineePollByApiId(long apiId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_EXAMINEE_POLL,
				new String[] { KEY_ROWID, KEY_API_ID, KEY_EMAIL, KEY_POLL_ID,
						KEY_EXAMINEE_ID, KEY_DAYS_COMPLETED, KEY_COMPLETED },
				KEY_API_ID + "=" + apiId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * @param examineeId
	 * @param apiId
	 * @param email
	 * @param pollId
	 * @param rowId
	 * @param daysCompleted
	 * @param completed
	 * @return
	 */
	public boolean updateExamineePoll(long rowId, String email, int pollId,
			int examineeId, int apiId, int daysCompleted, int completed) {
		ContentValues args = new ContentValues();
		args.put(KEY_EMAIL, email);
		args.put(KEY_POLL_ID, pollId);
		args.put(KEY_EXAMINEE_ID, examineeId);
		args.put(KEY_API_ID, apiId);
		args.put(KEY_DAYS_COMPLETED, daysCompleted);
		args.put(KEY_COMPLETED, completed);
		return db.update(DATABASE_TABLE_EXAMINEE_POLL, args, KEY_ROWID + "="
				+ rowId, null) > 0;
	}
	
	public boolean updateTempData(long rowId, int pollId, int pollPeriodId, int sentCounter,
			int sentDataDay, int sentDataYear) {
		ContentValues args = new ContentValues();
		args.put(KEY_POLL_ID, pollId);
		args.put(KEY_POLL_PERIOD_ID, pollPeriodId);
		args.put("sent_counter", sentCounter);
		args.put("sent_data_day", sentDataDay);
		args.put("sent_data_year", sentDataYear);
		return db.update(DATABASE_TABLE_TEMP_DATA, args, KEY_ROWID + "="
				+ rowId, null) > 0;
	}

	/**
	 * Every temp_data row with this poll period id is reset, whatever its poll, day or year.
	 */
	public boolean resetTempDataSentCounter(int pollPeriodId) {
		ContentValues args = new ContentValues();
		args.put("sent_counter", 0);
		return db.update(DATABASE_TABLE_TEMP_DATA, args, KEY_POLL_PERIOD_ID +
                "=" + pollPeriodId, null) > 0;
	}

	/**
	 * Like resetTempDataSentCounter, this updates every row with the given poll period id.
	 */
	public boolean setTempDataDataSentDay(int pollPeriodId, int day, int year) {
		ContentValues args = new ContentValues();
		args.put("sent_data_day", day);
		args.put("sent_data_year", year);
		return db.update(DATABASE_TABLE_TEMP_DATA, args,
				KEY_POLL_PERIOD_ID + "=" + pollPeriodId, null) > 0;
	}

	// UPDATE an examinee poll
	/**
	 * @param examineeId
	 * @param apiId
	 * @param email
	 * @param pollId
	 * @param daysCompleted
	 * @param completed
	 * @return
	 */
	public boolean updateExamineePollByApiId(String email, int pollId,
			int examineeId, int apiId, int daysCompleted, int completed) {
		ContentValues args = new ContentValues();
		args.put(KEY_EMAIL, email);
		args.put(KEY_POLL_ID, pollId);
		args.put(KEY_EXAMINEE_ID, examineeId);
		args.put(KEY_API_ID, apiId);
		args.put(KEY_DAYS_COMPLETED, daysCompleted);
		args.put(KEY_COMPLETED, completed);
		return db.update(DATABASE_TABLE_EXAMINEE_POLL, args, KEY_API_ID + "="
				+ apiId, null) > 0;
	}

	/**
	 * @param email
	 * @return
	 * @throws SQLException
	 */
	public int getExamineePollApiId(String email) throws SQLException {
		String query = "SELECT " + KEY_API_ID + " FROM "
				+ DATABASE_TABLE_EXAMINEE_POLL + " WHERE " + KEY_EMAIL
				+ "= ?";
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(email) });
		if (cursor != null) {
			cursor.moveToFirst();
		}
		// Requires at least one row for the email. With no match, the cursor stays before the
		// first row and getInt throws. With several matches, the first returned row wins, in no
		// defined order.
		int result = cursor.getInt(0);
		cursor.close();
		return result;
	}

	/**
	 * @param email
	 * @return
	 * @throws SQLException
	 */
	public int getExamineePollId(String email) throws SQLException {
		String query = "SELECT " + KEY_ROWID + " FROM "
				+ DATABASE_TABLE_EXAMINEE_POLL + " WHERE " + KEY_EMAIL
				+ "= ?";
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(email) });
		if (cursor != null) {
			cursor.moveToFirst();
		}
		// Same rule as getExamineePollApiId: at least one row for the email must exist, or getInt
		// throws.
		int result = cursor.getInt(0);
		cursor.close();
		return result;
	}

	/**
	 * Remove all data from examinee_poll table
	 */
	public void emptyExamineePolls() {
		db.delete(DATABASE_TABLE_EXAMINEE_POLL, null, null);
	}

	// INSERT a poll_period data into the database
	/**
	 * @param apiId
	 * @param pollId
	 * @param periodStart
	 * @param periodEnd
	 * @param numbersOfPoll
	 * @param notifications
	 * @return - the entry ID, or -1 if an error occurred
	 */
	public long insertPollPeriod(int apiId, int pollId, int periodStart,
			int periodEnd, int numbersOfPoll, String notifications) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_API_ID, apiId);
		initialValues.put(KEY_POLL_ID, pollId);
		initialValues.put(KEY_PERIOD_START, periodStart);
		initialValues.put(KEY_PERIOD_END, periodEnd);
		initialValues.put(KEY_NUMBERS_OF_POLLS, numbersOfPoll);
		initialValues.put(KEY_NOTIFICATIONS, notifications);
		return db.insert(DATABASE_TABLE_POLL_PERIOD, null, initialValues);
	}

	// DELETE a particular poll period
	/**
	 * @param id
	 * @return
	 */
	public boolean deletePollPeriod(long id) {
		return db.delete(DATABASE_TABLE_POLL_PERIOD, KEY_ROWID + "=" + id,
				null) > 0;
	}

	/**
	 * @param apiId
	 * @return
	 */
	public boolean deletePollPeriodByApiId(int apiId) {
		return db.delete(DATABASE_TABLE_POLL_PERIOD, KEY_API_ID + "=" + apiId,
				null) > 0;
	}

	// RETRIEVE the data from poll_period table
	/**
	 * @return
	 */
	public Cursor getAllPollPeriod() {
		return db.query(DATABASE_TABLE_POLL_PERIOD, new String[] { KEY_ROWID,
				KEY_API_ID, KEY_POLL_ID, KEY_PERIOD_START, KEY_PERIOD_END,
				KEY_NUMBERS_OF_POLLS, KEY_NOTIFICATIONS }, null, null, null,
				null, null);
	}

	/**
	 * @param apiId
	 * @return
	 * @throws SQLException
	 */
	public boolean isExistingPollPeriod(int poll_id, int apiId)
			throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_POLL_PERIOD,
				new String[] { KEY_ROWID, KEY_API_ID, KEY_POLL_ID,
						KEY_PERIOD_START, KEY_PERIOD_END, KEY_NUMBERS_OF_POLLS,
						KEY_NOTIFICATIONS }, KEY_POLL_ID + "='" + poll_id
						+ "'" + " AND " + KEY_API_ID + "='" + apiId + "'",
				null, null, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.close();
			return true;
		} else {
			mCursor.close();
			return false;
		}
	}

	// RETRIEVE a particular poll_period data
	/**
	 * @param rowId
	 * @return
	 * @throws SQLException
	 */
	public Cursor getPollPeriod(long rowId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_POLL_PERIOD,
				new String[] { KEY_ROWID, KEY_API_ID, KEY_POLL_ID,
						KEY_PERIOD_START, KEY_PERIOD_END, KEY_NUMBERS_OF_POLLS,
						KEY_NOTIFICATIONS }, KEY_ROWID + "=" + rowId, null,
				null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * @param apiId
	 * @return
	 * @throws SQLException
	 */
	public Cursor getPollPeriodByApiId(long apiId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_POLL_PERIOD,
				new String[] { KEY_ROWID, KEY_API_ID, KEY_POLL_ID,
						KEY_PERIOD_START, KEY_PERIOD_END, KEY_NUMBERS_OF_POLLS,
						KEY_NOTIFICATIONS }, KEY_API_ID + "=" + apiId, null,
				null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// UPDATE a poll_period
	/**
	 * @param periodStart
	 * @param periodEnd
	 * @param rowId
	 * @param pollId
	 * @param apiId
	 * @param numbersOfPolls
	 * @param notifications
	 * @return
	 */
	public boolean updatePollPeriod(long rowId, int apiId, int pollId,
			int periodStart, int periodEnd, int numbersOfPolls,
			String notifications) {
		ContentValues args = new ContentValues();
		args.put(KEY_API_ID, apiId);
		args.put(KEY_POLL_ID, pollId);
		args.put(KEY_PERIOD_START, periodStart);
		args.put(KEY_PERIOD_END, periodEnd);
		args.put(KEY_NUMBERS_OF_POLLS, numbersOfPolls);
		args.put(KEY_NOTIFICATIONS, notifications);
		return db.update(DATABASE_TABLE_POLL_PERIOD, args, KEY_ROWID + "="
				+ rowId, null) > 0;
	}

	// UPDATE poll_period
	/**
	 * @param periodStart
	 * @param periodEnd
	 * @param pollId
	 * @param apiId
	 * @param numbersOfPolls
	 * @param notifications
	 * @return
	 */
	public boolean updatePollPeriodByApiId(int apiId, int pollId,
			int periodStart, int periodEnd, int numbersOfPolls,
			String notifications) {
		ContentValues args = new ContentValues();
		args.put(KEY_API_ID, apiId);
		args.put(KEY_POLL_ID, pollId);
		args.put(KEY_PERIOD_START, periodStart);
		args.put(KEY_PERIOD_END, periodEnd);
		args.put(KEY_NUMBERS_OF_POLLS, numbersOfPolls);
		args.put(KEY_NOTIFICATIONS, notifications);
		return db.update(DATABASE_TABLE_POLL_PERIOD, args, KEY_API_ID + "="
				+ apiId, null) > 0;
	}

	/**
	 * Remove all data from poll_period table
	 */
	public void emptyPollPeriods() {
		db.delete(DATABASE_TABLE_POLL_PERIOD, null, null);
	}

	// INSERT a poll data into the database
	/**
	 * @param apiId
	 * @param name
	 * @param numberOfDays
	 * @param disclaimer
	 * @return - the entry ID, or -1 if an error occurred
	 */
	public long insertPoll(int apiId, String name, int numberOfDays,
			String disclaimer) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_API_ID, apiId);
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_NUMBER_OF_DAYS, numberOfDays);
		initialValues.put(KEY_DISCLAIMER, disclaimer);
		return db.insert(DATABASE_TABLE_POLL, null, initialValues);
	}

	// DELETE a particular poll
	/**
	 * @param id
	 * @return
	 */
	public boolean deletePoll(long id) {
		return db.delete(DATABASE_TABLE_POLL, KEY_ROWID + "=" + id, null) > 0;
	}

	/**
	 * @param apiId
	 * @return
	 */
	public boolean deletePollByApiId(int apiId) {
		return db.delete(DATABASE_TABLE_POLL, KEY_API_ID + "=" + apiId, null) > 0;
	}

	// RETRIEVE the data from polls table
	/**
	 * @return
	 */
	public Cursor getAllPoll() {
		return db.query(DATABASE_TABLE_POLL, new String[] { KEY_ROWID,
				KEY_API_ID, KEY_NUMBER_OF_DAYS, KEY_NAME, KEY_DISCLAIMER },
				null, null, null, null, null);
	}

	/**
	 * @param apiId
	 * @return
	 * @throws SQLException
	 */
	public boolean isExistingPoll(int apiId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_POLL, new String[] {
				KEY_ROWID, KEY_API_ID, KEY_NUMBER_OF_DAYS, KEY_DISCLAIMER },
				KEY_API_ID + "='" + apiId + "'", null, null, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.close();
			return true;
		} else {
			mCursor.close();
			return false;
		}
	}

	// RETRIEVE a particular poll data
	/**
	 * @param rowId
	 * @return
	 * @throws SQLException
	 */
	public Cursor getPoll(long rowId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_POLL, new String[] {
				KEY_ROWID, KEY_API_ID, KEY_NUMBER_OF_DAYS, KEY_NAME,
				KEY_DISCLAIMER }, KEY_ROWID + "=" + rowId, null, null, null,
				null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * @param apiId
	 * @return
	 * @throws SQLException
	 */
	public Poll getPollByApiId(long apiId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_POLL, new String[] {
				KEY_ROWID, KEY_API_ID, KEY_NUMBER_OF_DAYS, KEY_NAME,
				KEY_DISCLAIMER }, KEY_API_ID + "=" + apiId, null, null, null,
				null, null);
		if (mCursor != null && mCursor.moveToFirst()) {
			// The projection puts number_of_days before name, and the Poll constructor receives
			// them in that order.
			Poll poll = new Poll(mCursor.getLong(0), mCursor.getInt(1),
					mCursor.getInt(2), mCursor.getString(3),
					mCursor.getString(4));
			mCursor.close();
			return poll;
		} else {
			// Toast.makeText needs a thread with a Looper. This no-match path must therefore run
			// on the UI thread or another Looper thread.
			Toast.makeText(context,
					context.getString(R.string.no_data_error), Toast.LENGTH_SHORT)
					.show();
		}
		mCursor.close();

		return null;
	}

	// UPDATE a poll
	/**
	 * @param rowId
	 * @param apiId
	 * @param name
	 * @param numberOfDays
	 * @param disclaimer
	 * @return
	 */
	public boolean updatePoll(long rowId, int apiId, String name,
			int numberOfDays, String disclaimer) {
		ContentValues args = new ContentValues();
		args.put(KEY_API_ID, apiId);
		args.put(KEY_NAME, name);
		args.put(KEY_NUMBER_OF_DAYS, numberOfDays);
		args.put(KEY_DISCLAIMER, disclaimer);
		return db.update(DATABASE_TABLE_POLL, args, KEY_ROWID + "=" + rowId,
				null) > 0;
	}

	// UPDATE a poll
	/**
	 * @param apiId
	 * @param name
	 * @param disclaimer
	 * @param numberOfDays
	 * @return
	 */
	public boolean updatePollByApiId(int apiId, String name, int numberOfDays,
			String disclaimer) {
		ContentValues args = new ContentValues();
		args.put(KEY_API_ID, apiId);
		args.put(KEY_NAME, name);
		args.put(KEY_NUMBER_OF_DAYS, numberOfDays);
		args.put(KEY_DISCLAIMER, disclaimer);
		return db.update(DATABASE_TABLE_POLL, args, KEY_API_ID + "="
				+ apiId, null) > 0;
	}

	/**
	 * Remove all data from poll table
	 */
	public void emptyPoll() {
		db.delete(DATABASE_TABLE_POLL, null, null);
	}

	// INSERT a question data into the database
	/**
	 * @param apiId
	 * @param pollId
	 * @param text
	 * @param ocpOrderColumn
	 * @param answerType
	 * @param onlyFirstPeriod
	 * @return - the entry ID, or -1 if an error occurred
	 */
	public long insertQuestion(int apiId, int pollId, String text,
			int ocpOrderColumn, int answerType, int onlyFirstPeriod) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_API_ID, apiId);
		initialValues.put(KEY_POLL_ID, pollId);
		initialValues.put(KEY_TEXT, text);
		initialValues.put(KEY_OCP_ORDER_COLUMN, ocpOrderColumn);
		initialValues.put(KEY_ANSWER_TYPE, answerType);
		initialValues.put(KEY_ONLY_FIRST_PERIOD, onlyFirstPeriod);
		// New questions start with last_displayed_day_of_year 0, because the column is NOT NULL
		// and the caller does not supply it.
		initialValues.put(KEY_LAST_DISPLAYED_DAY_OF_YEAR, 0);
		return db.insert(DATABASE_TABLE_QUESTION, null, initialValues);
	}

	// DELETE a particular question
	/**
	 * @param id
	 * @return
	 */
	public boolean deleteQuestion(long id) {
		return db.delete(DATABASE_TABLE_QUESTION, KEY_ROWID + "=" + id, null) > 0;
	}

	/**
	 * @param apiId
	 * @return
	 */
	public boolean deleteQuestionByApiId(int apiId) {
		return db.delete(DATABASE_TABLE_QUESTION, KEY_API_ID + "=" + apiId,
				null) > 0;
	}

	// RETRIEVE the data from question table
	/**
	 * @return
	 */
	public Cursor getAllQuestion() {
		// This projection has no answer_type column. Only getQuestionByPollId reads that column.
		return db.query(DATABASE_TABLE_QUESTION, new String[] { KEY_ROWID,
				KEY_API_ID, KEY_POLL_ID, KEY_TEXT, KEY_OCP_ORDER_COLUMN,
				KEY_ONLY_FIRST_PERIOD, KEY_LAST_DISPLAYED_DAY_OF_YEAR }, null,
				null, null, null, null);
	}

	/**
	 * @param apiId
	 * @return
	 * @throws SQLException
	 */
	public boolean isExistingQuestion(int apiId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_QUESTION, new String[] {
				KEY_ROWID, KEY_API_ID, KEY_POLL_ID, KEY_TEXT,
				KEY_OCP_ORDER_COLUMN, KEY_ONLY_FIRST_PERIOD,
				KEY_LAST_DISPLAYED_DAY_OF_YEAR }, KEY_API_ID + "='" + apiId
				+ "'", null, null, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.close();
			return true;
		} else {
			mCursor.close();
			return false;
		}
	}

	// RETRIEVE a particular question data
	/**
	 * @param rowId
	 * @return
	 * @throws SQLException
	 */
	public Cursor getQuestion(long rowId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_QUESTION, new String[] {
				KEY_ROWID, KEY_API_ID, KEY_POLL_ID, KEY_TEXT,
				KEY_OCP_ORDER_COLUMN, KEY_ONLY_FIRST_PERIOD,
				KEY_LAST_DISPLAYED_DAY_OF_YEAR }, KEY_ROWID + "=" + rowId,
				null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * @param apiId
	 * @return
	 * @throws SQLException
	 */
	public Cursor getQuestionByApiId(long apiId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_QUESTION, new String[] {
				KEY_ROWID, KEY_API_ID, KEY_POLL_ID, KEY_TEXT,
				KEY_OCP_ORDER_COLUMN, KEY_ONLY_FIRST_PERIOD,
				KEY_LAST_DISPLAYED_DAY_OF_YEAR }, KEY_API_ID + "=" + apiId,
				null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// UPDATE a question
	/**
	 * @param rowId
	 * @param apiId
	 * @param pollId
	 * @param text
	 * @param ocpOrderColumn
	 * @param onlyFirstPeriod
	 * @return
	 */
	public boolean updateQuestion(long rowId, int apiId, int pollId,
			String text, int ocpOrderColumn, boolean onlyFirstPeriod,
			int lastDisplayedDayOfYear) {
		ContentValues args = new ContentValues();
		args.put(KEY_API_ID, apiId);
		args.put(KEY_POLL_ID, pollId);
		args.put(KEY_TEXT, text);
		args.put(KEY_OCP_ORDER_COLUMN, ocpOrderColumn);
		// The boolean is stored as 1 or 0, matching the != 0 test used when questions are read
		// back.
		args.put(KEY_ONLY_FIRST_PERIOD, onlyFirstPeriod ? 1 : 0);
		args.put(KEY_LAST_DISPLAYED_DAY_OF_YEAR, lastDisplayedDayOfYear);
		// answer_type is not among the updated columns, so it keeps its inserted value.
		return db.update(DATABASE_TABLE_QUESTION, args, KEY_ROWID + "=" + rowId,
				null) > 0;
	}

	// UPDATE a question
	/**
	 * @param apiId
	 * @param pollId
	 * @param text
	 * @param ocpOrderColumn
	 * @param onlyFirstPeriod
	 * @return
	 */
	public boolean updateQuestionByApiId(int apiId, int pollId, String text,
			int ocpOrderColumn, boolean onlyFirstPeriod,
			int lastDisplayedDayOfYear) {
		ContentValues args = new ContentValues();
		args.put(KEY_API_ID, apiId);
		args.put(KEY_POLL_ID, pollId);
		args.put(KEY_TEXT, text);
		args.put(KEY_OCP_ORDER_COLUMN, ocpOrderColumn);
		args.put(KEY_ONLY_FIRST_PERIOD, onlyFirstPeriod ? 1 : 0);
		args.put(KEY_LAST_DISPLAYED_DAY_OF_YEAR, lastDisplayedDayOfYear);
		return db.update(DATABASE_TABLE_QUESTION, args, KEY_API_ID
				+ "=" + apiId, null) > 0;
	}

	/**
	 * Remove all data from question table
	 */
	public void emptyQuestion() {
		db.delete(DATABASE_TABLE_QUESTION, null, null);
	}

	// INSERT an answer data into the database
	/**
	 * @param apiId
	 * @param questionId
	 * @param answerValue
	 * @param label
	 * @param ocpOrderColumn
	 * @param nextQuestionId
	 * @return - the entry ID, or -1 if an error occurred
	 */
	public long insertAnswer(int apiId, int questionId, String answerValue,
			String label, int ocpOrderColumn, int nextQuestionId) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_API_ID, apiId);
		initialValues.put(KEY_QUESTION_ID, questionId);
		initialValues.put(KEY_ANSWER_VALUE, answerValue);
		initialValues.put(KEY_LABEL, label);
		initialValues.put(KEY_OCP_ORDER_COLUMN, ocpOrderColumn);
		initialValues.put(KEY_NEXT_QUESTION_ID, nextQuestionId);
		return db.insert(DATABASE_TABLE_ANSWER, null, initialValues);
	}

	// DELETE a particular answer
	/**
	 * @param id
	 * @return
	 */
	public boolean deleteAnswer(long id) {
		return db.delete(DATABASE_TABLE_ANSWER, KEY_ROWID + "=" + id, null) > 0;
	}

	/**
	 * @param apiId
	 * @return
	 */
	public boolean deleteAnswerByApiId(int apiId) {
		return db.delete(DATABASE_TABLE_ANSWER, KEY_API_ID + "=" + apiId, null) > 0;
	}

	// RETRIEVE the data from answer table
	/**
	 * @return
	 */
	public Cursor getAllAnswer() {
		return db.query(DATABASE_TABLE_ANSWER, new String[] { KEY_ROWID,
				KEY_API_ID, KEY_QUESTION_ID, KEY_ANSWER_VALUE, KEY_LABEL,
				KEY_OCP_ORDER_COLUMN, KEY_NEXT_QUESTION_ID }, null, null, null,
				null, null);
	}

	/**
	 * @param apiId
	 * @return
	 * @throws SQLException
	 */
	public boolean isExistingAnswer(int apiId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_ANSWER, new String[] {
				KEY_ROWID, KEY_API_ID, KEY_QUESTION_ID, KEY_ANSWER_VALUE,
				KEY_LABEL, KEY_OCP_ORDER_COLUMN, KEY_NEXT_QUESTION_ID },
				KEY_API_ID + "='" + apiId + "'", null, null, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.close();
			return true;
		} else {
			mCursor.close();
			return false;
		}
	}

	// RETRIEVE a particular answer data
	/**
	 * @param rowId
	 * @return
	 * @throws SQLException
	 */
	public Cursor getAnswer(long rowId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_ANSWER, new String[] {
				KEY_ROWID, KEY_API_ID, KEY_QUESTION_ID, KEY_ANSWER_VALUE,
				KEY_LABEL, KEY_OCP_ORDER_COLUMN, KEY_NEXT_QUESTION_ID },
				KEY_ROWID + "=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * @param apiId
	 * @return
	 * @throws SQLException
	 */
	public Cursor getAnswerByApiId(long apiId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_ANSWER, new String[] {
				KEY_ROWID, KEY_API_ID, KEY_QUESTION_ID, KEY_ANSWER_VALUE,
				KEY_LABEL, KEY_OCP_ORDER_COLUMN, KEY_NEXT_QUESTION_ID },
				KEY_API_ID + "=" + apiId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// UPDATE an answer
	/**
	 * @param rowId
	 * @param apiId
	 * @param questionId
	 * @param answerValue
	 * @param label
	 * @param ocpOrderColumn
	 * @param nextQuestionId
	 * @return
	 */
	public boolean updateAnswer(long rowId, int apiId, int questionId,
			String answerValue, String label, int ocpOrderColumn,
			int nextQuestionId) {
		ContentValues args = new ContentValues();
		args.put(KEY_API_ID, apiId);
		args.put(KEY_QUESTION_ID, questionId);
		args.put(KEY_ANSWER_VALUE, answerValue);
		args.put(KEY_LABEL, label);
		args.put(KEY_OCP_ORDER_COLUMN, ocpOrderColumn);
		args.put(KEY_NEXT_QUESTION_ID, nextQuestionId);
		return db.update(DATABASE_TABLE_ANSWER, args, KEY_ROWID + "=" + rowId,
				null) > 0;
	}

	// UPDATE an answer
	/**
	 * @param apiId
	 * @param questionId
	 * @param answerValue
	 * @param label
	 * @param ocpOrderColumn
	 * @param nextQuestionId
	 * @return
	 */
	public boolean updateAnswerByApiId(int apiId, int questionId,
			String answerValue, String label, int ocpOrderColumn,
			int nextQuestionId) {
		ContentValues args = new ContentValues();
		args.put(KEY_API_ID, apiId);
		args.put(KEY_QUESTION_ID, questionId);
		args.put(KEY_ANSWER_VALUE, answerValue);
		args.put(KEY_LABEL, label);
		args.put(KEY_OCP_ORDER_COLUMN, ocpOrderColumn);
		args.put(KEY_NEXT_QUESTION_ID, nextQuestionId);
		return db.update(DATABASE_TABLE_ANSWER, args, KEY_API_ID
				+ "=" + apiId, null) > 0;
	}

	/**
	 * Remove all data from answer table
	 */
	public void emptyAnswer() {
		db.delete(DATABASE_TABLE_ANSWER, null, null);
	}

	// INSERT a answer_of_examinee data into the database
	/**
	 * @param questionId
	 * @param answerId
	 * @param examineePollId
	 * @param pollPeriodId
	 * @param answerTime
	 * @param answerValue
	 * @param nextQuestionId
	 * @return - the entry ID, or -1 if an error occurred
	 */
	public long insertAnswerOfExaminee(int questionId, int answerId,
			int examineePollId, int pollPeriodId, int answerTime,
			String answerValue, int nextQuestionId) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_QUESTION_ID, questionId);
		initialValues.put(KEY_ANSWER_ID, answerId);
		initialValues.put(KEY_EXAMINEE_POLL_ID, examineePollId);
		initialValues.put(KEY_POLL_PERIOD_ID, pollPeriodId);
		initialValues.put(KEY_ANSWER_TIME, answerTime);
		initialValues.put(KEY_ANSWER_VALUE, answerValue);
		initialValues.put(KEY_NEXT_QUESTION_ID, nextQuestionId);
		return db.insert(DATABASE_TABLE_ANSWERS_OF_EXAMINEE, null,
				initialValues);
	}

	// DELETE a particular answer
	/**
	 * @param id
	 * @return
	 */
	public boolean deleteAnswerOfExaminee(long id) {
		return db.delete(DATABASE_TABLE_ANSWERS_OF_EXAMINEE, KEY_ROWID + "="
				+ id, null) > 0;
	}

	// RETRIEVE the data from answers_of_examinee table
	/**
	 * @return
	 */
	public Cursor getAllAnswerOfExaminee() {
		return db.query(DATABASE_TABLE_ANSWERS_OF_EXAMINEE, new String[] {
				KEY_ROWID, KEY_QUESTION_ID, KEY_ANSWER_ID,
				KEY_EXAMINEE_POLL_ID, KEY_POLL_PERIOD_ID, KEY_ANSWER_TIME,
				KEY_ANSWER_VALUE, KEY_NEXT_QUESTION_ID }, null, null, null, null, null);
	}

	// RETRIEVE a particular answer_of_examinee data
	/**
	 * @param rowId
	 * @return
	 * @throws SQLException
	 */
	public Cursor getAnswerOfExaminee(long rowId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_ANSWERS_OF_EXAMINEE,
				new String[] { KEY_ROWID, KEY_QUESTION_ID, KEY_ANSWER_ID,
						KEY_EXAMINEE_POLL_ID, KEY_POLL_PERIOD_ID,
						KEY_ANSWER_TIME, KEY_ANSWER_VALUE, KEY_NEXT_QUESTION_ID }, KEY_ROWID + "="
						+ rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * @param rowId
	 * @param questionId
	 * @param answerId
	 * @param examineePollId
	 * @param pollPeriodId
	 * @param answerTime
	 * @param answerValue
	 * @param nextQuestionId
	 * @return
	 */
	public boolean updateAnswerOfExaminee(long rowId, int questionId,
			int answerId, int examineePollId, int pollPeriodId,
			int answerTime, String answerValue, int nextQuestionId) {
		ContentValues args = new ContentValues();
		args.put(KEY_QUESTION_ID, questionId);
		args.put(KEY_ANSWER_ID, answerId);
		args.put(KEY_EXAMINEE_POLL_ID, examineePollId);
		args.put(KEY_POLL_PERIOD_ID, pollPeriodId);
		args.put(KEY_ANSWER_TIME, answerTime);
		args.put(KEY_ANSWER_VALUE, answerValue);
		args.put(KEY_NEXT_QUESTION_ID, nextQuestionId);
		return db.update(DATABASE_TABLE_ANSWERS_OF_EXAMINEE, args, KEY_ROWID
				+ "=" + rowId, null) > 0;
	}

	/**
	 * Remove all data from answers_of_examinee table
	 */
	public void emptyAnswerOfExaminee() {
		db.delete(DATABASE_TABLE_ANSWERS_OF_EXAMINEE, null, null);
	}

	// INSERT a sent_data data into the database
	/**
	 * @param periodId
	 * @param year
	 * @param day
	 * @return - the entry ID, or -1 if an error occurred
	 */
	public long insertSentData(int periodId, int year, int day) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PERIOD_ID, periodId);
		initialValues.put(KEY_YEAR, year);
		initialValues.put(KEY_DAY, day);
		// Duplicate period, year and day rows are not prevented here. isSentData only tests
		// whether at least one exists.
		return db.insert(DATABASE_TABLE_SENT_DATA, null, initialValues);
	}

	// DELETE a particular sent_data entry
	/**
	 * @param id
	 * @return true if deleted, false if failed
	 */
	public boolean deleteSentData(long id) {
		return db.delete(DATABASE_TABLE_SENT_DATA, KEY_ROWID + "=" + id,
				null) > 0;
	}

	// RETRIEVE the data from sent_data table
	/**
	 * @return
	 */
	public Cursor getAllSentData() {
		return db.query(DATABASE_TABLE_SENT_DATA, new String[] { KEY_ROWID,
				KEY_YEAR, KEY_DAY }, null, null, null, null, null);
	}

	// RETRIEVE a particular sent_data data
	/**
	 * @param rowId
	 * @return
	 * @throws SQLException
	 */
	public Cursor getSentData(long rowId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_SENT_DATA,
				new String[] { KEY_ROWID, KEY_YEAR, KEY_DAY }, KEY_ROWID + "="
						+ rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * @param rowId
	 * @param year
	 * @param day
	 * @return
	 */
	public boolean updateSentData(long rowId, int periodId, int year, int day) {
		ContentValues args = new ContentValues();
		args.put(KEY_PERIOD_ID, periodId);
		args.put(KEY_YEAR, year);
		args.put(KEY_DAY, day);
		return db.update(DATABASE_TABLE_SENT_DATA, args, KEY_ROWID + "="
				+ rowId, null) > 0;
	}

	/**
	 * Remove all data from sent_data table
	 */
	public void emptySentData() {
		db.delete(DATABASE_TABLE_SENT_DATA, null, null);
	}

	/**
	 * Remove all data from temp_data table
	 */
	public void emptyTempData() {
		db.delete(DATABASE_TABLE_TEMP_DATA, null, null);
	}

	/**
	 * @param email
	 * @return
	 * @throws SQLException
	 */
	public ExamineePoll getExamineePoll(String email) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE_EXAMINEE_POLL,
				new String[] { KEY_ROWID, KEY_API_ID, KEY_EMAIL, KEY_POLL_ID,
						KEY_EXAMINEE_ID, KEY_DAYS_COMPLETED, KEY_COMPLETED },
				KEY_EMAIL + "=?", new String[] { String.valueOf(email) },
				null, null, null, null);

		if (mCursor != null && mCursor.moveToFirst()) {
			// Column 2 (email) is skipped. The constructor receives _id, api_id, poll_id,
			// examinee_id, days_completed and completed.
			ExamineePoll examineePoll = new ExamineePoll(mCursor.getLong(0), mCursor.getInt(1),
					mCursor.getInt(3), mCursor.getInt(4), mCursor.getInt(5),
					mCursor.getInt(6));
			mCursor.close();
			return examineePoll;

		} else {
			Toast.makeText(context,
					context.getString(R.string.no_data_error), Toast.LENGTH_SHORT)
					.show();
		}
		mCursor.close();
		return null;
	}

	/**
	 * @param pollId
	 * @return
	 * @throws SQLException
	 */
	public ArrayList<Question> getQuestionByPollId(int pollId)
			throws SQLException {
		ArrayList<Question> questions = new ArrayList<Question>();
		Cursor mCursor = db.query(true, DATABASE_TABLE_QUESTION, new String[] {
				KEY_ROWID, KEY_API_ID, KEY_POLL_ID, KEY_TEXT,
				KEY_OCP_ORDER_COLUMN, KEY_ANSWER_TYPE, KEY_ONLY_FIRST_PERIOD,
				KEY_LAST_DISPLAYED_DAY_OF_YEAR }, KEY_POLL_ID + "=" + pollId,
				null, null, null, null, null);

		// An empty result shows a toast and returns an empty list, not null.
		if (mCursor != null && mCursor.moveToFirst()) {
			do {
				// Column 6 is only_first_period, stored as 0 or 1. Any non-zero value reads as
				// true.
				Question question = new Question(mCursor.getLong(0),
						mCursor.getInt(1), mCursor.getInt(2),
						mCursor.getString(3), mCursor.getInt(4),
						mCursor.getInt(5), mCursor.getInt(6) != 0,
						mCursor.getInt(7));
				// Answers are looked up by the question's api id, because answer.question_id is
				// filled from the server's question id during import, not from the local _id.
				question.setAnswers(getAnswersForQuestion(question.getApiId()));
				questions.add(question);

			} while (mCursor.moveToNext());
		} else {
			Toast.makeText(context,
					context.getString(R.string.no_data_error), Toast.LENGTH_SHORT)
					.show();
		}
		mCursor.close();

		return questions;
	}

	/**
	 * @param questionId
	 * @return
	 * @throws SQLException
	 */
	public ArrayList<Answer> getAnswersForQuestion(int questionId)
			throws SQLException {
		ArrayList<Answer> answers = new ArrayList<Answer>();
		Cursor mCursor = db.query(true, DATABASE_TABLE_ANSWER, new String[] {
				KEY_ROWID, KEY_API_ID, KEY_QUESTION_ID, KEY_ANSWER_VALUE,
				KEY_LABEL, KEY_OCP_ORDER_COLUMN, KEY_NEXT_QUESTION_ID },
				KEY_QUESTION_ID + "=" + questionId, null, null, null, null,
				null);

		if (mCursor != null && mCursor.moveToFirst()) {
			do {
				answers.add(new Answer(mCursor.getLong(0), mCursor.getInt(1),
						mCursor.getInt(2), mCursor.getString(3), mCursor
								.getString(4), mCursor.getInt(5), mCursor.getInt(6)));
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		return answers;
	}

	/**
	 * @param pollId
	 * @return
	 * @throws SQLException
	 */
	public ArrayList<PollPeriod> getPollPeriodsByPollId(int pollId)
			throws SQLException {
		Log.d(TAG, "DBAdapter.getPollPeriodsByPollId()");
		ArrayList<PollPeriod> pollPeriods = new ArrayList<PollPeriod>();
		Cursor mCursor = db.query(true, DATABASE_TABLE_POLL_PERIOD,
				new String[] { KEY_ROWID, KEY_API_ID, KEY_POLL_ID,
						KEY_PERIOD_START, KEY_PERIOD_END, KEY_NUMBERS_OF_POLLS,
						KEY_NOTIFICATIONS }, KEY_POLL_ID + "=" + pollId, null,
				null, null, KEY_PERIOD_START + " ASC ", null);

		if (mCursor != null && mCursor.moveToFirst()) {
			do {
				pollPeriods.add(new PollPeriod(mCursor.getLong(0), mCursor
						.getInt(1), mCursor.getInt(2), mCursor.getInt(3),
						mCursor.getInt(4), mCursor.getInt(5), mCursor
								.getString(6)));
			} while (mCursor.moveToNext());
		} else {
			Toast.makeText(context,
					context.getString(R.string.no_data_error), Toast.LENGTH_SHORT)
					.show();
		}
		mCursor.close();
		return pollPeriods;
	}

	/**
	 * @param jsonObject
	 * @param email
	 * @throws JSONException
	 */
	public void importdata(JSONObject jsonObject, String email)
			throws JSONException {
		// This opens the database and closes it at the end. A JSONException part way through
		// leaves the rows already inserted and skips close(). Inserts do not check for existing
		// api ids, so importing the same data twice duplicates the rows.
		open();
		JSONObject apiPollData = jsonObject.getJSONObject(AppData.API_POLL);
		// Order followed: poll, then questions with their answers, then poll periods, then the
		// examinee poll row for the given email.
		parsePollDataInDb(apiPollData);
		JSONArray apiQuestionsAndAnswersData = jsonObject
				.getJSONArray(AppData.API_QUESTION_AND_ANSWERS);
		parseQuestionAndAnswerDataInDb(apiQuestionsAndAnswersData);
		JSONArray apiPollPeriods = jsonObject
				.getJSONArray(AppData.API_POLL_PERIOD);
		parsePollPeriodsDataInDb(apiPollPeriods);
		JSONObject apiExamineePoll = jsonObject
				.getJSONObject(AppData.API_EXAMINEE_POLL);
		parseExamineePollDatainDb(apiExamineePoll, email);
		close();
	}

	/**
	 * @param jsonObject
	 * @throws JSONException
	 */
	private void parsePollDataInDb(JSONObject jsonObject) throws JSONException {
		JSONObject data = jsonObject.getJSONObject(AppData.API_DATA);
		insertPoll(data.getInt(AppData.API_ID),
				data.getString(AppData.API_NAME),
				data.getInt(AppData.API_NUMBER_OF_DAYS),
				data.getString(AppData.API_DISCLAIMER_TEXT));

	}

	/**
	 * @param jsonArray
	 * @throws JSONException
	 */
	private void parseQuestionAndAnswerDataInDb(JSONArray jsonArray)
			throws JSONException {
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject apiQuestion = jsonArray.getJSONObject(i);
			JSONObject data = apiQuestion.getJSONObject(AppData.API_DATA);
			// last_displayed_day_of_year is not in the JSON. insertQuestion sets it to 0.
			insertQuestion(data.getInt(AppData.API_ID),
					data.getInt(AppData.API_POLL_ID),
					data.getString(AppData.API_TEXT),
					data.getInt(AppData.API_OCP_ORDER_COLUMN),
					data.getInt(AppData.API_ANSWER_TYPE),
					data.getInt(AppData.API_ONLY_FIRST_PERIOD));
			JSONArray answersArray = data.getJSONArray(AppData.API_ANSWERS);
			int answersArrayLength = answersArray.length();
			for (int j = 0; j < answersArrayLength; j++) {
				JSONObject apiAnswer = answersArray.getJSONObject(j);
				JSONObject answerData = apiAnswer
						.getJSONObject(AppData.API_DATA);
				insertAnswer(answerData.getInt(AppData.API_ID),
						answerData.getInt(AppData.API_QUESTION_ID),
						answerData.getString(AppData.API_ANSWER_VALUE),
						answerData.getString(AppData.API_LABEL),
						answerData.getInt(AppData.API_OCP_ORDER_COLUMN),
						answerData.optInt(AppData.API_NEXT_QUESTION_ID, 0));
			}
		}

	}

	/**
	 * @param jsonArray
	 * @throws JSONException
	 */
	private void parsePollPeriodsDataInDb(JSONArray jsonArray)
			throws JSONException {
		int length = jsonArray.length();

		for (int i = 0; i < length; i++) {
			JSONObject apiPollPeriod = jsonArray.getJSONObject(i);
			JSONObject data = apiPollPeriod.getJSONObject(AppData.API_DATA);
			insertPollPeriod(data.getInt(AppData.API_ID),
					data.getInt(AppData.API_POLL_ID),
					data.getInt(AppData.API_PERIOD_START),
					data.getInt(AppData.API_PERIOD_END),
					data.getInt(AppData.API_NUMBER_OF_POLLS),
					data.getString(AppData.API_NOTIFICATIONS));
		}

	}

	/**
	 * @param jsonObject
	 * @param email
	 * @throws JSONException
	 */
	private void parseExamineePollDatainDb(JSONObject jsonObject, String email)
			throws JSONException {
		JSONObject data = jsonObject.getJSONObject(AppData.API_DATA);
		insertExamineePoll(email, data.getInt(AppData.API_POLL_ID),
				data.getInt(AppData.API_EXAMINEE_ID),
				data.getInt(AppData.API_ID),
				data.getInt(AppData.API_DAYS_COMPLETED),
				data.getInt(AppData.API_COMPLETED));
	}

	/**
	 * @param periodId
	 * @param year
	 * @param day
	 * @return
	 */
	public boolean isSentData(int periodId, int year, int day) {
		// This opens and closes the helper itself. After it returns, the adapter is closed, so any
		// further call on it needs open() again.
		open();
		Cursor mCursor = db.query(true, DATABASE_TABLE_SENT_DATA, new String[] {
				KEY_ROWID, KEY_YEAR, KEY_DAY },
				KEY_PERIOD_ID + "=" + periodId + " AND " + KEY_YEAR + "="
						+ year + " AND " + KEY_DAY + "=" + day, null, null,
				null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.close();
			close();
			return true;
		} else {
			mCursor.close();
			close();
			return false;
		}
	}

	/**
	 * @return the day of year of the newest sent_data entry, or 0 if there is none
	 */
	public int getLastSentDay() {
		// This also opens and closes the helper itself. Sorting by year, then day, descending puts
		// the newest entry first. Only its day of year is returned.
		open();
		Cursor mCursor = db.query(true, DATABASE_TABLE_SENT_DATA, new String[] {
				KEY_ROWID, KEY_YEAR, KEY_DAY }, null, null, null, null, KEY_YEAR + " DESC  , "
				+ KEY_DAY + " DESC", null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			int day = mCursor.getInt(2);
			mCursor.close();
			close();
			return day;
		} else {
			mCursor.close();
			close();
			return 0;
		}
	}

	/**
	 * @return
	 */
	public ArrayList<AnswerOfExaminee> getAllAnswersOfExaminee() {
		ArrayList<AnswerOfExaminee> answersOfExaminee = new ArrayList<AnswerOfExaminee>();
		Cursor mCursor = db.query(DATABASE_TABLE_ANSWERS_OF_EXAMINEE,
				new String[] { KEY_ROWID, KEY_QUESTION_ID, KEY_ANSWER_ID,
						KEY_EXAMINEE_POLL_ID, KEY_POLL_PERIOD_ID,
						KEY_ANSWER_TIME, KEY_ANSWER_VALUE, KEY_NEXT_QUESTION_ID }, null, null, null, null, null);

		if (mCursor != null && mCursor.moveToFirst()) {
			do {
				// Unlike isSentData and the other self-opening methods, this one expects the
				// caller to have called open() first.
				answersOfExaminee.add(new AnswerOfExaminee(mCursor.getLong(0),
						mCursor.getInt(1), mCursor.getInt(2),
						mCursor.getInt(3), mCursor.getInt(4),
						mCursor.getInt(5), mCursor.getString(6), mCursor.getInt(7)));

			} while (mCursor.moveToNext());
		} else {
			Toast.makeText(context,
					context.getString(R.string.no_data_error), Toast.LENGTH_SHORT)
					.show();
		}
		mCursor.close();
		return answersOfExaminee;
	}

	/**
	 * Counts the days from the oldest sent_data entry until today.
	 * 
	 * @return the number of days, or 1 if nothing was sent yet
	 */
	public int getDaysDifferenceFromLastSentData() {
		int difference = 0;

		open();
		Cursor mCursorSentData = db.query(true, DATABASE_TABLE_SENT_DATA,
				new String[] { KEY_ROWID, KEY_YEAR, KEY_DAY }, null, null,
				null, null, KEY_YEAR + " ASC  , " + KEY_DAY + " ASC", null);

		// Rows are sorted by year, then day, ascending. The first row is therefore the oldest
		// entry.
		if (mCursorSentData != null && mCursorSentData.getCount() > 0) {
			mCursorSentData.moveToFirst();

			int year = mCursorSentData.getInt(1);
			int day = mCursorSentData.getInt(2);
			mCursorSentData.close();
			// The database is closed here, before the date arithmetic. The else branch closes it
			// too, so both paths leave the helper closed.
			close();

			Calendar today = Calendar.getInstance();
			int currentYear = today.get(Calendar.YEAR);
			int currentDay = today.get(Calendar.DAY_OF_YEAR);

			int startYear = year;
			int startDay = day;

			int endYear = currentYear;

			// Each whole calendar year from the stored year up to, but not including, the current
			// year adds its full length. The remainder is settled by the day-of-year offset below.
			// Example: stored day 360 of a 365-day year, today day 5 of the next year: 365 + 5 -
			// 360 = 10.
			while (startYear < endYear) {
				boolean isLeap = false;
				// Gregorian leap rule: divisible by 4, except years divisible by 100 that are not
				// also divisible by 400. Such a century year counts 365 days.
				if (startYear % 4 == 0 && (startYear % 100 != 0 || startYear % 400 == 0)) {
					isLeap = true;
				} else {
					isLeap = false;
				}
				int daysInYear = 365;
				if (isLeap) {
					daysInYear = 366;
				}

				difference += daysInYear;
				startYear++;
			}

			// Within a single year the loop adds nothing and this is plain currentDay - startDay.
			// Example: day 40 to day 52 gives 12.
			difference = difference + currentDay - startDay;
		} else {
			// With no sent_data rows the result is 1, not 0, so callers always see at least one
			// day.
			difference = 1;
			mCursorSentData.close();
			close();
		}
		return difference;
	}

	/**
	 * Builds the hours at which poll notifications are shown: the mandatory
	 * hours of each poll period plus randomly picked free hours.
	 * 
	 * @param email
	 * @param sequence - if true, only hours after the current one are used
	 * @return the notification hours
	 */
	public ArrayList<Integer> getNotificationTimes(String email, boolean sequence) {
		ArrayList<Integer> notificationTimes = new ArrayList<Integer>();

		open();
		ExamineePoll examineePoll = getExamineePoll(email);
		// Requires an examinee_poll row for the email and a poll row for its poll id. Both lookups
		// return null and show a toast when nothing matches.
		Poll poll = getPollByApiId(examineePoll.getPollId());
		ArrayList<PollPeriod> pollPeriods = getPollPeriodsByPollId(poll
				.getApiId());
		// All reads are done before this close. The loop below works only on the loaded PollPeriod
		// objects.
		close();

		// Hours from all poll periods are appended to one list in period_start order. The list is
		// neither sorted nor de-duplicated across periods.
		for (PollPeriod pollPeriod : pollPeriods) {
			ArrayList<Integer> numbers = new ArrayList<Integer>();
			int periodStart = pollPeriod.getPeriodStart();
			Calendar calendar = Calendar.getInstance();
			int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
			// In sequence mode, once the current hour has reached the period start, candidates
			// begin at the next full hour. Example: period 9 to 21 at 14:xx gives candidate hours
			// 15 to 20. If the current hour is already at or past the period end, no candidates
			// remain.
			if (sequence == true && (currentHour >= periodStart)) {
				periodStart = calendar.get(Calendar.HOUR_OF_DAY) + 1;
			}

			// The period end is exclusive. A period 9 to 21 yields hours 9 through 20, twelve in
			// all. A period that ends on the next day runs here to the end of this one.
			int dayEnd = pollPeriod.isPeriodStartAndEndInSameDay() ? pollPeriod.getPeriodEnd() : 24;
			for (int i = periodStart; i < dayEnd; i++) {
				numbers.add(i);
			}

			// For a period that does not end on the same day, hours 1 up to periodEnd - 1 are
			// added as well. Hour 0 is never added here. This is skipped in sequence mode.
			if (pollPeriod.isPeriodStartAndEndInSameDay() == false
					&& !sequence) {
				for (int i = 1; i < pollPeriod.getPeriodEnd(); i++) {
					numbers.add(i);
				}
			}

			// Example: numberOfPolls 4, candidates 15 to 20, mandatory "10,18" with start 15. Hour
			// 10 is below the start and is not added, yet still counts. Hour 18 is added and
			// removed from the pool. That leaves 4 - 2 = 2 random picks from 15, 16, 17, 19, 20.
			int notificationsCount = pollPeriod.getNumberOfPolls();

			String notifications = pollPeriod.getNotifications();
			// The notifications column holds comma-separated hours. An empty or blank value means
			// no mandatory hours. This method dereferences it, so the value must not be null.
			if (!notifications.trim().equalsIgnoreCase("")) {
				String[] parts = notifications.split(",");
				int[] numbersPom = new int[parts.length];
				for (int i = 0; i < numbersPom.length; i++) {
					// Each part must be a bare integer. A space after the comma, as in "9, 12",
					// makes parseInt throw NumberFormatException.
					numbersPom[i] = Integer.parseInt(parts[i]);

				}
				// mandatory polls
				for (int number : numbersPom) {
					// A mandatory hour is only added when it is not before periodStart. In
					// sequence mode that start may have been moved past the current hour, so
					// earlier mandatory hours are dropped for the rest of today.
					if (periodStart <= number) {
						notificationTimes.add(number);
						Log.d("Mandatory notification added", "Mandatory notification added in " + number);
					}
					// remove mandatory time from available polls array
					if (numbers.contains(number)) {
						// Integer.valueOf forces remove(Object), which removes by value. A plain
						// int would call remove(int) and delete by index instead.
						numbers.remove(Integer.valueOf(number));
					}

					// each mandatory time counts against the number of polls
					notificationsCount--;
				}
			}

			// The random pick count is capped at the number of candidate hours left. If the
			// mandatory hours exceed numberOfPolls, the count is negative and the loop below does
			// not run.
			if (numbers.size() < notificationsCount) {
				notificationsCount = numbers.size();
			}

			Log.d("AvailablePeriods", Arrays.toString(numbers.toArray()));

			// pick the remaining poll times at random
			while (notificationsCount > 0) {
				// Math.random() is in [0, 1), so the index is always between 0 and size - 1. This
				// holds as long as the list is not empty, which the cap above ensures whenever the
				// loop runs.
				int random = (int) (Math.random() * numbers.size());
				Log.d("AvailablePeriods", "random index is " + random);
				Log.d("AvailablePeriods", "AvailablePeriods on random index is " + numbers.get(random));
				notificationTimes.add(numbers.get(random));
				Log.d("AvailablePeriods", "added random notification at " + numbers.get(random));
				// The last remaining candidate is kept in the list rather than removed. After the
				// cap, the count reaches zero at the same time, so no hour is picked twice.
				if (numbers.size() > 1) {
					numbers.remove(random);
				}

				notificationsCount--;
			}
		}

		Log.d(TAG,
				"getNotificationTimes " + Arrays.toString(notificationTimes.toArray()));

		// Hours are plain hour-of-day values. Mandatory hours come first for each period, then
		// that period's random picks.
		return notificationTimes;
	}
}
