/*
 * Copies a database file bundled under the app's assets to a fixed file path, unless a database
 * can already be opened read-only at that path. Callers construct the helper, then call
 * prepareDatabase, which runs checkDatabase and calls copyDatabase only when that probe fails.
 * onCreate and onUpgrade do nothing, so the copied file alone supplies the tables. Open and copy
 * errors are printed or swallowed, never thrown to the caller.
 */
package velvazo.helloworld;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * SQLiteOpenHelper - 数据库管理类
 * 帮助创建/读取/关闭 数据库.
 */
public class AssetDatabaseHelper extends SQLiteOpenHelper {

    private final Context context;
    private SQLiteDatabase database;
    private String databasePath;
    /**
     * Static, so all instances share it: constructing another helper changes the asset that
     * copyDatabase reads for every existing instance. It is the same name passed to the superclass
     * as the database name.
     */
    private static String assetName;


    /**
     * 构造函数
     * @param context 上下文
     * @param databaseName 数据库名称
     */
    public AssetDatabaseHelper(Context context, String databaseName) {
        // Schema version 1 with empty callbacks: if the opened file carries user_version 0,
        // SQLiteOpenHelper runs the empty onCreate and stamps version 1, leaving the copied tables
        // untouched.
        super(context, databaseName, null, 1);
        this.context = context;
        AssetDatabaseHelper.assetName = databaseName;
        // The copy target comes from HelloWorldActivity.databasePath, not from databaseName.
        this.databasePath = HelloWorldActivity.databasePath;
    }

    /**
     * 判断数据库文件是否存在
     * @return 当数据库已存在时返回true，否则返回false
     */
    private boolean checkDatabase() {
        SQLiteDatabase checkDatabase = null;
        try {
            // Any failure to open, such as a missing or unreadable file, is caught and leaves the
            // local null, which is read as "absent"; a successful open is closed at once because
            // it serves only as a probe.
            checkDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception ignored) {
        }
        if (checkDatabase != null) {
            checkDatabase.close();
        }
        return checkDatabase != null;
    }

    /**
     * 复制Assets目录中的数据库文件到应用存储空间中
     */
    private void copyDatabase() {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            outputStream = new FileOutputStream(databasePath);//数据库文件的真实路径
            byte buff[] = new byte[1024];
            int read;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // count actually read, at most 1024 bytes.
            while ((read = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, read);
            }
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 准本数据库环境 -- 若目标数据库不存在，则从Assets复制
     */
    public void prepareDatabase() {
        boolean dbExists = checkDatabase();
        if (!dbExists) {
            // copyDatabase catches its own IO errors, so a failed copy leaves a missing or partial
            // file and this method still returns normally.
            try {
                copyDatabase();
            } catch (Exception ignored) {

            }
        }

    }

    /**
     * 关闭数据库
     */
    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // 使用已存在的数据库文件，创建时无需任何动作
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {// do nothing
    }
}
