/*
 * Keeps saved signers in a small SQLite table, built and read with the plain framework API. init
 * creates the helper, and every other method opens the database through it, so init must run
 * first. Rows of every user share one table; queryAll returns them all, and sorting them by
 * userIdSelf is left to the caller.
 */
package com.example.electronic.xixin.uitl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import me.itangqi.greendao.SignContacts;

/**
 * The signers saved on this device (table SIGN_CONTACTS), for every user who logged in here:
 * userIdSelf tells whose list a row belongs to.
 */
public class ContactsDbUtils {

    /**
     * Table name used in the CREATE statement and in every query, insert and delete.
     */
    private static final String TABLE = "SIGN_CONTACTS";
    /**
     * Column order matters: insert pairs these names with its values array by index, and onCreate
     * makes each of them a TEXT column.
     */
    private static final String[] COLUMNS = {"USER_NAME", "USER_PHONE", "USER_ID", "SIGN_TYPE", "USER_PIC",
            "USER_ID_SELF", "ENT_NAME", "ENT_ID", "IS_REAL"};
    /**
     * null until init runs; every query and write goes through it.
     */
    private static SQLiteOpenHelper helper;

    public static void init(Context context) {
        // The application context keeps the helper from holding an Activity. The database is at
        // version 1, and onUpgrade does nothing, so raising the version leaves the table
        // unchanged.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "sign_contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Builds "CREATE TABLE SIGN_CONTACTS (_id INTEGER PRIMARY KEY AUTOINCREMENT,
                // USER_NAME TEXT, ..., IS_REAL TEXT)" from COLUMNS.
                StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (String column : COLUMNS) {
                    sql.append(", ").append(column).append(" TEXT");
                }
                db.execSQL(sql.append(")").toString());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static List<SignContacts> queryAll() {
        List<SignContacts> list = new ArrayList<>();
        // Ordering by _id returns rows in the order they were inserted, for all users.
        Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                SignContacts contact = new SignContacts();
                // getColumnIndexOrThrow throws if a column is missing, rather than reading the
                // wrong index.
                contact.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
                contact.setUserName(c.getString(c.getColumnIndexOrThrow("USER_NAME")));
                contact.setUserPhone(c.getString(c.getColumnIndexOrThrow("USER_PHONE")));
                contact.setUserId(c.getString(c.getColumnIndexOrThrow("USER_ID")));
                contact.setSignType(c.getString(c.getColumnIndexOrThrow("SIGN_TYPE")));
                contact.setUserPic(c.getString(c.getColumnIndexOrThrow("USER_PIC")));
                contact.setUserIdSelf(c.getString(c.getColumnIndexOrThrow("USER_ID_SELF")));
                contact.setEntName(c.getString(c.getColumnIndexOrThrow("ENT_NAME")));
                contact.setEntId(c.getString(c.getColumnIndexOrThrow("ENT_ID")));
                contact.setIsReal(c.getString(c.getColumnIndexOrThrow("IS_REAL")));
                list.add(contact);
            }
        } finally {
            // Closed in finally so a failing row read does not leave the cursor open.
            c.close();
        }
        return list;
    }

    public static void insert(String userName, String userPhone, String userId, String signType, String userPic,
                              String userIdSelf, String entName, String entId, String isReal) {
        // Must list the values in the same order as COLUMNS; a null argument stores SQL NULL.
        String[] values = {userName, userPhone, userId, signType, userPic, userIdSelf, entName, entId, isReal};
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], values[i]);
        }
        // There is no duplicate check, so the same person inserted twice becomes two rows.
        // insert's -1 failure result is ignored.
        helper.getWritableDatabase().insert(TABLE, null, row);
    }

    public static void delete(long id) {
        // id is the _id that queryAll puts into SignContacts.
        helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    public static void deleteAll() {
        // Removes every row, for every user who has logged in on this device.
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
