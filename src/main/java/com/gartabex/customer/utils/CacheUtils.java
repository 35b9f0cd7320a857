/*
 * Measures and clears the app's internal cache directory, and also the external one while external
 * storage is mounted. getTotalCacheSize sums getDirSize over both and turns the byte count into a
 * label with formatSize. clearCache removes both trees with deleteRecursively, including the cache
 * directories themselves.
 */
package com.gartabex.customer.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    /**
     * Adds file lengths recursively through subdirectories. A null dir, or a directory whose
     * listing returns null, throws inside the try. The exception is caught and the total summed so
     * far is returned, so such a directory adds 0.
     */
    public static long getDirSize( File dir ){
        long size = 0;
        File[] files;
        try{
            files = dir.listFiles();
            for( int i = 0 ; i < files.length ; i ++ ){
                if( files[ i ].isDirectory() ){
                    size += getDirSize(files[i]);
                }else{
                    size += files[ i ].length();
                }
            }
            return size;
        }catch( Exception e ){
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 until the value falls below the next unit, then rounds half-up to two
     * decimals. Example: 1536 bytes gives 1.5 KB, printed as "1.50KB". Anything under 1024 bytes
     * prints as "0K".
     */
    public static String formatSize( double size ){
        double kiloByte = size / 1024;
        if( kiloByte < 1 ){
            return "0K";
        }

        double megaByte = kiloByte/1024;
        if( megaByte < 1 ){
            // Building the BigDecimal from Double.toString rounds the shown decimal digits rather
            // than the double's exact binary value.
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString()+ "KB";
        }

        double gigaByte = megaByte/1024;
        if( gigaByte < 1 ){
            BigDecimal result = new BigDecimal(Double.toString(megaByte));
            return result.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString()+ "MB";
        }

        double teraBytes = gigaByte/1024;
        if( teraBytes < 1 ){
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString()+ "GB";
        }
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString()+ "TB";
    }

    // 获取缓存大小
    public static String getTotalCacheSize( Context context ) {
        long cacheSize = getDirSize(context.getCacheDir());
        if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
            cacheSize += getDirSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    public static void clearCache( Context context ){
        deleteRecursively(context.getCacheDir());
        if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * Works depth-first, because a directory can be deleted only once it is empty. The first
     * failure stops the walk and returns false, leaving the remaining files in place. clearCache
     * ignores this result.
     */
    private static boolean deleteRecursively(File directory) {
        if (directory == null){
            return false;
        }
        // check to see if it's a directory, if so, walk inside and delete that stuff
        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteRecursively(new File(directory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // now that the directory is empty, just delete it
        return directory.delete();
    }
}
