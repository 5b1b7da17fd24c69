/*
 * Stand-in for the market downloader library's download entry, written from its callers
 * (com.dalsaria.update.util.DownloadManagers, UpdateDialog): one file to download and its state.
 */
package com.dangbeimarket.downloader.entities;

public class DownloadEntry implements Cloneable {
    public String id;
    public String url;
    /** Other addresses of the same file, tried in turn when url fails. */
    public String reurl;
    public String reurl2;
    /** The file's MD5 (hex), checked when given. */
    public String md5v;
    public int totalLength;
    public int currentLength;
    public DownloadStatus status = DownloadStatus.idle;
    /** The downloaded file, once completed. */
    public String filePath;

    public DownloadEntry(String id, String url, String reurl, String reurl2, String md5v,
                         int totalLength) {
        this.id = id;
        this.url = url;
        this.reurl = reurl;
        this.reurl2 = reurl2;
        this.md5v = md5v;
        this.totalLength = totalLength;
    }

    @Override
    public DownloadEntry clone() {
        try {
            return (DownloadEntry) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
