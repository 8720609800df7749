// Stand-in for LitePal (org.litepal.LitePal), not served in the version the code calls: keeps the
// application context and opens the SQLite database that DataSupport models are stored in.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {

    /** File name of the database under the app's databases folder. */
    public static final String DATABASE_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    /**
     * Called once from Application.onCreate; the database is opened on first use.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(sContext, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Tables are made per model class when first used (see DataSupport).
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
}
