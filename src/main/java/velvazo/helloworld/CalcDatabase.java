/*
 * Reads and writes all of the calculator's stored data in one SQLite file, whose path comes from
 * HelloWorldActivity.databasePath through getDatabasePath. The stored data is calculation records,
 * saved texts, constants, functions and a key-value table. Most methods open the database, do one
 * job and close it again; exceptions are caught and printed instead of thrown. Methods that take a
 * position repeat the sort order of a matching list reader, so an index into that list selects the
 * right row id. The export methods read a whole table and pass the list to XmlDataStore, which
 * merges it into a file in the backup directory.
 */
package velvazo.helloworld;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.data.CalcRecord;
import app.data.ConstantRecord;
import app.data.FunctionRecord;
import app.data.TextRecord;
import app.data.XmlDataStore;

/**
 * 计算器数据库方法，支持计算记录、文本、常数、函数及键值；
 */
public class CalcDatabase {

    /**
     * 删除文本
     * @param position 位置
     */
    public static void deleteText(int position) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            // Sorting by create_time newest first matches getTexts, so position 0 is the first
            // entry of that list.
            cursor = db.query("texts", null, null, null,
                    null, null, "create_time desc");
            //删除之前先获得要删除的数据的id
            cursor.moveToFirst();
            // moveToFirst puts the cursor on row 0 and move(position) is relative to it, so
            // position 2 lands on the third row.
            cursor.move(position);

            // Column 0 is read as the row id, so the delete removes only that row even if other
            // columns repeat.
            String id = String.valueOf(cursor.getInt(0));
            db.delete("texts", "id=?", new String[]{id});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
    }

    /**
     * 删除函数
     * @param position 位置
     */
    public static void deleteFunction(int position) {
        Cursor cursor = null ;
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            // The id-descending order matches getFunctions, so a position from that list picks the
            // same row here.
            cursor = db.query("functions",
                    null, null,
                    null, null, null, "id desc");
            //删除之前先获得要删除的数据的id
            cursor.moveToFirst();
            // The cursor moves relative to row 0, so position is a zero-based index into the
            // id-descending rows.
            cursor.move(position);

            String id = String.valueOf(cursor.getInt(0));
            db.delete("functions", "id=?", new String[]{id});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
    }

    /**
     * 按名称删除函数
     * @param name 名称
     */
    public static void deleteFunctionByName(String name) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            // Removes every row whose function column equals name. If no row matches, nothing
            // changes.
            db.delete("functions", "function=?", new String[]{name});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按常数代码删除常数
     * @param code 代码
     */
    public static void deleteConstantByCode(String code) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            // Removes every row with this code. An unknown code deletes nothing.
            db.delete("constants", "code = ?", new String[]{code});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除常数
     * @param position 位置
     */
    public static void deleteConstant(int position) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            // The id-descending order matches getConstants and getConstantItemList, so their
            // indexes map to the same rows.
            cursor = db.query("constants", null,
                    null, null,
                    null, null, "id desc");
            //删除之前先获得要删除的数据的id
            cursor.moveToFirst();
            cursor.move(position);

            String id = String.valueOf(cursor.getInt(0));
            db.delete("constants", "id=?", new String[]{id});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
    }

    /**
     * 删除计算记录
     * @param position 位置
     */
    public static void deleteCalcRecord(int position) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            // Rows are sorted by create_time ascending, so position 0 is the oldest record.
            // getCalcRecords lists newest first instead, and saveCalcRecord relies on this
            // ascending order to trim the oldest row.
            cursor = db.query("calc_record", null,
                    null, null,
                    null, null, "create_time");
            //删除之前先获得要删除的数据的id
            cursor.moveToFirst();
            // The cursor moves relative to row 0 in ascending time order. For example, position 0
            // stays on the earliest record.
            cursor.move(position);

            String id = String.valueOf(cursor.getInt(0));
            db.delete("calc_record", "id=?", new String[]{id});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
    }

    /**
     * 清空计算记录
     */
    public static void clearCalcRecords() {
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            // Deletes all rows but keeps the table, so later inserts work without recreating it.
            db.execSQL("delete from calc_record");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数值
     * @param key 关键字
     * @param value 数值
     */
    public static void saveKeyValue(String key, String value) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            // Looks up rows in the key-value table whose key column equals key. The result decides
            // between inserting and updating.
            Cursor cursor = db.query("e82a5c3724b4cba8",
                    null,
                    "af03038aada9b8df486ac538f08c2a72=?",
                    new String[]{key}, null, null, null);
            // With no match, a new row gets both the key and the value. Otherwise only the value
            // column is rewritten, so writes that go through this method keep one row per key.
            if (cursor.getCount() == 0l) {
                ContentValues values = new ContentValues();
                values.put("af03038aada9b8df486ac538f08c2a72", key);
                values.put("ec643ba3b1fbaf38371cc29f7e0b0f76", value);
                db.insert("e82a5c3724b4cba8", null, values);
                cursor.close();
            } else {
                ContentValues values = new ContentValues();
                values.put("ec643ba3b1fbaf38371cc29f7e0b0f76", value);
                // Every row whose key column equals key gets the new value.
                db.update("e82a5c3724b4cba8", values,
                        "af03038aada9b8df486ac538f08c2a72=?",
                        new String[]{key});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得数值
     * @param key 关键字
     * @return 数值
     */
    public static String getKeyValue(String key) {
        // The empty string is returned both when the key is absent and when the query fails, so
        // callers cannot tell the two apart.
        String value = "";
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            Cursor cursor = db.query("e82a5c3724b4cba8",
                    null, "af03038aada9b8df486ac538f08c2a72=?",
                    new String[]{key}, null, null, null);
            if (cursor.getCount() == 0) {
                cursor.close();
                return value;
            } else {
                cursor.moveToFirst();
                // Column 1 of the first matching row is taken as the value, so the table's second
                // column must hold it.
                value = cursor.getString(1);
                cursor.close();
                return value;
            }

        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }


    /**
     * 保存计算记录
     * @param createTime 保存时间
     * @param savedText 保存文本
     * @param remark 备注
     */
    public static void saveCalcRecord(String createTime, String savedText, String remark) {
        //计算记录保留20个
        try {
            // The record is inserted first, and insertCalcRecord skips it when its createTime is
            // already stored.
            insertCalcRecord(createTime, savedText, remark);
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            // COUNT(*) returns one row, so the order by clause does not change the count.
            long count = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM calc_record order by create_time desc", null);
            db.close();
            // Above 20 rows, deleteCalcRecord(0) drops the row with the earliest create_time. For
            // example, 21 rows become 20. Only one row is removed per call.
            if (count > 20) {
                deleteCalcRecord(0);
            }
            // Because of the createTime check, this adds a row only if none with that createTime
            // remains, for example when the trim just above removed it.
            insertCalcRecord(createTime, savedText, remark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a calculation record unless one with the same createTime already exists, so
     * createTime works as the duplicate key.
     */
    public static void insertCalcRecord(String createTime, String savedText, String remark) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            Cursor cursor = db.query("calc_record",
                    null,
                    "create_time=?",
                    new String[]{createTime},
                    null, null, "id desc");
            // Rows are matched on createTime only, so a different savedText with an existing time
            // is dropped.
            if (cursor.getCount() == 0) { //当前没有此条记录才保存
                ContentValues values = new ContentValues();
                values.put("create_time", createTime);
                values.put("saved_text", savedText);
                values.put("remark", remark);
                db.insert("calc_record", null, values);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存文本，使用创建时间作为保存的唯一标识
     */
    public static void insertText(String createTime, String modifyTime, String name, String savedText, String remark) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            Cursor cursor = db.query("texts",
                    null,
                    "create_time=?",
                    new String[]{createTime},
                    null, null, "id desc");
            // A text whose createTime is already stored is skipped without updating it.
            if (cursor.getCount() == 0l) {
                // A null modify time is stored as an empty string, so readers see "" rather than
                // NULL for texts that were never edited.
                if (modifyTime == null) {
                    modifyTime = "";
                }
                ContentValues values = new ContentValues();
                values.put("create_time", createTime);
                values.put("modified_time", modifyTime);
                values.put("name", name);
                values.put("saved_text", savedText);
                values.put("remark", remark);
                db.insert("texts", null, values);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑文本，使用创建时间作为保存的唯一标识
     */
    public static void updateText(String oldCreateTime, String createTime, String modifyTime, String name, String savedText, String remark) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            ContentValues values = new ContentValues();
            values.put("modified_time", modifyTime);
            values.put("name", name);
            values.put("saved_text", savedText);
            values.put("remark", remark);
            // Rows are matched by oldCreateTime, and each match gets the new modified time, name,
            // text and remark.
            db.update("texts", values,
                    "create_time=?",
                    new String[]{oldCreateTime});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits the text at index in getTexts order (create_time newest first). It stamps
     * modified_time with the current time and leaves remark unchanged.
     */
    public static void updateTextAt(int index, String savedText, String name) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            Cursor cursor = db.query("texts",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "create_time desc");
            cursor.moveToFirst();
            // Relative to row 0, so index 0 is the newest text.
            cursor.move(index);
            int id = cursor.getInt(0);
            // The timestamp uses the shared CalculatorConstants.DATE_FORMAT, so it matches how
            // other times are written.
            String modifyTime = CalculatorConstants.DATE_FORMAT.format(new Date());
            System.out.println("id=" + id + "  修改时间：" + modifyTime);
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("modified_time", modifyTime);
            values.put("saved_text", savedText);
            db.update("texts", values,
                    "id=?",
                    new String[]{String.valueOf(id)});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 编辑函数，使用函数名称作为保存的唯一标识
     */
    public static void updateFunction(String oldName, String name, String expression, String remark) {
        // Can rename a function: rows are found by oldName and their function column is set to
        // name, along with the expression and remark.
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            ContentValues values = new ContentValues();
            values.put("function", name);
            values.put("expression", expression);
            values.put("remark", remark);
            db.update("functions", values,
                    "function=?",
                    new String[]{oldName});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑常数，使用常数key作为保存的唯一标识
     */
    public static void updateConstant(String oldCode, String code, String value, String remark) {
        // Can change a constant's code: rows are found by oldCode and get the new code, value and
        // remark.
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            ContentValues values = new ContentValues();
            values.put("code", code);
            values.put("value", value);
            values.put("remark", remark);
            db.update("constants", values,
                    "code = ?",
                    new String[]{oldCode});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存常数，使用key作为保存的唯一标识
     * @param code 代码
     * @param value 值
     */
    public static void insertConstant(String code, String value, String remark) {
        // Inserts the constant only if no row has this code yet. An existing code keeps its old
        // value and remark.
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            Cursor cursor = db.query("constants", null,
                    "code=?",
                    new String[]{code},
                    null, null, "id desc");
            if (cursor.getCount() == 0l) {
                ContentValues values = new ContentValues();
                values.put("code", code);
                values.put("value", value);
                values.put("remark", remark);
                db.insert("constants", null, values);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存函数，使用函数名称作为保存的唯一标识
     */
    public static void insertFunction(String function, String expression, String remark) {
        // Inserts the function only if no row has this name yet. Repeating a call with the same
        // name adds nothing.
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            Cursor cursor = db.query("functions", null,
                    "function=?",
                    new String[]{function},
                    null, null, "id desc");
            if (cursor.getCount() == 0l) {
                ContentValues values = new ContentValues();
                values.put("function", function);
                values.put("expression", expression);
                values.put("remark", remark);
                db.insert("functions", null, values);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every export uses this folder under the external storage root.
     */
    public static String getBackupDirectory() {
        return Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup";
    }

    /**
     * 导出数据至SD卡备份
     */
    public static void exportFunctions() {
        String dir = getBackupDirectory();
        System.out.println("SD卡目录为" + dir);
        XmlDataStore ds = new XmlDataStore(dir, "functions.xml");
        // The full function list, newest id first, goes to XmlDataStore for functions.xml in the
        // backup folder.
        ds.mergeFunctions(CalcDatabase.getFunctions());
    }

    /**
     * 导出数据至SD卡备份
     */
    public static void exportTexts() {
        String dir = getBackupDirectory();
        XmlDataStore ds = new XmlDataStore(dir, "texts.xml");
        // Texts are exported newest first, as getTexts returns them.
        ds.mergeTexts(CalcDatabase.getTexts());
    }

    /**
     * 导出数据至SD卡备份
     */
    public static void exportConstants() {
        String dir = getBackupDirectory();
        System.out.println("SD卡目录为" + dir);
        XmlDataStore ds = new XmlDataStore(dir, "constants.xml");
        // The constants are read fresh from the database for each export.
        ds.mergeConstants(CalcDatabase.getConstants());
    }

    /**
     * 导出数据至SD卡备份
     */
    public static void exportCalcRecords() {
        String dir = getBackupDirectory();
        XmlDataStore ds = new XmlDataStore(dir, "calc_record.xml");
        // Calculation records are read newest first and merged into calc_record.xml.
        ds.mergeCalcRecords(CalcDatabase.getCalcRecords());
    }

    /**
     * 获得计算记录列表
     * @return 列表
     */
    public static List<CalcRecord> getCalcRecords() {
        // Columns 1 to 3 are read as create time, saved text and remark, so the table's column
        // order must match. Column 0, the id, is skipped.
        List<CalcRecord> list = new ArrayList();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            cursor = db.query("calc_record", null, null,
                    null, null, null, "create_time desc");
            if (cursor.moveToFirst()) {
                // The loop runs getCount times and steps the cursor after each row, so every row
                // is read once, in sort order.
                for (int i = 0; i < cursor.getCount(); i++) {
                    String createTime = cursor.getString(1);
                    String savedText = cursor.getString(2);
                    String remark = cursor.getString(3);
                    list.add(new CalcRecord(createTime, savedText, remark));
                    cursor.moveToNext();
                }
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        return list;
    }

    /**
     * 获得计算记录条数
     * @return 条数
     */
    public static long getCalcRecordCount() {
        long count = 0;
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            // Gives the same count that saveCalcRecord checks against its limit of 20.
            count = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM calc_record order by create_time desc", null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获得数据库中的常数列表
     * @return 列表
     */
    public static List<ConstantRecord> getConstants() {
        List<ConstantRecord> list = new ArrayList();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            cursor = db.query("constants", null, null,
                    null, null, null, "id desc");
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    String code = cursor.getString(1);
                    String value = cursor.getString(2);
                    String remark = cursor.getString(3);
                    list.add(new ConstantRecord(code, value, remark));
                    cursor.moveToNext();
                }
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        return list;
    }

    /**
     * 获得数据库中的常数记录
     * @param position 位置
     * @return 记录
     */
    public static ConstantRecord getConstant(int position) {
        // Reads the whole table again on every call. A position outside 0 to size-1 makes List.get
        // throw IndexOutOfBoundsException.
        return getConstants().get(position);
    }

    /**
     * 获得数据库中的常数记录
     * @return 记录
     */
    public static ConstantItem[] getConstantItems() {
        // Starts as an empty array, so callers get length 0 rather than null when there are no
        // constants.
        ConstantItem[] items = {};
        List<ConstantItem> list = getConstantItemList();
        if (list != null && list.size() > 0) {
            items = new ConstantItem[list.size()];
            for (int i = 0; i < list.size(); i++) {
                items[i] = list.get(i);
            }
        }
        return items;
    }

    /**
     * 获得数据库中的常数记录
     * @return 记录
     */
    public static List<ConstantItem> getConstantItemList() {
        // Builds display items from the constants table, newest id first. Values are parsed with
        // Double.valueOf, so a non-numeric value throws; the exception is caught, and the list
        // keeps only the rows read before it.
        List<ConstantItem> list = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            cursor = db.query("constants", null, null,
                    null, null, null, "id desc");
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    String code = cursor.getString(1);
                    String value = cursor.getString(2);
                    String remark = cursor.getString(3);
                    // For code "g", remark "gravity" and value "9.8", the first argument is "g：
                    // gravity" and the third is 9.8.
                    list.add(new ConstantItem(code + "： " + remark, code, Double.valueOf(value), "", ""));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor and the database on both success and failure.
            // The null checks cover an open or query that failed.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * 获得数据库中的文本列表
     * @return 列表
     */
    public static List<TextRecord> getTexts() {
        // Columns 1 to 5 are read as create time, modified time, name, text and remark, in that
        // order.
        List<TextRecord> list = new ArrayList();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            cursor = db.query("texts", null, null,
                    null, null, null, "create_time desc");
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    String createTime = cursor.getString(1);
                    String modifyTime = cursor.getString(2);
                    String name = cursor.getString(3);
                    String savedText = cursor.getString(4);
                    String remark = cursor.getString(5);
                    list.add(new TextRecord(createTime, modifyTime, name, savedText, remark));
                    cursor.moveToNext();
                }
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        return list;
    }

    /**
     * 获得数据库中的文本记录
     * @param position 位置
     * @return 记录
     */
    public static TextRecord getText(int position) {
        // Indexes into the newest-first list from getTexts, re-read on each call. An out-of-range
        // position throws.
        return getTexts().get(position);
    }

    /**
     * 获得数据库中的函数列表
     * @return 列表
     */
    public static List<FunctionRecord> getFunctions() {
        List<FunctionRecord> list = new ArrayList();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), null);
            // These prints write database state and each function name to standard output for
            // diagnosis. They do not affect the result.
            System.out.println("db=" + db);
            System.out.println("db version=" + db.getVersion());
            System.out.println("db isDatabaseIntegrityOk=" + db.isDatabaseIntegrityOk());
            System.out.println("db path=" + db.getPath());
            System.out.println("db readonly=" + db.isReadOnly());
            System.out.println("db open=" + db.isOpen());
            cursor = db.query("functions", null, null,
                    null, null, null, "id desc");
            System.out.println("cursor=" + cursor);
            System.out.println("游标到第一个：" + cursor.moveToFirst());
            // moveToFirst was already called in the print above. Calling it again returns the
            // cursor to row 0 before the loop.
            if (cursor.moveToFirst()) {
                System.out.println("游标到第一个");
                for (int i = 0; i < cursor.getCount(); i++) {
                    // Columns 1 to 3 are read as function name, expression and remark.
                    String function = cursor.getString(1);
                    System.out.println("函数名：" + function);
                    String expression = cursor.getString(2);
                    String remark = cursor.getString(3);
                    list.add(new FunctionRecord(function, expression, remark));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            System.out.println("cursor=" + cursor);
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获得数据库中的函数记录
     * @param position 位置
     * @return 记录
     */
    public static FunctionRecord getFunction(int position) {
        // Uses the id-descending order of getFunctions, the same order deleteFunction uses for
        // positions.
        return getFunctions().get(position);
    }

    /**
     * 获得数据库路径
     */
    public static String getDatabasePath() {
        // The path comes from a static field on HelloWorldActivity, so that field must be set
        // before any method here runs.
        return HelloWorldActivity.databasePath;
    }
}
