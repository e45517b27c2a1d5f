/*
 * Stores and reads bookmarked news items in the "news" table of a SQLite database, which
 * SQLiteAssetHelper opens from the app's bundled assets under the name nobat.db. The constructor
 * opens one database handle and one query builder, and every method shares them. Saving inserts a
 * row built from a HelperData. The readers turn rows back into HelperData objects by column
 * position. Bookmarks are matched by the pair of news_id and category, while getNewsDetail finds a
 * row by its own id column.
 */
package com.dornero.nobatv2.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.dornero.nobatv2.models.HelperData;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteAssetHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "nobat.db";
    private final String TBL_NEWS = "news";
    /**
     * Opened once in the constructor and kept for the helper's lifetime; every read, insert and
     * delete below goes through this one handle.
     */
    private SQLiteDatabase db;
    /**
     * Shared by getAllBookmarks and getNewsDetail, so each of them sets its table to news again
     * before it queries.
     */
    SQLiteQueryBuilder queryBuilder;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here means the asset database is copied and opened on whichever thread
        // constructs this helper, not lazily on the first query.
        db = this.getReadableDatabase();
        queryBuilder = new SQLiteQueryBuilder();
    }

    /**
     * Inserts one row and does not check for an existing one, so saving the same news_id and
     * category twice gives two rows unless the table's schema forbids it.
     */
    public void saveNewsAsBookmark(HelperData data) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("news_id",data.getNewsId());
        contentValues.put("category",data.getCategory());
        contentValues.put("title",data.getTitle());
        contentValues.put("description",data.getDescription());
        contentValues.put("date",data.getDate());
        contentValues.put("image",data.getImage());
        contentValues.put("image_url",data.getImagrURL());
        db.insert(TBL_NEWS,null,contentValues);

    }

    public List<HelperData> getAllBookmarks() {
        List<HelperData> list = new ArrayList<>();
        // Selects every column, so the positional reads below assume id, news_id, category, title,
        // description, date, image, image_url in that order.
        String[] columns = new String[]{"*"};
        queryBuilder.setTables(TBL_NEWS);
        Cursor cursor = queryBuilder.query(db, columns, null, null, null, null, null);
        // On an empty table the cursor is already after the last row, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){
            HelperData data = new HelperData();
            data.setId(cursor.getInt(0));
            data.setNewsId(cursor.getInt(1));
            data.setCategory(cursor.getString(2));
            data.setTitle(cursor.getString(3));
            data.setDescription(cursor.getString(4));
            data.setDate(cursor.getString(5));
            data.setImage(cursor.getBlob(6));
            data.setImagrURL(cursor.getString(7));
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Both values are bound as text through ? placeholders, so a category containing quotes needs
     * no escaping; the result is true for one or more matching rows.
     */
    public boolean isNewsBookmarked(String newsId, String category) {
        String[] columns = {"*"};
        Cursor cursor = db.query(TBL_NEWS, columns, "news_id=? AND category=?", new String[]{newsId, category}, null, null, null);
        cursor.moveToFirst();
        System.out.println("--------" + cursor.getCount());
        boolean bookmarked = cursor.getCount() > 0;
        cursor.close();
        return bookmarked;
    }

    /**
     * Removes every row with this news_id and category, so duplicates saved earlier go in one
     * call; a pair with no row deletes nothing and raises nothing.
     */
    public void deleteBookmark(String newsId, String category) {
        db.delete(TBL_NEWS, "news_id=? AND category=?", new String[]{newsId, category});
    }

    /**
     * Expects a row whose id equals the argument, and reads it with the same column order as
     * getAllBookmarks; the id is bound as text.
     */
    public HelperData getNewsDetail(String id){
        HelperData data = new HelperData();
        System.out.println("ID ->"+id);
        String[] columns = new String[]{"*"};
        queryBuilder.setTables(TBL_NEWS);
        Cursor cursor = queryBuilder.query(db, columns, "id=?", new String[]{id}, null, null, null);
        cursor.moveToFirst();

        data.setId(cursor.getInt(0));
        data.setNewsId(cursor.getInt(1));
        data.setCategory(cursor.getString(2));
        data.setTitle(cursor.getString(3));
        data.setDescription(cursor.getString(4));
        data.setDate(cursor.getString(5));
        data.setImage(cursor.getBlob(6));
        data.setImagrURL(cursor.getString(7));
        cursor.close();
        return  data;
    }
}
