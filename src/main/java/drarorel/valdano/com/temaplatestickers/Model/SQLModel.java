/*
 * Wraps DataBaseModel with insert, update, delete and select calls on named tables. Each write
 * sets its own volatile flag before opening the writable database and clears it in a finally
 * block, so waitSQL can poll until no write is running. The query strings built in each method
 * only go to the log and are never executed.
 */
package drarorel.valdano.com.temaplatestickers.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SQLModel {

    private volatile boolean isInserting = false;
    private volatile boolean isDeleting = false;
    private volatile boolean isUpdating = false;
    public DataBaseModel DB = null;
    public SQLModel( Context context) {
        DB = DataBaseModel.newInstance(context);
    }

    private boolean isWorking(){
        return isInserting || isDeleting || isUpdating;
    }

    /**
     * Busy-waits, sleeping the given number of milliseconds between checks. An interrupt is
     * printed and the loop keeps waiting.
     */
    public void waitSQL(long sleep){

        while (isWorking()){
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    public long insert(String Table, ContentValues values) throws SQLException {
        // Returns -1 without touching any flag when the helper is null.
        if(DB==null) return -1;
        isInserting = true;
        SQLiteDatabase db = DB.getWritableDatabase();

        String q = "Insert into " + Table;
        for (String keys: values.keySet()){
            q += " "+keys+"="+values.get(keys);
        }
        Log.d("SQL", q);
        // The flag is cleared even when insertOrThrow throws, so waitSQL does not wait forever.
        try {
            // insertOrThrow returns the new row id and throws SQLException on failure instead of
            // returning -1.
            return db.insertOrThrow(Table,"",values);
        } finally {
            isInserting = false;
        }
    }

    public int update(String Table, String where, ContentValues values){
        if(DB==null) return -1;
        isUpdating = true;
        SQLiteDatabase db = DB.getWritableDatabase();

        String q = "Update into " + Table + " where " + where;
        for (String keys: values.keySet()){
            q += " "+keys+"="+values.get(keys);
        }
        Log.d("SQL", q);
        try {
            // The where clause is passed as raw text with no bound arguments. The result is the
            // number of rows changed.
            return db.update(Table,values,where, null);
        } finally {
            isUpdating = false;
        }
    }

    public int delete(String Table, String where){
        if(DB==null) return -1;
        isDeleting = true;
        SQLiteDatabase db = DB.getWritableDatabase();
        Log.d("SQL", "Delete into " + Table + " where " + where);
        try {
            return db.delete(Table,where, null);
        } finally {
            isDeleting = false;
        }
    }


    public Cursor select(String Table, String[] fields, String where, String order){
        if(DB==null) return null;
        SQLiteDatabase db = DB.getReadableDatabase();


        String q = "Select into " + Table + " where " + where;
        if(fields!=null)
        for (String keys: fields){
            q += " "+keys;
        }
        Log.d("SQL", q);
        // A null fields array selects every column. The caller owns the returned Cursor and must
        // close it.
        return db.query(Table,fields,where,null,null,null,order,null);
    }


    public Cursor select(String Table,String where){
        Log.d("SQL", "Select into " + Table + " where " + where);
        // Delegates with all columns and no ordering.
        return select(Table, null , where, null);
    }


    public Cursor select(String Table,String where,String order){
        Log.d("SQL", "Select into " + Table + " where " + where);
        return select(Table, null , where, order);
    }

}
