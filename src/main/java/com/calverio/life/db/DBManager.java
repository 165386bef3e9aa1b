/*
 * Wraps one writable SQLite handle, opened at construction through DatabaseHelper, and runs all
 * reads and writes on the PageCover table through it. add upserts a list of PushPageBean rows in a
 * single transaction and uses query(String) to choose between update and insert. The two update
 * overloads change either the pushed fields or the currentCount column for one fnId. query() reads
 * the rows back into beans through queryTheCursor. closeDB ends use of the shared handle, and no
 * other method should be called after it.
 */
package com.calverio.life.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calverio.life.bean.PushPageBean;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/** 数据库管理类 */
public class DBManager {

    private String TAG = DBManager.class.getSimpleName();

    private DatabaseHelper helper;
    private SQLiteDatabase db;

    public DBManager(Context context) {
        Logger.d(TAG, "DBManager --> Constructor");
        helper = new DatabaseHelper(context);
        // 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0,mFactory);
        // 所以要确保context已初始化,我们可以把实例化DBManager的步骤放在Activity的onCreate里
        db = helper.getWritableDatabase();
    }

    public void deleteAll() {
    }

    /** 新增 pagecover数据 */
    public void add(List<PushPageBean> pushPageBeanList) {
        Logger.d(TAG, "DBManager --> add");
        db.beginTransaction(); // 开始事务
        try {
            // A duplicate fnId within one list is handled too: the first occurrence is inserted,
            // and because query runs on the same connection inside the transaction it sees that
            // row, so the second occurrence updates it.
            for (PushPageBean pushPageBean : pushPageBeanList) {
                // 先查询一下是否已经存在改数据
                if (query(pushPageBean.fnId)) {
                    // 数据库已存在，进行更新
                    update(pushPageBean);
                    continue;
                }
                // Values follow the column order: null lets _id autoincrement, then come fnId,
                // fnImageUrl and fnShowNum, and currentCount starts as null.
                db.execSQL("INSERT INTO PageCover VALUES(null, ?, ?, ?, null)", new Object[]{
                        pushPageBean.fnId, pushPageBean.fnImageUrl, pushPageBean.fnShowNum});
            }
            // Without this mark endTransaction rolls back, so an exception on any row discards
            // every insert and update made by this call.
            db.setTransactionSuccessful(); // 设置事务成功完成
        } finally {
            db.endTransaction(); // 结束事务
        }
    }

    /**
     * update pagecover的数据字段
     */
    public void update(PushPageBean pushPageBean) {
        Logger.d(TAG, "DBManager --> updateAge");
        ContentValues cv = new ContentValues();
        cv.put("fnImageUrl", pushPageBean.fnImageUrl);
        cv.put("fnShowNum", pushPageBean.fnShowNum);
        // currentCount is not in cv, so it keeps its value; every row with this fnId is updated.
        db.update(DatabaseHelper.TABLE_NAME, cv, "fnId = ?",
                new String[] { pushPageBean.fnId });
    }
    /**
     * update 不是推送的pagecover的数据字段
     */
    public void update(String id ,String count) {
        Logger.d(TAG, "DBManager --> updateAge");
        ContentValues cv = new ContentValues();
        // count is a String, but the INTEGER column affinity stores numeric text such as "3" as
        // the integer 3.
        cv.put("currentCount", count);
        db.update(DatabaseHelper.TABLE_NAME, cv, "fnId = ?",
                new String[] {id });
    }

    /** 查询数据库表内的所有数据*/
    public List<PushPageBean> query() {
        Logger.d(TAG, "DBManager --> query");
        ArrayList<PushPageBean> pushPageBeans = new ArrayList<>();
        Cursor c = queryTheCursor();
        // Only fnId, fnImageUrl and fnShowNum are copied; currentCount is not read into the bean.
        while (c.moveToNext()) {
            PushPageBean bean = new PushPageBean();
            bean.fnId = c.getString(c.getColumnIndex("fnId"));
            bean.fnImageUrl = c.getString(c.getColumnIndex("fnImageUrl"));
            bean.fnShowNum = c.getInt(c.getColumnIndex("fnShowNum"));
            pushPageBeans.add(bean);
        }
        c.close();
        return pushPageBeans;
    }

    /** 查询数据库表内的数据是否存在*/
    public Boolean query(String id) {
        Logger.d(TAG, "DBManager --> query");
        String mId = "";
        Cursor c = db.query(DatabaseHelper.TABLE_NAME, new String[] { "fnId" }, "fnId=?", new String[] { id },null, null, null);
        // Only the last matching fnId is kept, so any match makes the result true unless the
        // stored fnId is itself blank.
        while (c.moveToNext()) {
            mId = c.getString(c.getColumnIndex("fnId"));
        }
        c.close();
        if(StringUtils.isNotBlank(mId)){
            return true;
        }
        return false;
    }

    /** 查询数据库表内的所有数据返回一个cursor对象 */
    public Cursor queryTheCursor() {
        Logger.d(TAG, "DBManager --> queryTheCursor");
        // The caller owns the returned cursor and must close it, as query() does.
        return db.rawQuery("SELECT * FROM PageCover", null);

    }

    /** 关闭数据库 */
    public void closeDB() {
        Logger.d(TAG, "DBManager --> closeDB");
        db.close();
    }
}
