/*
 * SQLiteOpenHelper that defines the single PageCover table in DB.db. Android calls onCreate the
 * first time the database is opened and calls onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
package com.calverio.life.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calverio.life.util.Logger;

/**
 * 数据库辅助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * 数据库名
     */
    private static final String DATABASE_NAME = "DB.db";
    /**
     * 数据库版本
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * 表名
     */
    public static final String TABLE_NAME = "PageCover";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Logger.d(TAG, "DatabaseHelper Constructor");
    }

    /**
     * These overloads take any name and version, so they can open a database other than DB.db; the
     * table setup is the same.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
            DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d(TAG, "DatabaseHelper onCreate");
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE [PageCover] (");
        // _id autoincrements, which is why DBManager.add passes null for it; fnId has no UNIQUE
        // constraint, so its uniqueness depends on DBManager checking before each insert.
        sb.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
        sb.append("[fnId] TEXT,");
        sb.append("[fnImageUrl] TEXT,");
        sb.append("[fnShowNum] INTEGER,");
        sb.append("[currentCount] INTEGER)");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d(TAG, "DatabaseHelper onUpgrade");
        db.execSQL("DROP TABLE IF EXISTS PageCover");
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Logger.d(TAG, "DatabaseHelper onOpen");
    }
}
