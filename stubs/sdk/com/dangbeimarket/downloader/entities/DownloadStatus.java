/*
 * Stand-in for the market downloader library's entry states, written from their callers
 * (com.dalsaria.update.util.DownloadManagers, UpdateDialog).
 */
package com.dangbeimarket.downloader.entities;

public enum DownloadStatus {
    idle, waiting, connecting, downloading, pauseding, resumed, completed, error
}
