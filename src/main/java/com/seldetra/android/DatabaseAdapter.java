/*
 * Keeps a local SQLite table of stories, each with title, body, section, author, dates and news,
 * favourite and multimedia flags, and offers inserts, deletes, updates and filtered queries over
 * it. The nested helper seeds the database file by copying a bundled asset whenever the open
 * helper reports a create or a version change. The context and the open database handle are
 * static, so every adapter instance shares them. open or openReadOnly must run before any query,
 * and closing any adapter closes the handle for all of them. A sync method pulls changed stories
 * as JSON from a web endpoint and replaces the matching rows.
 */
package main.java.com.seldetra.android;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.seldetra.android.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseAdapter {
	public static final String KEY_TITLE = "title";
	public static final String KEY_BODY = "body";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_FAVOURITE = "favourite";
	public static final String KEY_SECTION = "section";
	public static final String KEY_ORIGINALID = "originalid";
	public static final String KEY_AUTHOR = "author";
	public static final String KEY_AUTHORID = "authorid";
	public static final String KEY_CREATED = "created";
	public static final String KEY_MODIFIED = "modified";
	public static final String KEY_NEWS = "news";
	public static final String KEY_MULTIMEDIA = "multimedia";
	/**
	 * Static, so each new adapter and each helper constructor overwrites the context that all
	 * instances use.
	 */
	private static Context mCtx = null;
	private static final String DATABASE_NAME = "data.sqlite";
	private static final String DATABASE_TABLE = "Fiaba";
	private static final int DATABASE_VERSION = 64;
	private DatabaseHelper mDbHelper;
	/**
	 * Shared by every adapter instance; each open call reassigns it, and the helper's close
	 * override closes it.
	 */
	private static SQLiteDatabase mDb;
	public DatabaseAdapter(Context ctx) {
		mCtx = ctx;
	}

	public DatabaseAdapter open() throws SQLException {

		// A new helper on each call; its constructor may already replace the database file with
		// the bundled copy.
		mDbHelper = new DatabaseHelper(mCtx);

		// Spins until a writable open succeeds, so this call blocks while another connection holds
		// the database.
		while (isLocked(mDbHelper)) {

		}
		mDb = mDbHelper.getWritableDatabase();
		return this;

	}

	/**
	 * Reports a lock whenever opening for write throws. Because the helper's close also closes the
	 * static mDb, each probe closes any handle opened earlier through mDb.
	 */
	private boolean isLocked(DatabaseHelper dbHelper) {
		boolean _locked = false;
		try {
			// dbHelper is a SQLiteOpenHelper Object
			dbHelper.getWritableDatabase();
			dbHelper.close();
		}

		catch (Exception e) {
			_locked = true;
		}
		return _locked;

	}

	public DatabaseAdapter openReadOnly() throws SQLException {

		mDbHelper = new DatabaseHelper(mCtx);
		while (isLocked(mDbHelper)) {

		}
		mDb = mDbHelper.getReadableDatabase();
		return this;
	}

	/**
	 * Also closes the static handle, so other adapter instances that share it can no longer query.
	 */
	public void close() {

		mDbHelper.close();
	}

	public long createFiaba(String title, String body, String section,
			String id, String author, String authorid, String created,
			String modified, int news, int favourite, int multimedia) {
		// The section overrides the caller's multimedia value: a section equal to the audio id
		// string stores 1 and one equal to the video id string stores 2. Any other section keeps
		// the argument, so a video section passed with multimedia 0 stores 2.
		int _intMultimedia = multimedia;
		if (section.equals(mCtx.getResources().getString(R.string.idAudio)))
			_intMultimedia = 1;
		if (section.equals(mCtx.getResources().getString(R.string.idVideo)))
			_intMultimedia = 2;
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TITLE, title);
		initialValues.put(KEY_SECTION, section);
		initialValues.put(KEY_BODY, body);
		initialValues.put(KEY_ORIGINALID, id);
		initialValues.put(KEY_AUTHOR, author);
		initialValues.put(KEY_AUTHORID, authorid);
		initialValues.put(KEY_CREATED, created);
		initialValues.put(KEY_MODIFIED, modified);
		initialValues.put(KEY_NEWS, news);
		initialValues.put(KEY_FAVOURITE, favourite);
		initialValues.put(KEY_MULTIMEDIA, _intMultimedia);
		// Returns the new row id, or -1 when the insert fails.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteFiaba(long rowId) {

		// True only when at least one row matched.
		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public boolean deleteFiabaOriginalID(long p_originalID) {

		return mDb.delete(DATABASE_TABLE, KEY_ORIGINALID + "=" + p_originalID,
				null) > 0;
	}

	/**
	 * Compares originalid, not _id, with the argument: passing 50 deletes every row whose
	 * originalid is 51 or more.
	 */
	public boolean deleteFiabaFrom(long rowId) {

		return mDb.delete(DATABASE_TABLE, KEY_ORIGINALID + ">" + rowId, null) > 0;
	}

	/**
	 * Same cut-off as above, limited to one section.
	 */
	public boolean deleteFiabaFrom(long rowId, int p_sectionid) {

		return mDb.delete(DATABASE_TABLE, KEY_ORIGINALID + ">" + rowId + " AND "
				+ KEY_SECTION + "=" + p_sectionid, null) > 0;
	}

	public Cursor fetchAllFiaba() {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_SECTION, KEY_TITLE, KEY_ORIGINALID, KEY_AUTHOR,
				KEY_AUTHORID, KEY_CREATED, KEY_MODIFIED, KEY_NEWS,
				KEY_FAVOURITE, KEY_MULTIMEDIA }, null, null, null, null, null);
	}

	public Cursor fetchAllFiabaSection(int sectionid) {
		Cursor c;
		// When the boolean resource flag is false, both strings stay empty, so case 0 passes an
		// empty selection and gets every row. When the flag is true, every case also requires
		// multimedia to be 0.
		String _excludeXiaomi="";
		String _andXiaomi="";
		if (mCtx.getResources().getBoolean(R.bool.xiaomiFlag)) {
			_excludeXiaomi = KEY_MULTIMEDIA + "=0";
			_andXiaomi=" AND ";
		}
		// 0 selects all sections, -1 favourites, -2 rows with any non-zero multimedia value, and
		// any other number that section; each result lists the newest created first.
		switch (sectionid) {
		case 0: {
			c = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID,
					KEY_SECTION, KEY_TITLE, KEY_ORIGINALID, KEY_AUTHOR,
					KEY_AUTHORID, KEY_CREATED, KEY_MODIFIED, KEY_NEWS,
					KEY_FAVOURITE, KEY_MULTIMEDIA }, _excludeXiaomi, null, null,
					null, KEY_CREATED + " DESC");
		}
			break;
		case -1:
			c = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID,
					KEY_SECTION, KEY_TITLE, KEY_ORIGINALID, KEY_AUTHOR,
					KEY_AUTHORID, KEY_CREATED, KEY_MODIFIED, KEY_NEWS,
					KEY_FAVOURITE, KEY_MULTIMEDIA }, KEY_FAVOURITE + "=1"+_andXiaomi +_excludeXiaomi,
					null, null, null, KEY_CREATED + " DESC");
			break;
		case -2:
			c = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID,
					KEY_SECTION, KEY_TITLE, KEY_ORIGINALID, KEY_AUTHOR,
					KEY_AUTHORID, KEY_CREATED, KEY_MODIFIED, KEY_NEWS,
					KEY_FAVOURITE, KEY_MULTIMEDIA }, KEY_MULTIMEDIA + "<>0"+_andXiaomi +_excludeXiaomi,
					null, null, null, KEY_CREATED + " DESC");
			break;
		default:
			c = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID,
					KEY_SECTION, KEY_TITLE, KEY_ORIGINALID, KEY_AUTHOR,
					KEY_AUTHORID, KEY_CREATED, KEY_MODIFIED, KEY_NEWS,
					KEY_FAVOURITE, KEY_MULTIMEDIA }, KEY_SECTION + "="
					+ sectionid+_andXiaomi +_excludeXiaomi, null, null, null, KEY_CREATED + " DESC");
			break;
		}
		return c;
	}

	public Cursor fetchAllFiabaCerca(String p_ricerca) {
		String _where = "";
		String[] _args = null;
		// An empty term leaves the selection empty and the arguments null, so every row comes
		// back, newest modified first.
		if (!"".equals(p_ricerca)) {

			_where += (KEY_AUTHOR + " LIKE ?" + " OR "
					+ KEY_TITLE + " LIKE ?");
			// Both placeholders take the same pattern, so "lupo" matches any author or title that
			// contains it.
			_args = new String[] { "%" + p_ricerca + "%", "%" + p_ricerca + "%" };
		}

		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_SECTION, KEY_TITLE, KEY_ORIGINALID, KEY_AUTHOR,
				KEY_AUTHORID, KEY_CREATED, KEY_MODIFIED, KEY_NEWS,
				KEY_FAVOURITE, KEY_MULTIMEDIA }, _where, _args, null, null,
				KEY_MODIFIED + " DESC");
	}

	public Cursor fetchAllFiabaTitle(String title) {
		// Substring match on the title only, newest modified first.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_SECTION, KEY_TITLE, KEY_ORIGINALID, KEY_AUTHOR,
				KEY_AUTHORID, KEY_CREATED, KEY_MODIFIED, KEY_NEWS,
				KEY_FAVOURITE, KEY_MULTIMEDIA }, KEY_TITLE + " LIKE ?",
				new String[] { "%" + title + "%" }, null, null, KEY_MODIFIED + " DESC");
	}

	public Cursor fetchFiaba(long rowId) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_SECTION, KEY_TITLE, KEY_BODY, KEY_ORIGINALID, KEY_AUTHOR,
				KEY_AUTHORID, KEY_CREATED, KEY_MODIFIED, KEY_NEWS,
				KEY_FAVOURITE, KEY_MULTIMEDIA }, KEY_ROWID + "=" + rowId, null, null,
				null, null, null);
		// Positioned on the first row so callers can read columns directly; with no match the
		// cursor is empty.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor fetchFiaba(String section, String queryType)
			throws SQLException {

		// The section is embedded as a quoted text literal, unlike the numeric section filters
		// elsewhere.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_SECTION, KEY_TITLE, KEY_BODY, KEY_ORIGINALID,
				KEY_AUTHOR, KEY_AUTHORID, KEY_CREATED, KEY_MODIFIED, KEY_NEWS,
				KEY_FAVOURITE, KEY_MULTIMEDIA }, KEY_SECTION + "='" + section
				+ "'", null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor queryFiaba(String p_query) {

		return mDb.rawQuery(p_query, null);
	}

	public int maxFiaba(int p_sectionid) {
		// IFNULL makes a section with no rows report 0 instead of a null value.
		Cursor _fiaba = queryFiaba("SELECT IFNULL(MAX(" + KEY_ORIGINALID
				+ "),0) FROM " + DATABASE_TABLE + " WHERE " + KEY_SECTION + "="
				+ p_sectionid);
		_fiaba.moveToFirst();
		int _max = Integer.parseInt(_fiaba.getString(0));
		_fiaba.close();
		return _max;
	}

	public String maxFiabaDate() {
		// With an empty table IFNULL yields 0, read back as the one-character string "0".
		Cursor _fiaba = queryFiaba("SELECT IFNULL(MAX(" + KEY_MODIFIED
				+ "),0) FROM " + DATABASE_TABLE);
		_fiaba.moveToFirst();
		String _max = _fiaba.getString(0);
		_fiaba.close();
		// Longer values are cut to their first ten characters, which the sync sends as its date
		// parameter; "0" passes through unchanged.
		if (_max.length() > 1)
			_max = _max.substring(0, 10);
		return _max;
	}

	public int getFavourite(int p_fiabaid) {

		// Assumes the row exists; with no match moveToFirst fails and getString throws.
		Cursor _fiaba = queryFiaba("SELECT " + KEY_FAVOURITE + " FROM "
				+ DATABASE_TABLE + " WHERE " + KEY_ROWID + "=" + p_fiabaid);
		_fiaba.moveToFirst();
		int _favourite = Integer.parseInt(_fiaba.getString(0));
		_fiaba.close();
		return _favourite;

	}

	public boolean updateFiaba(long rowId, String title, String body) {
		ContentValues args = new ContentValues();
		args.put(KEY_TITLE, title);
		args.put(KEY_BODY, body);
		// Only title and body change; the other columns keep their values.
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public boolean updateFavourite(long rowId, int p_favourite) {
		ContentValues args = new ContentValues();
		args.put(KEY_FAVOURITE, p_favourite);
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public boolean updateNews(long rowId, int p_news) {
		ContentValues args = new ContentValues();
		args.put(KEY_NEWS, p_news);
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public void db_aggiornaWeb() {
		JSONArray ja;
		// A second adapter whose open reassigns the shared mDb, so maxFiabaDate below reads
		// through that new handle.
		DatabaseAdapter _db = new DatabaseAdapter(mCtx);
		_db.open();
		// The newest stored modified date limits the request to stories changed since then.
		String _maxData = maxFiabaDate();
		BufferedReader in = null;
		try {
			URL _urlfiaba = new URL(
					mCtx.getResources().getString(R.string.par_baseURL)
							+ "/fb-test/android/dbsync_all_new.php?date="
							+ _maxData);
			URLConnection tc;
			tc = _urlfiaba.openConnection();
			in = new BufferedReader(new InputStreamReader(
					tc.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {

				// Each response line is parsed as one JSON array of story objects.
				ja = new JSONArray(line);

				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = (JSONObject) ja.get(i);

					// Deleting by original id before inserting replaces any existing copy, so an
					// updated story returns with news set to 1 and favourite reset to 0.
					_db.deleteFiabaOriginalID(Long.parseLong(jo.getString("id")));
					_db.createFiaba(jo.getString("title"), jo.getString("content"),
							jo.getString("sectionid"),
							jo.getString("id"), jo.getString("author"),
							jo.getString("authorid"), jo.getString("created"),
							jo.getString("modified"), 1, 0, 0);

				}

			}
		} catch (MalformedURLException e1) {

		} catch (IOException e) {

		} catch (JSONException e) {

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		// Closing this helper closes the shared mDb, so the adapter this method ran on must be
		// opened again before further queries.
		_db.close();
	}

	public String[] getAuthors() {
		// Grouping by author yields one row per distinct author value, so the array holds each
		// author once.
		Cursor _cursor = mDb.query(DATABASE_TABLE,
				new String[] { KEY_AUTHOR }, null, null, KEY_AUTHOR, null,
				null);
		String[] _arrayAutori = new String[_cursor.getCount()];
		int i = 0;
		while (_cursor.moveToNext()) {
			_arrayAutori[i] = _cursor.getString(_cursor
					.getColumnIndex(KEY_AUTHOR));
			i++;
		}
		_cursor.close();
		return _arrayAutori;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Static path of the live database file, set in the constructor before any copy writes to
		 * it.
		 */
		private static File DATABASE_FILE;
		/**
		 * Set by onCreate or onUpgrade while the constructor opens the database; it tells the
		 * constructor to replace the file with the bundled copy.
		 */
		private boolean mInvalidDatabaseFile = false;

		public DatabaseHelper(Context p_context) {
			super(p_context, DATABASE_NAME, null, DATABASE_VERSION);
			mCtx = p_context;
			SQLiteDatabase db = null;
			try {
				// This makes sure onCreate() and onUpgrade() have run and the
				// database exists
				// and is ready for use
				db = getReadableDatabase();
				if (db != null)
					db.close();
				DATABASE_FILE = mCtx.getDatabasePath(DATABASE_NAME);
				if (mInvalidDatabaseFile) {
					// This will overwrite any outdated/corrupt database if
					// necessary
					try {
						// Overwrites the file that SQLite just created or upgraded with the asset
						// copy.
						copyDataBase();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (SQLiteException e) {
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		}

		// Copies the database from the local assets directory to internal
		// storage
		private void copyDataBase() throws IOException {
			AssetManager assetManager = mCtx.getResources().getAssets();
			InputStream in = null;
			OutputStream out = null;

			try {
				in = assetManager.open(DATABASE_NAME);
				out = new FileOutputStream(DATABASE_FILE);

				byte[] buffer = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				for (int read = 0; (read = in.read(buffer)) != -1;) {
					out.write(buffer, 0, read);
				}
			} catch (IOException e) {
				// Rethrown so that setDatabaseVersion below is skipped when the copy fails.
				throw e;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}

			// Runs only when the copy succeeded: a file left by a failed copy stays older than
			// DATABASE_VERSION, so the next open copies again. Stamping user_version stops the next
			// open from treating the copied file as older and upgrading again.
			setDatabaseVersion();
			mInvalidDatabaseFile = false;
		}

		// Manually set the version of the copied database file
		private void setDatabaseVersion() {
			SQLiteDatabase db = null;
			try {
				db = SQLiteDatabase.openDatabase(
						DATABASE_FILE.getAbsolutePath(), null,
						SQLiteDatabase.OPEN_READWRITE);
				// SQLiteOpenHelper compares user_version with DATABASE_VERSION on open, so this
				// stamp decides whether the next open calls onUpgrade.
				db.execSQL("PRAGMA user_version = " + DATABASE_VERSION);
			} catch (SQLiteException e) {
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		}

		@Override
		public synchronized void close() {
			// Closes the outer class's shared handle first, because open keeps the database it
			// gets from this helper there.
			if (mDb != null)
				mDb.close();
			super.close();
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No tables are created here; the constructor replaces the new empty file with the
			// bundled copy.
			mInvalidDatabaseFile = true;
		}

		/**
		 * Any version increase discards the existing file and its rows, including favourites and
		 * synced stories, in favour of the bundled copy.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Set invalid to make sure the database file is up to date
			mInvalidDatabaseFile = true;
		}
	}
}
