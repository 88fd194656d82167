/*
 * Copies a bundled SQLite database from raw resources into a cache directory the first time it is
 * needed, then serves reads and writes against that file. Every public method opens its own handle
 * through openDatabase, runs its statements and closes the handle before returning, so no
 * connection is held between calls. Read methods turn cursor rows into Province, City or Area
 * objects, or into maps keyed by column name. Write methods build INSERT, UPDATE or DELETE text
 * from map keys and bind every value as a string; two of them batch a list of maps in one
 * transaction.
 */
package com.ixtero.c_cyk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.Area;
import com.ixtero.c_cyk.model.City;
import com.ixtero.c_cyk.model.Province;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBManager {

    /**
     * Replaced on every getInstance call, so the last caller's context is the one used; it is read
     * only when the database file has to be copied from resources, and must be set before that
     * first copy.
     */
    private static Context context;

    /**
     * Always returns the same eagerly built instance; the only side effect is storing the given
     * context.
     */
    public static DBManager getInstance(Context mContext) {
        context = mContext;
        return dbManager;
    }

    /**
     * Built when the class loads, so getInstance needs no locking or null check.
     */
    private volatile static DBManager dbManager = new DBManager();

    public final static String DB_NAME = "wcy1_0";
    public final static String DB_CATALOG_PATH = Config.CACHE_PATH + "/other";
    /**
     * Resolves to Config.CACHE_PATH + "/other/" + DB_NAME.
     */
    public final static String DB_PATH = DB_CATALOG_PATH + "/" + DB_NAME;

    public final static String t_Integral_add = "t_Integral_add";
    public final static String t_animal_varieties = "t_animal_varieties";
    public final static String t_class_demand = "t_class_demand";
    public final static String t_collection = "t_collection";
    public final static String t_differential_dagnosis = "t_differential_dagnosis";
    public final static String t_doctor_information = "t_doctor_information";
    public final static String t_drug_dosage = "t_drug_dosage";
    public final static String t_drug_handbook = "t_drug_handbook";
    public final static String t_first_aid_drugs = "t_first_aid_drugs";
    public final static String t_hospital = "t_hospital";
    public final static String t_literature = "t_literature";
    public final static String t_pay_attention_to = "t_pay_attention_to";
    public final static String t_test_handbook = "t_test_handbook";

    public SQLiteDatabase openDatabase() {
        return openDatabase(DB_PATH);
    }

    /**
     * Creates the directory if needed and copies the resource only when no file exists at dbfile.
     * Because of that check, an existing file is never replaced by a newer bundled copy.
     */
    private SQLiteDatabase openDatabase(String dbfile) {
        File dir = new File(DB_CATALOG_PATH);
        if (!dir.exists())
            dir.mkdirs();
        if (!(new File(dbfile).exists())) {// 判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
            try (InputStream is = context.getResources().openRawResource(R.raw.wcy1_0);//在res/raw下的wcy1_0
                 FileOutputStream fos = new FileOutputStream(dbfile)) {
                // The resource is streamed in chunks of up to 400000 bytes; read returns -1 at end
                // of stream, which ends the loop.
                byte[] buffer = new byte[400000];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            } catch (FileNotFoundException e) {
                Log.e("Database", "File not found");
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("Database", "IO exception");
                e.printStackTrace();
                // The partly written file is deleted so the next call sees no file and copies
                // again, instead of opening a truncated database.
                new File(dbfile).delete();
                throw new RuntimeException(e);
            }
        }
        // A null factory gives default cursors; if no file exists here, an empty database is
        // created at this path.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        return db;

    }


    /**
     * Reads every row of provincelist into Province objects, taking each column as a string; an
     * empty table gives an empty list.
     */
    public List<Object> selectProvincelist() {
        SQLiteDatabase db = openDatabase();
        ArrayList<Object> arrayList = new ArrayList<>();
        String sql = "SELECT * FROM provincelist";
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            Province message = new Province();
            message.setID(c.getString(c.getColumnIndex("id")));
            message.setProvinceID(c.getString(c.getColumnIndex("provinceID")));
            message.setProvince(c.getString(c.getColumnIndex("province")));
            arrayList.add(message);
        }
        c.close();
        db.close();
        return arrayList;
    }

    /**
     * Same pattern as selectProvincelist for citylist; fatherID is copied as stored.
     */
    public List<Object> selectCitylist() {
        SQLiteDatabase db = openDatabase();
        ArrayList<Object> arrayList = new ArrayList<>();
        String sql = "SELECT * FROM citylist";
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {

            City message = new City();
            message.setID(c.getString(c.getColumnIndex("id")));
            message.setCityID(c.getString(c.getColumnIndex("cityID")));
            message.setCity(c.getString(c.getColumnIndex("city")));
            message.setFatherID(c.getString(c.getColumnIndex("fatherID")));
            arrayList.add(message);
        }
        c.close();
        db.close();
        return arrayList;
    }

    /**
     * Same pattern for arealist.
     */
    public List<Object> selectArealist() {
        SQLiteDatabase db = openDatabase();
        ArrayList<Object> arrayList = new ArrayList<>();
        String sql = "SELECT * FROM arealist";
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            Area message = new Area();
            message.setID(c.getString(c.getColumnIndex("id")));
            message.setAreaID(c.getString(c.getColumnIndex("areaID")));
            message.setArea(c.getString(c.getColumnIndex("area")));
            message.setFatherID(c.getString(c.getColumnIndex("fatherID")));
            arrayList.add(message);
        }
        c.close();
        db.close();
        return arrayList;
    }

    /**
     * The caller's SQL runs unchanged and its result must include columns named ID and Name; each
     * row becomes a map holding just those two keys.
     */
    public List<Object> selectLiterature(String sql) {
        SQLiteDatabase db = openDatabase();
        ArrayList<Object> arrayList = new ArrayList<>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            Map map = new HashMap();
            map.put("ID", c.getString(c.getColumnIndex("ID")));
            map.put("Name", c.getString(c.getColumnIndex("Name")));
            arrayList.add(map);
        }
        c.close();
        db.close();
        return arrayList;
    }

    /**
     * Returns 1 when a table with this name exists and 0 otherwise, since table names are unique
     * in sqlite_master; the name is bound as a parameter.
     */
    public int isTable(String tableName) {
        SQLiteDatabase db = openDatabase();
        int quantity = 0;
        String sqlString = "select count(*)  from sqlite_master where type ='table' and name = ?";
        Cursor c = db.rawQuery(sqlString, new String[]{tableName});
        while (c.moveToNext()) {
            // Without an alias, SQLite labels the column with the expression text, which is why it
            // is looked up as "count(*)".
            quantity = c.getInt(c.getColumnIndex("count(*)"));
        }
        c.close();
        db.close();
        return quantity;
    }

    public void execSQL(String sqlString) {
        SQLiteDatabase db = openDatabase();
        db.execSQL(sqlString);
        db.close();
    }

    /**
     * The caller's query must produce a column labelled exactly count(*); if it returns several
     * rows the last one's value is kept, and no rows gives 0.
     */
    public int countForSql(String sqlString) {
        SQLiteDatabase db = openDatabase();
        ArrayList arrayList = new ArrayList<>();
        int quantity = 0;
        Cursor c = db.rawQuery(sqlString, null);
        while (c.moveToNext()) {
            quantity = c.getInt(c.getColumnIndex("count(*)"));
        }
        c.close();
        db.close();
        return quantity;
    }

    /**
     * Each row becomes a map from every key in keys to that column's string value, so each key
     * must name a result column. Errors are logged and rethrown, and the finally block closes the
     * cursor and handle either way.
     */
    public List<Object> selectData(String sqlString, String[] keys) {
        Log.i("DB", "DB_PATH" + DB_PATH);
        SQLiteDatabase db = openDatabase();
        Log.i("DB", "DB_PATH" + DB_PATH);
        ArrayList<Object> arrayList = new ArrayList<>();
        Cursor c = null;
        try {
            c = db.rawQuery(sqlString, null);
            while (c.moveToNext()) {
                Map map = new HashMap();
                for (String key : keys) {
                    map.put(key, c.getString(c.getColumnIndex(key)));
                }
                arrayList.add(map);
            }
        } catch (Exception e) {
            Log.i("DB", "" + e.getMessage());
            throw e;
        } finally {
            if (c != null) c.close();
            db.close();
        }
        return arrayList;
    }

    /**
     * Runs whatever statement it is given, not only deletes; errors are logged and rethrown after
     * the handle is closed.
     */
    public void deleteData(String sqlString) {
        Log.i("DBManager", sqlString);
        SQLiteDatabase db = openDatabase();
        try {
            db.execSQL(sqlString);
        } catch (Exception e) {
            Log.i("DB", "" + e.getMessage());
            throw e;
        } finally {
            db.close();
        }
    }

    /**
     * 将单一数据 map 持久化到表名为 tableName
     * 注意遇到间接属性时可能无法正常存储 ，
     * 插入数据请使用 useInsertTransaction()  更新数据使用 useTransaction()
     */
    public void insertDataToTable(String tableName, Map map) {
        SQLiteDatabase db = openDatabase();
        try {
            // These three keys are removed from the caller's map itself, so the caller sees the
            // map without them afterwards.
            map.remove("ChangeTracker");
            map.remove("EntityKey");
            map.remove("EntityState");
            String nameString = "";
            String valueString = "";
            List<Object> bindArgs = new ArrayList<>();
            // Column names and placeholders are appended in keySet order while values go into
            // bindArgs in that same pass, keeping them aligned. For example, a map of a=1 and
            // b=null gives "INSERT INTO t ( a,b) VALUES ( ?,? ) " with arguments "1" and "null",
            // since String.valueOf turns null into that text.
            for (Object v : map.keySet()) {
                if (nameString.equals("")) {
                    nameString = (String) v;
                    valueString = "?";
                } else {
                    nameString = nameString + "," + v;
                    valueString = valueString + ",?";
                }
                bindArgs.add(String.valueOf(map.get(v)));

            }
            String sqlString = "INSERT INTO " + tableName + " ( " + nameString + ") VALUES ( " + valueString + " ) ";
            Log.i("DBManager", sqlString);
            db.execSQL(sqlString, bindArgs.toArray());
        } catch (Exception e) {
            Log.i("DB", "" + e.getMessage());
        }
        db.close();
    }

    /**
     * 向数据库批量处理List中的数据
     *
     * @param tableName   表名
     * @param whereString 主键 若该参数为空 默认使用 No字段
     */
    public void useTransaction(String tableName, List<Object> listData, String whereString) {
        // Each map is handled by its made_dist value and key column: "D" deletes matching rows,
        // otherwise a count decides between UPDATE and INSERT. All statements share one
        // transaction.
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        try {
            for (Object object : listData) {
                Log.i("useTransaction", "object:" + object.toString());
                // Elements that are not maps are skipped without any statement.
                if (object instanceof Map) {
                    Map map = (Map) object;
                    map.remove("ChangeTracker");
                    map.remove("EntityKey");
                    map.remove("EntityState");
                    int count = 0;
                    if (whereString == null) whereString = "No";
                    // The key value is bound as text; a map lacking the key column binds the
                    // string "null".
                    String keyValue = String.valueOf(map.get(whereString));
                    // Every map must hold made_dist as a String; a missing value throws, which
                    // ends the batch through the catch below.
                    if (((String) map.get("made_dist")).equals("D")) {
                        String sqlString = "DELETE FROM " + tableName + " WHERE " + whereString + " = ?";
                        db.execSQL(sqlString, new Object[]{keyValue});
                        continue;
                    }
                    String sql = "SELECT count(*) FROM " + tableName + " WHERE " + whereString + " = ?";
                    Cursor c = db.rawQuery(sql, new String[]{keyValue});
                    if (c.moveToNext()) {
                        count = c.getInt(c.getColumnIndex("count(*)"));
                    }
                    c.close();
                    String sqlString = "";
                    List<Object> bindArgs = new ArrayList<>();

                    if (count > 0) {
                        // ID is taken out so the UPDATE never rewrites it, but made_dist and the
                        // key column stay in the SET list, so the table needs a column for each
                        // remaining key. For example, No=5, Name=x, made_dist=U gives SET entries
                        // for those three keys in key order and WHERE No = ? bound to "5".
                        map.remove("ID");//移除表中字段ID
                        String keyString = "";
                        for (Object v : map.keySet()) {
                            if (keyString.equals("")) {
                                keyString = v + " = ?";
                            } else {
                                keyString = keyString + ", " + v + " = ?";
                            }
                            bindArgs.add(String.valueOf(map.get(v)));
                        }
                        sqlString = "UPDATE " + tableName + " SET " + keyString + " WHERE " + whereString + " = ?";
                        // Added last to match the placeholder in the WHERE clause, after all SET
                        // values.
                        bindArgs.add(keyValue);

                    } else {
                        // The INSERT branch keeps ID and every other remaining key, built the same
                        // way as in insertDataToTable.
                        String nameString = "";
                        String valueString = "";
                        for (Object v : map.keySet()) {
                            if (nameString.equals("")) {
                                nameString = (String) v;
                                valueString = "?";
                            } else {
                                nameString = nameString + "," + v;
                                valueString = valueString + ",?";
                            }
                            bindArgs.add(String.valueOf(map.get(v)));

                        }
                        sqlString = "INSERT INTO " + tableName + " ( " + nameString + ") VALUES ( " + valueString + " ) ";
                    }
                    Log.i("DBManager", "sqlString == " + sqlString);
                    db.execSQL(sqlString, bindArgs.toArray());
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.i("DB", "" + e.getMessage());
        }
        db.endTransaction();
        db.close();
    }

    /**
     * 批量插入ListData数据到指定表中
     */
    public void useInsertTransaction(String tableName, List<Object> listData) {
        // Inserts every map in listData inside one transaction, with columns taken from each map's
        // own keys; non-map elements are skipped.
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        try {
            for (Object object : listData) {
                if (object instanceof Map) {
                    Map map = (Map) object;
                    map.remove("ChangeTracker");
                    map.remove("EntityKey");
                    map.remove("EntityState");
                    String nameString = "";
                    String valueString = "";
                    List<Object> bindArgs = new ArrayList<>();
                    for (Object v : map.keySet()) {
                        if (nameString.equals("")) {
                            nameString = (String) v;
                            valueString = "?";
                        } else {
                            nameString = nameString + "," + v;
                            valueString = valueString + ",?";
                        }
                        bindArgs.add(String.valueOf(map.get(v)));

                    }
                    String sqlString = "INSERT INTO " + tableName + " ( " + nameString + " ) VALUES ( " + valueString + " ) ";
                    Log.i("DBManager", sqlString);
                    db.execSQL(sqlString, bindArgs.toArray());
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.i("DB", "" + e.getMessage());
            throw e;
        } finally {
            db.endTransaction();
            db.close();
        }
    }


}
