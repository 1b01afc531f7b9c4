/*
 * Persistent queue of H5 pay orders still to be reported to the tg host. WechatH5PayFragment
 * inserts one row per order; OrderResendTask reads them all every minute and
 * AccountHelper.resendPayOrder deletes a row once it is reported or raises its retry count.
 * Rows are keyed by orderId. All values go into the SQL as parameters.
 */
package com.lanrenia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrenia.sdk.net.bean.PayH5OrderBean;

import java.util.ArrayList;
import java.util.List;

public class PayOrderDao {
    private static final String DB_NAME = "sdk7477_pay_order.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "pay_h5_order";

    private static volatile PayOrderDao instance;
    private final SQLiteOpenHelper helper;

    private PayOrderDao(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (orderId TEXT PRIMARY KEY, uid TEXT, "
                        + "username TEXT, payMoney TEXT, times INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static PayOrderDao getInstance(Context context) {
        if (instance == null) {
            synchronized (PayOrderDao.class) {
                if (instance == null) {
                    instance = new PayOrderDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * Saves the order; a row with the same orderId is replaced.
     */
    public void insert(PayH5OrderBean order) {
        ContentValues values = new ContentValues();
        values.put("orderId", order.getOrderId());
        values.put("uid", order.getUid());
        values.put("username", order.getUsername());
        values.put("payMoney", order.getPayMoney());
        values.put("times", order.getTimes());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Every saved order, oldest first; an empty list when there is none.
     */
    public List<PayH5OrderBean> queryAll() {
        List<PayH5OrderBean> orders = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"uid", "username", "orderId", "payMoney", "times"},
                null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                PayH5OrderBean order = new PayH5OrderBean();
                order.setUid(cursor.getString(0));
                order.setUsername(cursor.getString(1));
                order.setOrderId(cursor.getString(2));
                order.setPayMoney(cursor.getString(3));
                order.setTimes(cursor.getInt(4));
                orders.add(order);
            }
        } finally {
            cursor.close();
        }
        return orders;
    }

    /**
     * Writes the order's retry count back to its row.
     */
    public void update(PayH5OrderBean order) {
        ContentValues values = new ContentValues();
        values.put("uid", order.getUid());
        values.put("username", order.getUsername());
        values.put("payMoney", order.getPayMoney());
        values.put("times", order.getTimes());
        helper.getWritableDatabase().update(TABLE, values, "orderId = ?", new String[]{order.getOrderId()});
    }

    public void delete(PayH5OrderBean order) {
        helper.getWritableDatabase().delete(TABLE, "orderId = ?", new String[]{order.getOrderId()});
    }
}
