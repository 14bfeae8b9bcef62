/*
 * Keeps the user's saved streams in one SQLite table. Each row holds the name, URL and user agent,
 * the DRM type, license URL and header keys and values, plus an AllStream column that joins name,
 * URL and agent into a match key. addStream inserts a row and deleteStream removes rows by
 * rebuilding that key. getStreamList reads every row into ModelsList objects. Raising the schema
 * version drops the table, so saved streams do not survive an upgrade.
 */
package com.raldazo.player.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldazo.player.Models.ModelsList;

import java.util.ArrayList;

public class DbStreams extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "YNSPlayer.sqlite";
    /**
     * Raising this number makes onUpgrade run on existing installs, and it drops every stored row.
     */
    private static final int DB_VERSION = 2;
    private static final String TABLE_NAME = "PlayerTable";
    private static final String COLUMN_NAME = "StreamName";
    private static final String COLUMN_STREAM = "StreamURL";
    private static final String COLUMN_AGENT = "StreamAgent";
    private static final String COLUMN_DRM = "StreamDRM";
    private static final String COLUMN_LICENSE_URL = "DRMLicenseURL";
    private static final String COLUMN_HEADER_KEYS = "DRMHeaderKeys";
    private static final String COLUMN_HEADER_VALUES = "DRMHeaderValues";
    /**
     * Holds name + stream + agent and is the only column deleteStream matches on.
     */
    private static final String COLUMN_ALL_DATA = "AllStream";
    private final Context context;

    public DbStreams(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
                "(" +
                COLUMN_NAME + " TEXT," +
                COLUMN_STREAM + " TEXT," +
                COLUMN_AGENT + " TEXT," +
                COLUMN_DRM + " TEXT," +
                COLUMN_LICENSE_URL + " TEXT," +
                COLUMN_HEADER_KEYS + " TEXT," +
                COLUMN_HEADER_VALUES + " TEXT," +
                COLUMN_ALL_DATA + " TEXT" +
                ")";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No data is migrated: the old table and its rows are dropped, then onCreate builds an
        // empty one.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void addStream(String name, String stream, String agent, String channel_drm,
                          String DRMLicenseURL, String DRMkeyHeader, String DRMvalueHeader) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_STREAM, stream);
        values.put(COLUMN_AGENT, agent);
        values.put(COLUMN_DRM, channel_drm);
        values.put(COLUMN_LICENSE_URL, DRMLicenseURL);
        values.put(COLUMN_HEADER_KEYS, DRMkeyHeader);
        values.put(COLUMN_HEADER_VALUES, DRMvalueHeader);
        // The three strings are joined without a separator, e.g. name "TV1", stream "s.m3u8" and
        // agent "UA" give "TV1s.m3u8UA"; a null part is joined as the text "null".
        values.put(COLUMN_ALL_DATA, name + stream + agent);
        // The table has no unique constraint, so adding the same stream twice stores two rows.
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public void deleteStream(String name, String stream, String agent) {
        // The caller must pass the same three values used in addStream so the rebuilt key matches;
        // every row with that key is deleted, duplicates included.
        String SQL_TABLE_NAME = name + stream + agent;
        String[] whereClause = new String[]{SQL_TABLE_NAME};
        SQLiteDatabase db = getWritableDatabase();
        // The key is bound as a ? argument, so quotes in names or URLs need no escaping.
        db.delete(TABLE_NAME, COLUMN_ALL_DATA + " = ?", whereClause);
    }

    public ArrayList<ModelsList> getStreamList() {
        ArrayList<ModelsList> playlist = new ArrayList<>();
        String select = "SELECT * FROM " + TABLE_NAME;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(select, null);
        // On an empty table moveToFirst returns false and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                String streamName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                String streamURL = cursor.getString(cursor.getColumnIndex(COLUMN_STREAM));
                String streamAgent = cursor.getString(cursor.getColumnIndex(COLUMN_AGENT));
                String drm = cursor.getString(cursor.getColumnIndex(COLUMN_DRM));
                String DRMLicenseURL = cursor.getString(cursor.getColumnIndex(COLUMN_LICENSE_URL));
                String DRMHeaderKeys = cursor.getString(cursor.getColumnIndex(COLUMN_HEADER_KEYS));
                String DRMHeaderValues = cursor.getString(cursor.getColumnIndex(COLUMN_HEADER_VALUES));
                String allData = cursor.getString(cursor.getColumnIndex(COLUMN_ALL_DATA));

                // The fourth constructor argument is the AllStream key that the duplicate check
                // compares.
                ModelsList infoModel = new ModelsList(streamName, streamURL, streamAgent, allData,
                        drm, DRMLicenseURL, DRMHeaderKeys, DRMHeaderValues);
                playlist.add(infoModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return playlist;
    }
}
