/*
 * Creates and migrates the SQLite table info, which stores one row per ad with its media URLs,
 * checksums, frequency limits and schedule. The helper always opens the database as schema version
 * 2. onCreate builds the table, and onUpgrade moves version 1 data into the new layout.
 */
package com.db.android.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AdDbHelper extends SQLiteOpenHelper {
    /**
     * Several columns, such as closedate, ctime and adId, declare no type, so SQLite stores
     * whatever value type is inserted. skiptime and url are the two columns absent from version 1.
     */
    private static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS info " +
            "( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +

            "isSave INTEGER," +
            "showTimes INTEGER," +
            "dailyfreq INTEGER," +
            "closedate," +
            "clickparams," +
            "type INTEGER," +
            "isDownloading INTEGER," +
            "ctime," +
            "md5s," +
            "totalfreq INTEGER," +
            "clickUrls," +
            "afterSeconds INTEGER," +
            "clicktimes INTEGER," +
            "times INTEGER," +
            "seconds INTEGER," +
            "cipherkey," +
            "adId," +
            "adPosition INTEGER," +
            "opendate," +
            "iscloseadtag INTEGER," +
            "adType INTEGER," +
            "adMediaUrls," +
            "onposeUrls " +",skiptime INTEGER"+ ",url"+
            ")";
    private static String DROP_TABLE_SQL = "DROP TABLE IF EXISTS info";
    private AdInfoDao dao;

    public AdDbHelper(AdInfoDao dao, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Passes a fixed version of 2 and a null cursor factory, so the factory and version
        // arguments have no effect here.
        super(context, name, null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }


    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Only version 1 has a migration: the old table is renamed, the new one is created,
            // rows are copied with skiptime filled from seconds and url set to a fixed address,
            // and the old table is dropped. Upgrades from any other version change nothing.
            if (oldVersion == 1) {
                db.execSQL("ALTER TABLE info RENAME TO info_temp");
                db.execSQL(CREATE_TABLE_SQL);
                db.execSQL("insert into info(id,isSave,showTimes,dailyfreq,closedate,clickparams,type,isDownloading,ctime,md5s,totalfreq,clickUrls,afterSeconds,clicktimes,times,seconds,cipherkey,adId,adPosition,opendate,iscloseadtag,adType,adMediaUrls,onposeUrls,skiptime,url) select id , isSave , showTimes , dailyfreq , closedate , clickparams , type , isDownloading , ctime , md5s , totalfreq , clickUrls , afterSeconds , clicktimes , times , seconds , cipherkey , adId , adPosition , opendate , iscloseadtag , adType , adMediaUrls , onposeUrls  ,"+"seconds , \"https://adsdk.example\"" + "  from info_temp");
                db.execSQL("DROP TABLE IF EXISTS info_temp");
            }
        } else {
            // Drops and rebuilds the table, losing every stored ad.
            db.execSQL(DROP_TABLE_SQL);
            db.execSQL(CREATE_TABLE_SQL);
        }
    }
}
