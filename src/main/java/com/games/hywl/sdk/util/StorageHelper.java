/*
 * Keeps a single instance holding the first Context passed in and answers storage questions. These
 * are whether external storage is mounted, and whether the file system under an existing path has
 * room. The room check reads free blocks through StatFs.
 */
package com.games.hywl.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageHelper {
    private static StorageHelper mInstance = null;
    private Context mContext;
    /**
     * 104857600 bytes is 100 MiB (100 × 1024 × 1024).
     */
    private static final long sMaxDownloadDataDirSize = 104857600L;
    /**
     * 10485760 bytes is 10 MiB; findSpace needs at least this much free.
     */
    private static final long sDownloadDataDirLowSpaceThreshold = 10485760L;

    private StorageHelper(Context context) {
        this.mContext = context;
    }

    public static StorageHelper getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new StorageHelper(context);
        }

        return mInstance;
    }

    public boolean isSDCardAvailable() {
        String sdstatus = Environment.getExternalStorageState();
        return sdstatus.equals(Environment.MEDIA_MOUNTED);
    }

    public void verifySpace(int expansionFileType, String filePath, long fileSize) {
        File file = new File(filePath);
        // Nothing is checked when the path does not exist.
        if(file.exists()) {
            this.findSpace(file, fileSize);
        }

    }

    private synchronized boolean findSpace(File f, long fileSize) {
        // A size of 0 always passes; otherwise only the 10 MiB floor is compared, not fileSize
        // itself.
        return fileSize == 0L?true:this.getAvailableBytesInFileSystemAtGivenRoot(f) >= sDownloadDataDirLowSpaceThreshold;
    }

    private long getAvailableBytesInFileSystemAtGivenRoot(File rootPath) {
        StatFs stat = new StatFs(rootPath.getPath());
        // Keeps four blocks back: 1000 free blocks of 4096 bytes count as 996 × 4096 = 4,079,616
        // bytes.
        long availableBlocks = stat.getAvailableBlocks() - 4L;
        return stat.getBlockSize() * availableBlocks;
    }
}
