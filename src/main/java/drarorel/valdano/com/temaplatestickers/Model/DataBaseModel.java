/*
 * Builds and seeds the SQLite database stickers.db, whose one table, files, lists sticker assets.
 * Creating it drops and recreates the table. It then runs the statements in the stickers.sql asset
 * if that asset opens, or else walks the asset tree and inserts a row for each folder and each
 * file. A version change reruns the same creation. Each row stores a name, the name of its parent
 * folder, a content URI made from the provider prefix plus the asset path, and a type string from
 * TYPE_FILE.
 */
package drarorel.valdano.com.temaplatestickers.Model;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import drarorel.valdano.com.temaplatestickers.BuildConfig;

import java.io.IOException;
import java.io.InputStream;

public class DataBaseModel extends SQLiteOpenHelper {
    public static final String COLUMN_ID_ROW = "_id";
    public static final String COLUMN_NAME_FILE = "file_name";
    public static final String COLUMN_PARENT = "parent";
    public static final String COLUMN_TYPE_FILE = "type";
    public static final String COLUMN_URI = "uri";
    /**
     * Name of the asset whose SQL seeds the table. It is not final, so a new value set before the
     * database is first created changes which asset is read.
     */
    public static String FILE_DB = "stickers.sql";
    public static final String TABLE_FILES = "files";
    final private String CREATE_TABLE_FILES = "CREATE TABLE `files` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`file_name` TEXT,`type` TEXT,`parent` TEXT,`uri` TEXT);";
    final private String DROP_TABLE_FILES = "DROP TABLE IF EXISTS \"files\";";
    private Context context;

    private DataBaseModel(Context context) {
        // The version comes from BuildConfig. Changing it triggers onUpgrade, which rebuilds the
        // table.
        super(context, DATABASE_NAME, null, BuildConfig.DATABASE_VERSION.intValue());
        this.context = context;
    }

    private static String DATABASE_NAME = "stickers.db";

    public static DataBaseModel newInstance(Context context) {
        return new DataBaseModel(context);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Dropping first lets onUpgrade reuse this method on a database that already has the
        // table.
        sqLiteDatabase.execSQL(DROP_TABLE_FILES);
        sqLiteDatabase.execSQL(CREATE_TABLE_FILES);
        // loadDataFromAsset returns null when the asset cannot be opened, and that null selects
        // the asset-tree scan instead.
        if (loadDataFromAsset(FILE_DB) != null) {
            Log.d("INIT DB", "init");
            readSQLFile(sqLiteDatabase);
        } else {
            readAssets("", "", sqLiteDatabase);
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if(oldVersion != newVersion){
            onCreate(sqLiteDatabase);
        }
    }

    // Registers the folder itself, then walks its entries recursively
    private void readAssets(String path, String name, SQLiteDatabase sqLiteDatabase) {
        AssetManager assets = context.getResources().getAssets();
        try {
            String[] list = assets.list(path);
            if(path.length()>0)
                path+="/";
            // Parent is the second-to-last path segment: "stickers/cats/" splits into [stickers,
            // cats], giving "stickers". For the root or a top-level folder it stays empty.
            String[] explode = path.split("/");
            String parent = "";
            if(explode.length>1)
                parent = explode[explode.length-2];

                sqLiteDatabase.execSQL("INSERT INTO " +TABLE_FILES+"( file_name,parent,uri,type) values(?, ?, ?, ? );", new Object[]{name, parent, BuildConfig.CONTENT_PROVIDER_URI+path, TYPE_FILE.FOLDER.getValue()});


            for (String file:list) {
                String newPath = path+file;
                if (path.length() == 0) {
                    newPath = file;
                }
                // Reassigning list does not change the loop, which iterates the array fetched
                // before it. An entry whose own listing is empty is stored as a file.
                list = assets.list(newPath);
                if(list.length > 0){
                    readAssets(newPath, file, sqLiteDatabase);
                } else {

                    // Files take the current folder's name as parent, so "stickers/a.png" gets
                    // parent "stickers".
                    sqLiteDatabase.execSQL("INSERT INTO " +TABLE_FILES+"( file_name,parent,uri,type) values(?, ?, ?, ? );", new Object[]{file, name, BuildConfig.CONTENT_PROVIDER_URI+path+file, TYPE_FILE.FILE.getValue()});
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void readSQLFile(SQLiteDatabase DB) {
        String sql = loadDataFromAsset(FILE_DB);
        if(sql == null) return;
        // Each piece between semicolons runs as its own statement. A failing piece is logged and
        // the rest still run.
        String[] sql_batch = sql.split(";");

        for (String query: sql_batch) {
            Log.d("INIT DB", query);
            try {
                DB.execSQL(query);
            } catch (Exception e) {
                Log.d("queryDB", sql + " Exception ->  Type: " + e.toString());
            }
        }
    }

    public String loadDataFromAsset(String path) {
        try {
            InputStream is = context.getAssets().open(path);

            // Sizes the buffer from available(), reads once and decodes with the platform default
            // charset. Any IOException yields null.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer);
        } catch (IOException ex) {
            return null;
        }

    }



    /**
     * Maps each kind of row to the text stored in the type column: FOLDER to "folder" and FILE to
     * "file".
     */
    public enum TYPE_FILE{
        FOLDER(0), FILE(1);

        String values = "";
        TYPE_FILE(int i) {
            switch (i){
                case 0:
                    values = "folder";
                    break;
                case 1:
                    values = "file";
                    break;
            }
        }

        public String getValue() {
            return values;
        }
    }
}
