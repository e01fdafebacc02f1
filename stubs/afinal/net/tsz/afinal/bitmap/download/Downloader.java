/*
 * Stand-in for the afinal library (not served here): fetches the bytes of an image URL.
 */
package net.tsz.afinal.bitmap.download;

public interface Downloader {
    byte[] download(String url);
}
