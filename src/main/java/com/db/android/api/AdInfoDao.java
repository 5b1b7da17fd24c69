/*
 * Stores and queries ad records in the SQLite table info through AdDbHelper, keyed by adId. Each
 * operation opens its own helper, runs one query or write, and closes it. The application context
 * is held in a static field set by the first getInstance call. save and updateIfExists are the
 * synchronized writers: each does an existence check, then an update or insert. The two
 * read-by-position methods also expire ads, because isOnTime deletes any ad past its close time
 * along with its cached media.
 */
package com.db.android.api;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.db.android.api.bitmap.core.Logger;
import com.db.android.api.entity.InfoEntity;
import com.db.android.api.retry.RetryManager;
import com.db.android.api.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class AdInfoDao {

    /**
     * Set once by the constructor; later getInstance calls ignore the context they are given.
     */
    private static Context context;
    private static AdInfoDao instance = null;
    private static final String DB_NAME = "dbinfo.db";
    private static final int DB_VERSION = 2;
    private static final String TABLE_NAME = "info";

    public static AdInfoDao getInstance(Context context) {
        // Locks on RetryManager.class rather than this class, so creation is serialized with any
        // code that also locks that class.
        synchronized (RetryManager.class) {
            if (instance == null) {
                instance = new AdInfoDao(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * init
     */
    public static void init(Context context) {
        AdInfoDao.getInstance(context.getApplicationContext());
    }

    /**
     * construct
     */
    private AdInfoDao(Context context) {
        AdInfoDao.context = context;
    }

    /**
     * 判断广告是否存在
     */
    private boolean exists(InfoEntity entity) {
        // The adId is bound as a string parameter, so a null id becomes the text null.
        AdDbHelper dbHelper = new AdDbHelper(this, context, DB_NAME, null, DB_VERSION);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE adId = ? ", new String[]{"" + entity.getAdId()});
        boolean exists = cursor.moveToNext();
        cursor.close();
        dbHelper.close();
        return exists;
    }


    private void insert(InfoEntity entity) {
        AdDbHelper dbHelper = null;
        // Failures are printed and swallowed, so the caller cannot tell whether the row was
        // written.
        try {
            dbHelper = new AdDbHelper(this, context, DB_NAME, null, DB_VERSION);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.insert(TABLE_NAME, null, entity.toContentValues());
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void update(InfoEntity entity) {
        // Overwrites the columns of every row whose adId matches with the entity's content values.
        AdDbHelper dbHelper = new AdDbHelper(this, context, DB_NAME, null, DB_VERSION);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update(TABLE_NAME, entity.toContentValues(), "adId = ? ", new String[]{"" + entity.getAdId()});
        dbHelper.close();
    }

    /**
     * @param entity
     * @return true ontime; false out of date
     */
    private boolean isOnTime(InfoEntity entity) {
        boolean ontime = false;
        try {
            // Both dates are parsed as epoch milliseconds. An unparsable or null value throws into
            // the empty catch, so the ad counts as not on time and is kept.
            long startTime = Long.parseLong(entity.getOpendate());//开始时间
            long endTime = Long.parseLong(entity.getClosedate());//结束时间
            long now = System.currentTimeMillis();
            // The window is inclusive at both ends. For example, with start 1000 and end 2000, now
            // 2000 is on time, now 2001 is expired and deleted, and now 999 is simply not yet on
            // time.
            if (now >= startTime && now <= endTime) {
                Logger.log("ontime");
                ontime = true;
            } else if (now > endTime) {
                Logger.log("out of date:adId " + entity.getAdId());
                deleteAdAndMedia(entity);
            }
        } catch (Exception e) {
        }
        return ontime;
    }

    /**
     * 保存广告
     */
    public final synchronized void save(InfoEntity entity) {
        // The check and the write use separate database opens, so the synchronized method keeps
        // two savers from both inserting the same adId.
        if (exists(entity)) {
            Logger.log("update:" + entity.getAdId() + "," + ":" + entity.getIsSave());
            Logger.log("times: db" + entity.getTimes());
            update(entity);
        } else {
            Logger.log("save:" + entity.getAdId() + "," + ":" + entity.getIsSave());
            insert(entity);
        }
    }

    /**
     * 当广告存在时才更新
     */
    public final synchronized void updateIfExists(InfoEntity entity) {
        // Unlike save, an ad that is absent is not inserted.
        if (exists(entity)) {
            update(entity);
        }
    }

    /**
     * 清空所有表
     */

    public final void dropTable() {
        AdDbHelper dbHelper = new AdDbHelper(this, context, DB_NAME, null, DB_VERSION);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Drops the table itself. The helper runs onCreate only for a new database file, so later
        // queries on info fail until the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        dbHelper.close();
    }

    /**
     * 根据广告位 获取其下所有可用广告,
     */

    public final List<InfoEntity> getAdsByPosition(int adPosition) {
        try {
            List<InfoEntity> advList = new ArrayList<>();
            List<InfoEntity> list = new ArrayList<>();
            AdDbHelper dbHelper = new AdDbHelper(this, context, DB_NAME, null, DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Reads only rows marked saved (isSave 1) for this position, newest ctime first.
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE isSave= ? and adPosition= ? ORDER BY ctime desc", new String[]{"1", adPosition + ""});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    InfoEntity entity = new InfoEntity();
                    entity.setData(cursor);
                    list.add(entity);
                }
            }
            cursor.close();
            dbHelper.close();
            // 判断是否在广告的有效时间内
            if (!CommonUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    InfoEntity entity = list.get(i);
                    // isOnTime may delete expired rows and their media as a side effect of this
                    // read.
                    if (isOnTime(entity)) {
                        Logger.log("有广告" + "  adid:" + entity.getAdId());
                        advList.add(entity);
                    }
                }
                // Returns an empty list when rows exist but none are on time; null comes only from
                // no matching rows or an error.
                return advList;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 不论是固定展示次数还是 每天满足多少次数，都是没有达到次数之前就一直去展示
     * 可用广告： 已经到了 有效执行时期， 并且在投放量内
     *
     * 获取可用的 置顶来展示
     */

    public final InfoEntity getAvailableAd(int adPosition) {
        try {
            List<InfoEntity> list = new ArrayList<>();

            InfoEntity entity = null;
            AdDbHelper dbHelper = new AdDbHelper(this, context, DB_NAME, null, DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Runs the same query as getAdsByPosition, so list order decides which eligible ad
            // wins: the first one in newest-ctime order.
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE isSave= ?  and adPosition= ?  ORDER BY ctime desc", new String[]{"1", adPosition + ""});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    InfoEntity e = new InfoEntity();
                    e.setData(cursor);
                    list.add(e);
                }
            }
            cursor.close();
            dbHelper.close();
            // 判断是否在广告的有效时间内
            if (!CommonUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    entity = list.get(i);
                    if (isOnTime(entity)) {
                        // A positive daily frequency selects per-day counting; otherwise the total
                        // frequency applies.
                        if (entity.getDailyfreq() > 0) {// 按天计算
                            // 不是同一天，展示次数设置为 0 并更新到表中
                            if (!CommonUtils.isSameDay(context)) {
                                // When CommonUtils.isSameDay reports false, the count is reset to
                                // 0 and saved, and this ad is chosen without checking the
                                // remaining ads.
                                entity.setTimes(0);
                                save(entity);
                                Logger.log("有广告" + "  adid:" + entity.getAdId());
                                break;
                            }
                            // 有 日的投放量 并且没有超过 展示次数
                            else if (CommonUtils.isSameDay(context) && entity.getTimes() < entity.getDailyfreq()) {
                                Logger.log("有广告" + "  adid:" + entity.getAdId());
                                break;
                            }
                        }
                        // 固定展示次数
                        else {
                            // 固定展示次数大于 0，并且 展示次数还没有达到 想要的次数
                            if (entity.getTotalfreq() > 0 && entity.getTimes() < entity.getTotalfreq()) {
                                Logger.log("有广告" + "  adid:" + entity.getAdId());
                                break;
                            }
                            // 如果固定展示次数 和 每天投放量 都为 0，就一直展示 ,
                            else if (entity.getDailyfreq() == 0 && entity.getTotalfreq() == 0) {
                                Logger.log("有广告" + "  adid:" + entity.getAdId());
                                break;
                            }
                        }
                    }

                    // Reached only when the ad was not chosen, so an ad that fails every check
                    // does not leak out as the result after the loop.
                    entity = null;
                }
                if (entity == null) {
                    Logger.log("无可用广告");
                }
                // Null here means no on-time ad qualified. An empty query result also ends in
                // null, through the final return.
                return entity;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 跟进广告id获取广告
     */
    public final InfoEntity getAdById(String adId) {
        AdDbHelper dbHelper = null;
        InfoEntity entity = null;
        try {
            dbHelper = new AdDbHelper(this, context, DB_NAME, null, DB_VERSION);
            // The entity is created before the query, so an unknown adId returns a blank entity
            // rather than null; null comes only from an exception.
            entity = new InfoEntity();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where adId = ? ", new String[]{"" + adId});
            if (cursor.moveToNext()) {
                entity.setData(cursor);
            }
            cursor.close();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }

    /**
     * 根据广告Id 删除广告和对应的图片
     */
    public final void deleteAdAndMedia(InfoEntity entity) {
        deleteById(entity.getAdId());
        // adType 1 is handled as images whose comma-separated URLs are evicted through
        // AdImageManager. Every other type is removed through MediaFileCache using the whole URL
        // string.
        if (entity.getAdType() == 1) {
            // Each piece is passed on, and removeImages splits it on commas again, which leaves a
            // single URL unchanged.
            String[] splitAds = entity.getAdMediaUrls().split(",");
            for (int j = 0; j < splitAds.length; j++) {
                final String urls = splitAds[j];
                AdImageManager manager = AdImageManager.getInstance(context);
                manager.removeImages(urls);
            }
        } else {
            MediaFileCache.init(context);
            MediaFileCache.remove(entity.getAdMediaUrls());
        }
    }

    /**
     * 根据广告Id 删除广告
     */
    public final void deleteById(String adId) {
        AdDbHelper dbHelper = new AdDbHelper(this, AdInfoDao.context, DB_NAME, null, DB_VERSION);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes every row with this adId; unlike deleteAdAndMedia, it leaves the media in place.
        db.delete(TABLE_NAME, "adId = ? ", new String[]{"" + adId});
        dbHelper.close();
    }

    /**
     * 库中广告数量
     */
    private int size() {
        AdDbHelper dbHelper;
        int size = 0;
        try {
            dbHelper = new AdDbHelper(this, AdInfoDao.context, DB_NAME, null, DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Counts all rows regardless of position or isSave; any error leaves the result at 0.
            Cursor cursor = db.rawQuery("select count(*) from " + TABLE_NAME, null);
            cursor.moveToFirst();
            size = cursor.getInt(0);
            cursor.close();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

}
