package bellavan.bestringtone.freearabictones.latestarabicsaound;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the device's media store (authority "media"), as it answers an app that targets
 * SDK 28 and holds the storage permission: it keeps the audio rows the app inserts, file path
 * included, in an in-memory SQLite table. Robolectric's own provider applies scoped-storage rules
 * instead, so tests and the start put this one in its place with
 * ShadowContentResolver.registerProviderInternal("media", new DeviceMediaStore()). Not in the
 * manifest.
 */
public class DeviceMediaStore extends ContentProvider {
	private final SQLiteDatabase db = SQLiteDatabase.create(null);

	{
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT,"
				+ " _size INTEGER, artist TEXT, is_ringtone INTEGER, is_notification INTEGER,"
				+ " is_alarm INTEGER, is_music INTEGER)");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		try (Cursor row = db.rawQuery("SELECT mime_type FROM audio WHERE _id = ?", new String[]{uri.getLastPathSegment()})) {
			return row.moveToFirst() ? row.getString(0) : null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("audio", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("audio", values, selection, selectionArgs);
	}
}
