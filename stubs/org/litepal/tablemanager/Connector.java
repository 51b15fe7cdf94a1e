// Stand-in for LitePal 3.x: opens the one SQLite database the models are stored in.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

public class Connector {
    private static SQLiteOpenHelper helper;

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            Context context = LitePalApplication.getContext();
            if (context == null) {
                throw new IllegalStateException("LitePal has no context: use LitePalApplication or call LitePal.initialize(context)");
            }
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
