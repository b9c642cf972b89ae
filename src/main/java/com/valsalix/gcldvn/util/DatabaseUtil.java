/*
 * Keeps payment orders in an order_table of a SQLCipher database, and each write or read opens the
 * database with the fixed pwd. An OrderInfoBean is flattened by payOrder2cv and inserted by
 * saveOrderInfo. updateOrderInfo later sets the status of rows by order id, and query reads back
 * only rows whose status is ORDER_STATUS_FAIL, as PayCheckBeans. The file lives under /thirteen/
 * on external storage when FileUtil.isExistSdcard() is true and in the default database location
 * otherwise. query and delete close the database they opened, while saveOrderInfo and
 * updateOrderInfo leave it open.
 */
package com.valsalix.gcldvn.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Environment;

import com.valsalix.gcldvn.bean.OrderInfoBean;
import com.valsalix.gcldvn.bean.PayCheckBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseUtil extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "orders_db";
    private static DatabaseUtil instance;
    private static final String pwd = "DB_PASSWORD_PLACEHOLDER";
    /**
     * Values of the status column; query returns only ORDER_STATUS_FAIL rows.
     */
    public static final int ORDER_STATUS_DEFAULT = 0;
    public static final int ORDER_STATUS_SUCCESS = 1;
    public static final int ORDER_STATUS_FAIL = 2;
    /**
     * Raising this number makes onUpgrade drop and recreate the table, discarding every stored
     * order.
     */
    public static final int DATABASE_VERSION = 1;

    /** 创建表的语句 */
    public static final String CREATE_ORDER_TABLE_SQL = "CREATE TABLE order_table(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "userId TEXT, " +
            "appId TEXT, " +
            "zoneId TEXT, " +
            "roleId TEXT, " +
            "productId TEXT," +
            "signatureData TEXT," +
            "orderId TEXT," +
            "signature TEXT," +
            "sign TEXT," +
            "receipt TEXT," +
            "payWay TEXT," +
            "status INTERGER" +
            ")";

    /**
     * Lazily creates one shared helper; it is synchronized so two first calls cannot build two
     * instances. Only the first caller's context is used, and later ones are ignored.
     */
    public static synchronized DatabaseUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseUtil(context);
        }
        return instance;
    }

    public DatabaseUtil(Context context) {
        super(context, FileUtil.isExistSdcard() ? Environment.getExternalStorageDirectory() + "/thirteen/" + DATABASE_NAME + ".db" : DATABASE_NAME,
                null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // execute the SQL statement to create table
        db.execSQL(CREATE_ORDER_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table without migrating, whatever oldVersion and newVersion are.
        String sql = " DROP TABLE IF EXISTS order_table";
        db.execSQL(sql);
        this.onCreate(db);
    }

    /**
     * orderBean and its getPayBean() must be non-null or this throws NullPointerException; the
     * bean's state becomes the status value that query filters on.
     */
    private ContentValues payOrder2cv(OrderInfoBean orderBean) {
        ContentValues cv = new ContentValues();
        cv.put("userId", orderBean.getPayBean().getUserId());
        cv.put("appId", orderBean.getPayBean().getAppId());
        cv.put("zoneId", orderBean.getPayBean().getGameZoneId());
        cv.put("receipt", orderBean.getPayBean().getReceipt());
        cv.put("orderId", orderBean.getPayBean().getGameOrderId());
        cv.put("productId", orderBean.getPayBean().getProductId());
        cv.put("signature", orderBean.getPayBean().getSignature());
        cv.put("signatureData", orderBean.getPayBean().getSignatureData());
        cv.put("payWay", orderBean.getPayBean().getPayWay());
        cv.put("sign", orderBean.getPayBean().getSign());
        cv.put("status", orderBean.getState());
        return cv;
    }

    /**
     * 插入订单
     * 
     * @param orderBean
     * @return 插入行的id，失败返回-1
     */
    public long saveOrderInfo(OrderInfoBean orderBean) {
        // Stays -1 when the insert throws; the exception is printed.
        long row = -1;
        SQLiteDatabase db = this.getWritableDatabase(pwd);
        ContentValues cv = payOrder2cv(orderBean);
        try {
            row = db.insertOrThrow("order_table", null, cv);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * 更新订单状态
     * 
     * @param gameOrderId
     * @param status
     * @return 受影响的行数，失败返回-1
     */
    public long updateOrderInfo(String gameOrderId, int status) {
        // Stays -1 only if the update throws. Otherwise it is the number of rows whose orderId
        // matched: 0 when none did, and more than 1 if the same order id was saved twice, since
        // orderId has no unique constraint.
        long result = -1;
        SQLiteDatabase db = this.getWritableDatabase(pwd);
        try {
            ContentValues values = new ContentValues();
            values.put("status", status);
            String whereClause = "orderId= ?";
            String whereArgs[] = { gameOrderId };
            result = db.update("order_table", values, whereClause, whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 根据条件删除数据
     * 
     * @param TAB_NAME
     * @param whereClause
     * @param whereArgs
     */
    public void delete(String TAB_NAME, String whereClause, String[] whereArgs) {
        // whereClause and whereArgs go straight to SQLite; a null whereClause deletes every row of
        // TAB_NAME.
        SQLiteDatabase db = this.getWritableDatabase(pwd);
        try {
            db.delete(TAB_NAME, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public List<PayCheckBean> query() {
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase(pwd);
        List<PayCheckBean> payCheckBeans = new ArrayList<PayCheckBean>();
        try {
            // Selects by status = "2" (ORDER_STATUS_FAIL as text); rows saved with status 0 or 1
            // are never returned.
            cursor = db.query("order_table", new String[] { "userId", "appId", "zoneId", "roleId", "productId",
                            "orderId", "signatureData", "signature", "receipt", "payWay", "sign" }, "status=?",
                    new String[] { String.valueOf(ORDER_STATUS_FAIL) }, null, null, null, null);
            // Columns are looked up by name on every row, so the order of the projection above
            // does not matter.
            while (cursor.moveToNext()) {
                PayCheckBean payCheckBean = new PayCheckBean();
                payCheckBean.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
                payCheckBean.setGameOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
                payCheckBean.setGameZoneId(cursor.getString(cursor.getColumnIndex("zoneId")));
                payCheckBean.setPayWay(cursor.getString(cursor.getColumnIndex("payWay")));
                payCheckBean.setProductId(cursor.getString(cursor.getColumnIndex("productId")));
                payCheckBean.setReceipt(cursor.getString(cursor.getColumnIndex("receipt")));
                payCheckBean.setSign(cursor.getString(cursor.getColumnIndex("sign")));
                payCheckBean.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
                payCheckBean.setSignatureData(cursor.getString(cursor.getColumnIndex("signatureData")));
                payCheckBean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                payCheckBeans.add(payCheckBean);
            }
        } catch (Exception e) {
            // An exception stops the loop, and the rows read so far are still returned; with no
            // matching rows the list is empty, never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return payCheckBeans;
    }

}
