// Stand-in for LitePal 3.x: the static entry points the app calls (where/order/findAsync, deleteAll) over SQLite.
package org.litepal;

import android.content.Context;

import org.litepal.crud.DataHandler;

public class LitePal {
    public static void initialize(Context context) {
        LitePalApplication.sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataHandler.deleteAll(modelClass, conditions);
    }
}
