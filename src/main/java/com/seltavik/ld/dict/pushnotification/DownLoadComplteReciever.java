/*
 * Reacts to a finished download by checking the download whose id is stored under "downloadId" in
 * the "myPref" preferences. If it succeeded, the receiver saves its local path and starts
 * ExtractImagesTask. The task unzips the archive into a "dbimages" folder under the external
 * database path, or under the internal one when no external path is set. It records progress in
 * the "isExtracting", "isPackageDownloaded" and "isExtracted" flags and deletes the zip only after
 * a full extraction. onReceive fills the shared fields prefs, prefsEditor and context, and the
 * inner task reads them, so the task may only be created after onReceive has set them.
 */
package com.seltavik.ld.dict.pushnotification;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.seltavik.ld.dict.data.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownLoadComplteReciever extends BroadcastReceiver {
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        prefs = context.getSharedPreferences(
                "myPref", Context.MODE_PRIVATE);

        // Broadcasts with any other action are ignored.
        if (intent.getAction().equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query q = new DownloadManager.Query();
            // Filtering by one id leaves at most one row in the cursor.
            q.setFilterById(prefs.getLong("downloadId", 0));
            Cursor c = dm.query(q);

            // If the cursor is empty, or the download did not succeed, handling ends and no
            // extraction starts.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                    String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    Uri uri = Uri.parse(uriString);
                    prefsEditor = prefs.edit();
                    File file = new File(uri.getPath());
                    prefsEditor.putString("downloadedFilePath", file.getAbsolutePath());
                    // commit() writes synchronously, so the path read back on the next line is
                    // already stored.
                    prefsEditor.commit();

                    new ExtractImagesTask(prefs.getString("downloadedFilePath", "")).execute();
                }
            }
        }
    }

    /**
     * Entry names are appended straight to strTargetDir, so the directory must end with a
     * separator. For example, ".../dbimages/" plus "a/b.png" gives ".../dbimages/a/b.png".
     */
    private void unzip(String strTargetDir, String zipFilePath) {
        byte[] buffer = new byte[1024];
        try {

            //get the zip file content
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath));
            //get the zipped file list entry
            ZipEntry ze = zis.getNextEntry();

            while (ze != null) {

                String fileName = ze.getName();
                File newFile = new File(strTargetDir + fileName);

                // Skips an entry whose canonical path lands outside the target folder, such as
                // "../x.db", and moves on to the next entry.
                if (!isInsideDir(strTargetDir, newFile)) {
                    ze = zis.getNextEntry();
                    continue;
                }

                if (!ze.isDirectory()) {
                    //create all non exists folders
                    //else you will hit FileNotFoundException for compressed folder
                    new File(newFile.getParent()).mkdirs();

                    FileOutputStream fos = new FileOutputStream(newFile);

                    int len;
                    // read() returns -1 at the end of the current entry, so this loop copies
                    // exactly one entry.
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }

                    fos.close();
                } else {
                    new File(strTargetDir + fileName).mkdir();
                }

                ze = zis.getNextEntry();

            }

            zis.closeEntry();
            zis.close();

        } catch (IOException e) {
            // Any I/O error stops extraction part way and is passed on; files already written
            // stay on disk.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Comparing against base plus a separator
     * keeps a sibling such as "/d/dbimages2" from matching the base "/d/dbimages".
     */
    private boolean isInsideDir(String dir, File file) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    /**
     * Inner class, so it reads the receiver's prefs, prefsEditor and context and calls unzip.
     */
    public class ExtractImagesTask extends AsyncTask<Void, Void, Void> {
        private String zipPath;
        private String dbPath;

        public ExtractImagesTask(String zipPath) {

            // An empty externalDbPath counts as unset and falls back to internalDbPath.
            if (prefs.getString("externalDbPath", "").equalsIgnoreCase(""))
                dbPath = prefs.getString("internalDbPath", "");
            else
                dbPath = prefs.getString("externalDbPath", "");

            this.zipPath = zipPath;
        }

        /**
         * Runs on the main thread before doInBackground. It marks extraction as started and the
         * package as downloaded, and isPackageDownloaded stays true whatever happens next.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("isExtracting", true);
            prefsEditor.putBoolean("isPackageDownloaded", true);
            prefsEditor.commit();
            try {
                AppUtils.showNotification(context, "Extracting images.", 1);
            } catch (Exception e) {
                e.printStackTrace();
                prefsEditor = prefs.edit();
                prefsEditor.putBoolean("isExtracting", false);
                prefsEditor.commit();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The trailing slash in this target is what unzip relies on when it joins entry
                // names.
                unzip(dbPath + "/dbimages/", zipPath);
            } catch (Exception e) {
                e.printStackTrace();
                prefsEditor = prefs.edit();
                prefsEditor.putBoolean("isExtracting", false);
                prefsEditor.commit();
                // After cancel(false), AsyncTask calls onCancelled instead of onPostExecute once
                // this method returns.
                cancel(false);
            }

            return null;
        }

        /**
         * Runs only after a full unzip; a failed one cancels the task, so "isExtracted" stays
         * false and the zip is kept.
         */
        protected void onPostExecute(Void results) {

            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("isExtracting", false);
            prefsEditor.putBoolean("isExtracted", true);
            prefsEditor.commit();

            AppUtils.showNotification(context, "Extraction of images completed.", 1);
            // Removes the downloaded archive after the images are in place.
            File file = new File(zipPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
