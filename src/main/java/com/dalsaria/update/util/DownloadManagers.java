/*
 * Queues an update APK download with the downloader library's DownloadManager after checking its
 * database for earlier attempts on the same appid. downLoad calls checkType first. checkType
 * returns true only when a completed download's file is present with the expected length; it then
 * starts installation, and downLoad queues nothing. Completed entries whose file is missing or
 * short, and errored entries, are deleted so a fresh entry can be added.
 */
package com.dalsaria.update.util;

import android.content.Context;

import com.dalsaria.update.bean.ApkMessage;
import com.dangbeimarket.downloader.DownloadConfig;
import com.dangbeimarket.downloader.DownloadManager;
import com.dangbeimarket.downloader.db.DBController;
import com.dangbeimarket.downloader.entities.DownloadEntry;
import com.dangbeimarket.downloader.entities.DownloadStatus;

import java.io.File;

public class DownloadManagers {

    public static boolean downLoad(Context context, ApkMessage apkMessage,
                            boolean downDbMarket) {
        // downDbMarket selects the nested dangbeimarket fields, which must then be non-null, and
        // uses dbsc_downurl in place of apk_url.
        if (downDbMarket) {
            if (checkType(context, apkMessage.dangbeimarket.appid)) { // 判断是否在下载
                return false;
            }
            DownloadEntry downloadEntry = new DownloadEntry(
                    apkMessage.dangbeimarket.appid,
                    apkMessage.dangbeimarket.dbsc_downurl,
                    apkMessage.dangbeimarket.reurl,
                    apkMessage.dangbeimarket.reurl2,
                    apkMessage.dangbeimarket.md5v,
                    apkMessage.dangbeimarket.content_length);
             DownloadManager.getInstance(context).add(downloadEntry);
        } else {
            if (checkType(context, apkMessage.appid)) { // 判断是否在下载
                return false;
            }
            DownloadEntry downloadEntry = new DownloadEntry(apkMessage.appid,
                    apkMessage.apk_url, apkMessage.reurl, apkMessage.reurl2,
                    apkMessage.md5v, apkMessage.content_length);
             DownloadManager.getInstance(context).add(downloadEntry);
        }
         // True means an entry was queued; false means an already completed file was handed to the
         // installer instead.
         return true;
    }

    public static boolean checkType(Context context, String appId) {
        // 查看appId是否已在数据库
        DownloadStatus downloadStatus = DBController
                .getInstance(context).findState(appId);
        // States other than completed and error fall to default and return false, which lets
        // downLoad add a new entry.
        switch (downloadStatus) {
            case completed:
                // 可以拿到指定都的下载文件
                DownloadEntry entity = DownloadManager.getInstance(context)
                        .queryDownloadEntry(appId);
                if (entity != null) {
                    // 判断是否存在本地的文件
                    File file = DownloadConfig.getConfig().getDownloadFile(entity.url,
                            context);
                    // The length check catches a partial file: a record marked completed but with
                    // 512 of 1024 bytes on disk is deleted instead of installed.
                    if (file.exists() && file.length() == entity.totalLength) {
                        // 安装文件
                        PackageUtil.install(context, file);
                        return true;
                    }
                }
                // 文件异常 删除记录  并返回false 让该类继续执行

                    DownloadManager.getInstance(context).deleteDownloadEntry(entity != null, entity != null ? entity.url : null, appId);
                // By this point the stale record has been deleted, so downLoad goes on to queue a
                // fresh download.
                System.out.println(" delete recode ");
                break;
            case error:
                //删除记录
                DownloadEntry downloadEntry = DownloadManager.getInstance(context)
                        .queryDownloadEntry(appId);
                // The url is passed only when an entry was found; otherwise the appId alone
                // identifies the record.
                DownloadManager.getInstance(context).deleteDownloadEntry(downloadEntry != null, downloadEntry != null ? downloadEntry.url : null, appId);

                break;
            default:
                break;
        }
        return false;
    }


}
