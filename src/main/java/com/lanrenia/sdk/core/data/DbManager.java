/*
 * A SQLiteOpenHelper singleton built on the application context. onCreate writes the table from
 * COLUMNS. saveRoleInfo builds an INSERT OR REPLACE over the same list with id fixed at 1, and
 * getRoleInfo queries that id and copies the columns back by position. COLUMNS is the one list
 * shared by the table, the insert and the query, so its order has to match both the args array in
 * saveRoleInfo and the cursor indexes in getRoleInfo.
 */
package com.lanrenia.sdk.core.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the latest role info waiting for upload in SQLite: one row (id 1), replaced by each save.
 * Values go in as SQL parameters.
 */
public class DbManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "sdk7477_analy.db";
    /**
     * SQLiteOpenHelper runs onCreate only when the database file is new. A column added to COLUMNS
     * therefore reaches existing databases only through a version change and onUpgrade.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "role_info";
    private static final String[] COLUMNS = {"uid", "username", "sid", "s_name", "s_start_time", "role_id",
            "role_name", "role_level", "role_power", "create_role_time", "role_cumulative_login_days",
            "role_last_login_time", "role_accumulates_recharge", "role_recharge_day", "extra_c", "extra_d"};

    private static volatile DbManager instance;

    private DbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static DbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    // The application context is kept so the helper does not hold on to an
                    // Activity. The first caller's context is used, and later ones are ignored.
                    instance = new DbManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds, for example, CREATE TABLE role_info (id INTEGER PRIMARY KEY, uid TEXT, username
        // TEXT, ... extra_d TEXT): seventeen columns, all text except id.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replaces the saved row with this one.
     */
    public void saveRoleInfo(RoleInfo info) {
        // With 16 names in COLUMNS this gives 17 placeholders, matching the 17 values in args, the
        // first of which is id 1. Because id is the primary key, a second save replaces the row
        // instead of adding one.
        StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO " + TABLE + " (id");
        StringBuilder marks = new StringBuilder("?");
        for (String column : COLUMNS) {
            sql.append(", ").append(column);
            marks.append(", ?");
        }
        sql.append(") VALUES (").append(marks).append(")");
        Object[] args = {1, info.getUid(), info.getUsername(), info.getSid(), info.getsName(), info.getsStartTime(),
                info.getRoleId(), info.getRoleName(), info.getRoleLevel(), info.getRolePower(), info.getCreateRoleTime(),
                info.getRoleCumulativeLoginDays(), info.getRoleLastLoginTime(), info.getRoleAccumulatesRecharge(),
                info.getRoleRechargeDay(), info.getExtraC(), info.getExtraD()};
        getWritableDatabase().execSQL(sql.toString(), args);
    }

    /**
     * The last saved row, or null when nothing was saved.
     */
    public RoleInfo getRoleInfo() {
        // The projection is COLUMNS without id, so index 0 is uid and index 15 is extra_d.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, "id = ?", new String[]{"1"}, null, null, null);
        try {
            // No row with id 1 means saveRoleInfo has not run yet.
            if (!cursor.moveToFirst()) {
                return null;
            }
            RoleInfo info = new RoleInfo();
            info.setUid(cursor.getString(0));
            info.setUsername(cursor.getString(1));
            info.setSid(cursor.getString(2));
            info.setsName(cursor.getString(3));
            info.setsStartTime(cursor.getString(4));
            info.setRoleId(cursor.getString(5));
            info.setRoleName(cursor.getString(6));
            info.setRoleLevel(cursor.getString(7));
            info.setRolePower(cursor.getString(8));
            info.setCreateRoleTime(cursor.getString(9));
            info.setRoleCumulativeLoginDays(cursor.getString(10));
            info.setRoleLastLoginTime(cursor.getString(11));
            info.setRoleAccumulatesRecharge(cursor.getString(12));
            info.setRoleRechargeDay(cursor.getString(13));
            info.setExtraC(cursor.getString(14));
            info.setExtraD(cursor.getString(15));
            return info;
        } finally {
            // The cursor is closed in finally so it is released on the early null return and on
            // any exception from getString.
            cursor.close();
        }
    }
}
