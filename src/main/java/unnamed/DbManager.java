/*
 * Wraps the SQLite database rp.db, opened through DbOpenHelper at version 1, with small helpers
 * over its tables: URL lookups by name in weixin_url, and single numbers kept in the first row of
 * a table. The constructor opens the database at once, so every method can use db directly until
 * close is called. The read helpers catch exceptions and return -1 or an empty string instead.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DbManager {
    private static final String TAG = DbManager.class.getName();
    private static int dbVersion = 1;
    private Context context = null;
    public SQLiteDatabase db = null;
    private DbOpenHelper helper = null;

    //获取实例
    public DbManager(Context context) {
        super();
        this.context = context;
        open();
    }

    //打开数据库
    public synchronized void open(){
        helper = new DbOpenHelper( this.context, "rp.db", null, dbVersion);

        try{
            // If no writable handle can be had, a read-only one is kept, so later insert, update
            // and delete calls on it throw.
            db = helper.getWritableDatabase();
        }catch(Exception e){
            Log.d(TAG,"open:"+e.toString());
            db = helper.getReadableDatabase();
        }

    }

    public void clearTable(String tabName){
        //清空数据库某个表格
        db.delete(tabName, null, null);

        //重新设置自增列起始值
        String sql = "update sqlite_sequence set seq=0 where name=?";
        // Resetting the AUTOINCREMENT counter gives the next inserted row id 1, which is the row
        // that saveInt updates.
        db.execSQL(sql, new Object[]{tabName});
    }

    //重复的话，该如何处理？
    public void insertUrl(String key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", key);
        contentValues.put("url", value);

        // The schema puts no unique constraint on name, so a repeated key adds another row, and
        // queryString returns the first match it reads.
        db.insert("weixin_url", null, contentValues);
    }

    //对表tabName中字段colName的记录更新为num
    public void saveInt(String tabName, String colName, int num){
        try{
            //select all
            Cursor cursor = db.query(tabName, null, null, null, null, null, null);
            ContentValues cv = new ContentValues();
            cv.put(colName, num);
            if(cursor.moveToNext()){
                // Only the row with id 1 is updated, so if the table has rows but none with id 1,
                // nothing changes.
                db.update(tabName, cv, "id=?", new String[]{"1"});
            }else{
                //如果原表中没有记录，则插入记录
                db.insert(tabName, colName, cv);
            }
            cursor.close();
        }catch(Exception e){
            Log.d(TAG,"update: "+e.getMessage());
        }
    }

    /*
     * 读表tabName中字段colName的值
     * 参数：表名、列名
     * 返回值：数据或-1
     */
    public int queryInt(String tabName, String colName){
        int num = -1;
        try{
            //select all
            Cursor cursor = db.query(tabName, null, null, null, null, null, null);
            while(cursor.moveToNext()){
                // Only the first row is read. An empty table, a missing column or an error all
                // give -1, which can't be told apart from a stored -1.
                num = cursor.getInt(cursor.getColumnIndex(colName));
                break;
            }
            cursor.close();
        }catch(Exception e){
            Log.d(TAG,"queryInt: "+e.getMessage());
            num = -1;
        }
        return num;
    }

    //查询表weixin_url中名称为key的记录的url，没有则返回空串
    public String queryString(String key){
        String val = "";
        Cursor cursor = null;
        try{
            //select all
            cursor = db.query("weixin_url", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                if (cursor.getString(cursor.getColumnIndex("name")).equals(key)) {
                    val = cursor.getString(cursor.getColumnIndex("url"));
                    Log.i(TAG, "str =" + val);
                    break;
                }
            }
            return val;
        }catch(Exception e){
            Log.d(TAG,"queryString: " + e.getMessage());
            return "";
        }finally{
            if (cursor != null)
                cursor.close();
        }
    }

    //close
    public void close(){
        helper.close();
        db.close();
    }

}
