/*
 * Downloads the first media file of a parsed VAST ad into the directory given by
 * AdManager.getCacheDir and returns the local file. An existing copy whose size matches the
 * server's content length is reused instead. Before writing, the target path must resolve inside
 * the cache directory, and free space is checked against the download size, with the whole cache
 * flushed once if space is short. Failures are logged and reported as a null result rather than
 * thrown.
 */
package com.zalvotix.KitKat;

import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class VideoCache {
    private static VideoCache instance;

    /**
     * Creates the single instance on the first call, without any locking.
     */
    static VideoCache getInstance() {
        if (instance == null) {
            instance = new VideoCache();
        }
        return instance;
    }

    /**
     * Recursively deletes everything under dir, emptying each subdirectory before deleting it, but
     * keeps dir itself; listFiles returns null when dir is not a directory or cannot be read,
     * which ends that branch quietly.
     */
    void deleteFilesInDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                deleteFilesInDir(file);
            }
            file.delete();
        }
    }

    void flushCache() {
        if (AdManager.getInstance().getCacheDir() != null) {
            deleteFilesInDir(AdManager.getInstance().getCacheDir());
        }
    }

    /**
     * Returns null when there is no cache directory, when the document lacks an inline linear
     * creative with media, when space cannot be made, or when any step throws.
     */
    File cacheVideo(VASTDocument document) {
        File cachedVideo = null;
        if (AdManager.getInstance().getCacheDir() == null) {
            AdLog.w("Cannot cache video - no cache directory");
        } else if (document.getInline() != null && document.getInline().getCreative() != null
                && document.getInline().getCreative().getLinear() != null
                && document.getInline().getCreative().getLinear().getMediaFiles().size() > 0) {
            // Only the first media file is cached, whatever its type or size.
            VASTMediaFile mediaFile = document.getInline().getCreative().getLinear().getMediaFiles().get(0);
            try {
                URL url = new URL(mediaFile.getUrl());
                URLConnection conn = url.openConnection();

                conn.connect();
                // getContentLength returns -1 when the server sends no length; -1 never equals an
                // existing file's length, so the file is downloaded again each time, and the space
                // check passes because 1.2 × -1 is negative.
                long fileSize = conn.getContentLength();
                // The local name mirrors the URL's path and query, so a video at /ads/v.mp4 is
                // stored as ads/v.mp4 under the cache directory.
                File file = new File(AdManager.getInstance().getCacheDir(), conn.getURL().getFile());
                // Rejects names that resolve outside the cache directory, such as paths with ..
                // segments, before anything is written.
                if (!isInsideDir(AdManager.getInstance().getCacheDir(), file)) {
                    throw new IOException("Cache path is outside of the cache directory: " + conn.getURL().getFile());
                }
                // A file of the same size counts as already cached, and the connection is released
                // without reading the body.
                if (file.exists() && file.length() == fileSize) {
                    cachedVideo = file;
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                } else {
                    // Flushing removes every cached file, not only stale ones, and is tried once
                    // before giving up.
                    if (!isEnoughFreeSpaceForCaching(fileSize)) {
                        AdLog.w("There is not enough space available at the cache drive, flushing cache");
                        flushCache();
                        if (!isEnoughFreeSpaceForCaching(fileSize)) {
                            AdLog.w("There is not enough space available after flushing cache, cannot cache file");
                            return null;
                        }
                    }

                    // Creates intermediate directories for nested URL paths.
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    FileOutputStream out;
                    // If the output file cannot be opened, the input stream is closed here,
                    // because the finally block below has not been entered yet.
                    try {
                        out = new FileOutputStream(file);
                    } catch (IOException e) {
                        in.close();
                        throw e;
                    }
                    try {
                        byte[] buffer = new byte[1024];
                        int nRead;
                        while (-1 != (nRead = in.read(buffer))) {
                            out.write(buffer, 0, nRead);
                        }
                    } catch (Exception e) {
                        throw e;
                    } finally {
                        // Close failures are ignored so that they neither mask an exception from
                        // the copy nor turn a completed copy into a failure.
                        try {
                            out.close();
                        } catch (Exception e) {
                        }
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }

                    // Reached only after the whole body has been copied; an exception during the
                    // copy goes to the outer catch and leaves cachedVideo null.
                    cachedVideo = file;
                    AdLog.v("Video with url " + conn.getURL().toString() + " was cached to " + file.getAbsolutePath());
                }

            } catch (Exception e) {
                AdLog.e("Failed to cache video - ", e);
            }
        }

        return cachedVideo;
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links; the separator
     * appended to the base stops a sibling such as /cache2/x from passing as inside /cache.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Any failure, including a null cache directory or a StatFs error, leaves the answer true, so
     * the caller goes ahead with the download.
     */
    boolean isEnoughFreeSpaceForCaching(long fileSize) {
        boolean enoughSpace = true;

        try {
            StatFs stats = new StatFs(AdManager.getInstance().getCacheDir().getAbsolutePath());
            long availableDiskSpace;

            @SuppressWarnings("deprecation")
            long availableBlocks = stats.getAvailableBlocks();
            @SuppressWarnings("deprecation")
            long blockSize = stats.getBlockSize();

            // For example, 1000 free blocks of 4096 bytes give 4096000 bytes, which is enough for
            // a file of up to about 3413333 bytes, since 1.2 × 3413333 is about 4096000.
            availableDiskSpace = availableBlocks * blockSize;
            // Requires 20% headroom over the file size
            enoughSpace = (availableDiskSpace >= 1.2f * fileSize);
        } catch (Exception e) {
        }

        return enoughSpace;
    }
}
