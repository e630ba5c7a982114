/*
 * Creates the tables my_set, search_tag and weixin_url, in array order, the first time
 * SQLiteOpenHelper creates the database. A higher version number only logs the old and new
 * versions and leaves the schema as it is.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = DbOpenHelper.class.getName();

    /**
     * Each id is AUTOINCREMENT, which is why DbManager.clearTable can reset its counter in
     * sqlite_sequence.
     */
    private String[] createSqls = new String[]{
        "CREATE TABLE my_set(id integer PRIMARY KEY AUTOINCREMENT,uid integer,push integer)",
        "CREATE TABLE search_tag(id integer PRIMARY KEY AUTOINCREMENT,name varchar(180))",
        "CREATE TABLE weixin_url(id integer PRIMARY KEY AUTOINCREMENT,name varchar(10),url varchar(210))"
    };

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    //执行sql操作
    private void execAll(SQLiteDatabase db, String[] sqls){
        // If execSQL throws, the loop stops at that statement and the later tables are not
        // created.
        int i = 0;
        Log.d(TAG, "i=");
        for(i = 0; i < sqls.length; i++){
            db.execSQL(sqls[i]);
            Log.d(TAG, "i="+i);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        execAll(db, createSqls);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("oldVersion = "+oldVersion+" newVersion = "+newVersion);
    }
}
