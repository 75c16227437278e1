/*
 * Reports a file asset as unusable when it is null, expired, missing its local path or URL, or
 * flagged for a fresh download.
 */
package app.asset;

public abstract class ValidationUtils {

    public static final boolean isInvalid(DbFileAsset dbFileAsset) {

         return dbFileAsset == null
                 || dbFileAsset.isExpired()
                 || dbFileAsset.getLocalPath() == null
                 || dbFileAsset.getShouldDownloadFreshFile()
                 || dbFileAsset.getUrl() == null;
    }


}
