/*
 * Runs the launch sequence that readies local data and then opens HomeLoginActivity. onCreate
 * calls initializeApp, which measures the screen, queues push registration and starts InitTask.
 * Its background step runs storeDbPaths, initUserDatabase, parseMetadata, extractHelpFiles,
 * resetImageCache and prepareMainDatabase in that order, skipping each once hasFatalError is set,
 * and unpacks asset zips with backups kept in a temp folder. The "getAppVersion" preference marks
 * an update, and parseMetadata overwrites it, so initUserDatabase must read it first. On success
 * onPostExecute may schedule the word of the day and then runs the consent flow, whose callbacks
 * open home; on failure the activity restarts itself once.
 */
package com.seltavik.ld.dict.archit;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.archit.ui.activities.HomeLoginActivity;
import com.seltavik.ld.dict.pushnotification.RegistrationIntentService;

import com.seltavik.ld.dict.data.AppUtils;
import helper.DbManager;
import helper.DictionaryDbHelper;

import com.seltavik.ld.dict.databinding.ActivitySplashBinding;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import support.SyncApiKeysTask;
import com.seltavik.ld.dict.util.WordOfTheDayScheduler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.seltavik.ld.dict.civil.R;

import storage.Prefs;


import callbacks.ResultCallback;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import androidx.core.app.JobIntentService;

import androidx.core.content.ContextCompat;

import androidx.databinding.DataBindingUtil;

/**
 * Launcher screen whose lifecycle drives one InitTask run and then the consent flow; the fields
 * below carry state between the background steps and the callbacks.
 */
public class SplashActivity extends ActionBarImplementation {

    private final String logTag;
    private final String appVersionKey;
    public final String regIdKey;

    double dbVersion;           //ld_dictionary version from Metadata.xml
    double savedImageVersion;   //Image version present into system
    /**
     * Saved as the "imageVersion" preference only when resetImageCache manages to delete the image
     * folder.
     */
    double remoteImageVersion;  //Image version from metadata.xml
    private int screenWidthDp;   // Screen width of device in dp
    private int screenHeightDp;   // Screen height of device in dp
    private String iconPath = "";
    private String bundleId = "";
    private String helpText = "";
    /**
     * parseMetadata fills the metadata values only on a version change, and storeDbPaths sets the
     * two paths; externalDbPath stays empty when no external files directory is reported, and
     * extractHelpFiles and resetImageCache test that empty value to fall back to internal storage.
     */
    private String dbType = "", dbName = "", dbFileName = "", internalDbPath = "", externalDbPath = "";
    private Context appContext;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Read from "getAppVersion" with Integer.MIN_VALUE when the key is absent, so a fresh install
     * cannot match any positive version code such as 42 and is handled like an update.
     */
    private int storedAppVersion;
    private int currentAppVersion;
    /**
     * Becomes true only when parseMetadata sees a version change; it gates the image, help file,
     * main db and DbMeta refreshes.
     */
    private Boolean isUpdateNeeded = Boolean.FALSE;
    private ArrayList helpFileNames;        //names of the help files
    private int screenWidthPx, screenHeightPx;
    private Boolean initialFlag = Boolean.FALSE;
    private String installerPackage = null;
    /**
     * Static so it outlives the instance: initializeApp sets 1 and a failed InitTask sets 0 before
     * relaunching.
     */
    public static int launchState;
    private boolean isNonEuRegion;
    private String errorPrefix = "Extraction error";
    private String tempDirSuffix = "/temp";
    /**
     * Set by showFatalError in any step; later InitTask steps check it and skip, and
     * doInBackground turns it into the error result.
     */
    private boolean hasFatalError = false;
    /**
     * Loaded from resources in onCreate; onPostExecute treats a result equal to it as an init
     * failure.
     */
    private String errorMessage = "";
    private String naPlaceholder = "NA";
    /**
     * Set only when InitTask succeeds; while false, openHomeScreen just finishes the activity.
     */
    private boolean isHomeReady;
    /**
     * Not taken from the launch intent; openHomeScreen creates it when null and adds the
     * notification extras it forwards.
     */
    private Bundle extras;
    private boolean isInitialized;
    /**
     * Set by onNewIntent and read by onResume to choose between re-running initialization and
     * going straight home.
     */
    private boolean isNewIntent;
    /**
     * Starts true but initializeApp clears it; each consent path sets it back before opening home,
     * so onResume only redirects once launch work is done.
     */
    private boolean isAsyncCalled = true;
    private ActivitySplashBinding binding;

    /**
     * Sets the constant strings and clears both launch flags.
     */
    public SplashActivity() {
        this.regIdKey = "REG_ID";
        this.logTag = "GCM";
        this.appVersionKey = "appVersion";
        this.isInitialized = false;
        this.isNewIntent = false;
    }

    /**
     * Skips the consent request when an earlier run stored a consent flag; otherwise asks the UMP
     * SDK for fresh consent information, and a later callback opens home.
     */
    private void requestConsent()
    {
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // handleConsentStatus writes these flags for NOT_REQUIRED and OBTAINED; with either set,
        // ads start and home opens at once without contacting the consent service.
        if (prefs.getBoolean("is_consent_not_required",false) || prefs.getBoolean("is_consent_asked",false))
        {
            Log.w(logTag,"no call GDPR");
            isAsyncCalled = true;
            ActionBarImplementation.initMobileAds(this);
            openHomeScreen();

        }
            else {
            ConsentRequestParameters consentRequestParameters=new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
            // Both callbacks arrive later: success goes to loadConsentForm, failure to
            // onConsentError, and each path ends in openHomeScreen.
            consentInformation.requestConsentInfoUpdate(this, consentRequestParameters,()->
                    loadConsentForm(consentInformation),error->
                            onConsentError(error));
            // Checked right after the request is sent, so it reflects consent stored from an
            // earlier session and lets ads start before the callbacks arrive.
            if (consentInformation.canRequestAds()) {
                ActionBarImplementation.initMobileAds(this);
            }
        }

    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read;
     * neither stream is closed here. With a ZipInputStream, -1 marks the end of the current entry,
     * not of the archive.
     */
    private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        for (;;) {
            bytesRead = inputStream.read(buffer);
            if (bytesRead == -1)
                break;
            outputStream.write(buffer, 0, bytesRead);
        }
    }

    /*
     * Extracts images when the images folder is missing or an update is needed.
     */
    private void extractImages(String path) {
        /* Extract Images */
        SharedPreferences.Editor editor = prefs.edit();
        // Images live in a dbimages folder under the given path; the extraction flags are reset
        // before unpacking and saved by the single commit at the end.
        File folder = new File(path + "/dbimages");
        if(folder.exists() && folder.isDirectory()) {
            // An existing folder is replaced only on a version change; otherwise the images on
            // disk are kept.
            if(isUpdateNeeded){
                folder.delete();
                editor.putBoolean("isExtracting", false);
                editor.putBoolean("isExtracted", false);
                editor.putBoolean("isPackageDownloaded", false);
                try {
                    // The target ends with a slash because extractFromZip joins it to each entry
                    // name without a separator for dbimages.zip, e.g. path + "/dbimages/" +
                    // "a/b.png"; the empty target name plays no part for that archive.
                    extractFromZip("", path + "/" + "dbimages/", "dbimages.zip");
                } catch (Exception e) {
                    System.out.print(e);
                }
            }
        } else {
            editor.putBoolean("isExtracting", false);
            editor.putBoolean("isExtracted", false);
            editor.putBoolean("isPackageDownloaded", false);
            try {
                // No folder yet, as on a first launch: every image is unpacked, and a failure is
                // swallowed so the launch goes on without images.
                extractFromZip("", path + "/" + "dbimages/", "dbimages.zip");
            } catch (Exception e) {

            }
        }
        // commit writes synchronously, which runs on the InitTask worker thread here.
        editor.commit();

    }

    /**
     * Checks for main dictionary database
     * Extracts main db when app installed first time
     * Check for new version of main db
     * Updates the database according to latest version from metadata.xml
     */
    private void prepareMainDatabase(String path) {
        File dbFile;
        // Called with internalDbPath, so the main db is kept in internal storage as
        // ld_dictionary.db, unpacked from the asset ld_dictionary.zip.
        String fileInPath = "ld_dictionary.db";
        String zipFile = "ld_dictionary.zip";
        dbFile = new File(path + "/" + fileInPath);

        /* Open the db once through the helper after an app update */
        if(storedAppVersion != currentAppVersion && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // After an app update on Android 8.1 and newer, the existing file is opened and closed
            // once through DictionaryDbHelper before any replacement; errors are only printed.
            DictionaryDbHelper myDbHelper = null;
            try {
                myDbHelper = new DictionaryDbHelper(getApplication(), path+"/"+fileInPath);
                SQLiteDatabase db = myDbHelper.getReadableDatabase();
                if(db!=null) {
                    db.close();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        /* New installation */
        if (!dbFile.exists()) {
            // First install: an empty file is created, the zip entry is written over it, and
            // DbMeta receives the new version.
            try {
                dbFile.createNewFile();
                extractFromZip(fileInPath, path, zipFile);
                updateDbMetaTable();
            } catch (IOException e) {
                // On an I/O failure the partial file is removed and a temp backup, if any, is
                // moved back; moveFileFromTemp returns false when there is none.
                System.out.println(errorPrefix + " copy production db");
                deleteFileIfExists(dbFile);
                moveFileFromTemp(fileInPath, path);
                e.printStackTrace();
            } catch (Exception e) {
                System.out.println(errorPrefix + " copy production db");
                e.printStackTrace();
            }finally {
                // Runs on every outcome so no copy of the db is left in the temp folder.
                deleteFileIfExists(new File(path + tempDirSuffix, fileInPath));
            }
        } else {
            // Existing db on a version change: updateDatabaseFromZip backs the file up to the temp
            // folder and unpacks the new one, and an I/O failure restores the backup.
            if (isUpdateNeeded) {
                try {
                    updateDatabaseFromZip(path, fileInPath, zipFile);
                    updateDbMetaTable();
                    System.out.println("test db updated");
                } catch (IOException e) {
                    System.out.println(errorPrefix + " copy production db");
                    deleteFileIfExists(new File(path, fileInPath));
                    moveFileFromTemp(fileInPath, path);
                    e.printStackTrace();
                } catch (Exception e) {
                    System.out.println(errorPrefix + " copy production db");
                    e.printStackTrace();
                }finally {
                    deleteFileIfExists(new File(path + tempDirSuffix, fileInPath));
                }
                // Delete old package db files from device
                deleteFileIfExists(new File(internalDbPath,"pkg_vol_realestate.db"));
                // deleteFileIfExists makes each of these calls a no-op when the file is absent.
                deleteFileIfExists(new File(externalDbPath,"pkg_vol_realestate.db"));
            }
        }
    }

    /**
     * Extracts new user db from assets
     * Sets prefs variable to mark the user db as changed
     */
    private void copyUserDb() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = getResources().getAssets().open("User.db");

        // Path to the just created empty db
        String outFileName = GlobalApplication.userDbPath;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // Copies the bundled asset to GlobalApplication.userDbPath; FileOutputStream creates or
        // truncates that file.
        copyStream(myInput, myOutput);

        //Close the streams
        myInput.close();
        myOutput.flush();
        myOutput.close();
        // UserDbChange marks the user db as freshly replaced and is committed synchronously on the
        // worker thread.
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("UserDbChange", true);
        prefsEditor.commit();
    }

    /**
     * Initialise user's db
     * Extracts new user db when user db does not exist
     * Updates user db when the app version changed
     */
    private void initUserDatabase() {
        // Two cases: a missing user db is copied from assets and its favourites and recently
        // viewed lists reset; an existing one is upgraded when the stored app version differs.
        File userDbFile = new File(GlobalApplication.userDbPath);

        // Check if user's db exists
        if (!userDbFile.exists()) {
            try {
                copyUserDb();  //extract
            } catch (IOException e) {
                // A failed copy deletes the partial file and raises the fatal error, so InitTask
                // skips every later guarded step.
                deleteFileIfExists(userDbFile);
                System.out.println(errorPrefix);
                showFatalError();
                e.printStackTrace();
            } catch (Exception e) {
                deleteFileIfExists(userDbFile);
                System.out.println(errorPrefix);
                showFatalError();
                e.printStackTrace();
            }
            // Starts the fresh db with no favourites or recent entries; an exception from
            // resetFavorites is only printed.
            DbManager.getInstance().clearFavorites();
            DbManager.getInstance().clearRecentlyViewed();
            try {
                DbManager.getInstance().resetFavorites();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Update the user db if version update
            storedAppVersion = prefs.getInt("getAppVersion", Integer.MIN_VALUE);
            // This read must come before parseMetadata stores the new version, or the comparison
            // would always match; e.g. stored 41 and current 42 triggers the upgrade.
            currentAppVersion = getVersionCode(appContext);
            System.out.println("app version :- "+storedAppVersion+" "+currentAppVersion);
            if (storedAppVersion != currentAppVersion) {
                // changeFavIds makes doInBackground call updateFavoriteIds later and then clear
                // the flag.
                DbManager.getInstance().upgrade();

                prefsEditor=prefs.edit();
                prefsEditor.putBoolean("UserDbChange", true);
                prefsEditor.putBoolean("changeFavIds",true);
                prefsEditor.commit();
            }
        }
    }

    /**
     * Delete given File
     */
    private boolean deleteFileIfExists(File file) {
        // Returns true only when the file existed and was deleted; callers in this class ignore
        // the result.
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Extract Image after checking path
     */
    private void resetImageCache() throws IOException {
        // Prefers external storage and falls back to internal when externalDbPath is empty, the
        // same root extractHelpFiles uses.
        String currentPath = externalDbPath.equalsIgnoreCase("") ? internalDbPath : externalDbPath;
        SharedPreferences.Editor editor = prefs.edit();
        File folder = new File(currentPath + "/dbimages");
        // The remote image version is recorded only when the folder was deleted on a version
        // change; if delete returns false the stored value is kept.
        boolean finalRemoved = false;
        if (storedAppVersion != currentAppVersion)
            finalRemoved = folder.delete();
        if (finalRemoved) {
            editor.putFloat("imageVersion", (float) remoteImageVersion);
        }
        editor.commit();

        // extractImages then decides whether to unpack from isUpdateNeeded and whether the folder
        // still exists.
        extractImages(currentPath);
    }

    /**
     * This method called when all initialisation is done and all prerequisites of app is fulfilled.
     * And go to HomeLoginActivity.
     */
    private void openHomeScreen() {
        // Reached from the consent paths; without a successful InitTask the activity just
        // finishes. Three routes follow: word of the day notification, push notification, or a
        // plain launch, the first two forwarding their ids in extras.
        if (isHomeReady) {
            System.out.println("Theme : home call is true.");
            Intent intent = new Intent(appContext, HomeLoginActivity.class);
            // fromWOD launch: the splash finishes first, then home starts with fromWOD and the
            // word id (0 when the extra is absent).
            if(getIntent().getBooleanExtra("fromWOD", false)) {
                System.out.println("test home called");
                finish();
                if (extras == null) {
                    extras = new Bundle();
                }
                extras.putBoolean("fromWOD", true);
                extras.putInt("wordsid", getIntent().getIntExtra("wordsid", 0));
                if (extras != null) {
                    intent.putExtras(extras);
                }
                // CLEAR_TOP with NEW_TASK brings home to the top of a task, dropping activities
                // above an existing instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else
            if(getIntent().getBooleanExtra("fromGcm", false)) {
                // Push launch: forwards fromGcm and entityId, which is null if the extra is
                // missing, and starts home without flags before finishing.
                if (extras == null) {
                    extras = new Bundle();
                }
                extras.putBoolean("fromGcm", true);
                extras.putString("entityId", getIntent().getStringExtra("entityId"));
                if (extras != null) {
                    intent.putExtras(extras);
                }
                startActivity(intent);
                finish();
            } else {
                System.out.println("call home login page from fireIntentForHome.");
                // Plain launch: extras are forwarded only if an earlier notification route already
                // created them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                System.out.println("Theme : CHANGE_DARK_THEME is false.");

                if (extras != null) {
                    intent.putExtras(extras);
                }
                startActivity(intent);
                finish();

            }
        } else {
            System.out.println("Theme : home call is not true.");
            finish();
        }
    }

    /**
     * Returns the application current version code
     * @param context - context
     * @return The application's current version code
     */
    private int getVersionCode(Context context) {
        String packageName = context.getPackageName();
        int versionCode;
        try {
            // Uses the int versionCode field of PackageInfo; a missing own package becomes an
            // unchecked exception that ends the launch.
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Checks for app version is changed (Only on app update),
     * Extracts metadata.xml from ld_dictionary.zip and reads its values.
     * And updates the updated app version to prefs.
     */
    private void parseMetadata() {

		/* Init instance variables */
        storedAppVersion = prefs.getInt("getAppVersion", Integer.MIN_VALUE);
        // Refreshes the version fields from preferences; savedImageVersion is 0 when never stored.
        savedImageVersion = prefs.getFloat("imageVersion", 0);
        currentAppVersion = getVersionCode(appContext);

        // Unchanged version: nothing is unpacked or parsed, so the metadata fields stay empty and
        // every later update step is skipped.
        if (storedAppVersion == currentAppVersion) {
            isUpdateNeeded = Boolean.FALSE;
            return;
        }

        String fileName = "metadata.xml";
        String sourceFile = "ld_dictionary.zip";

        /*
         * Unzip only metadata.xml file from ld_dictionary.zip
         * Checks for latest version
         */
        File mMetadata = new File(internalDbPath + "/" + fileName);
        // An existing metadata.xml is first moved to the temp folder so it can be restored if
        // unpacking the new copy throws an I/O error.
        if (mMetadata.exists()) {
            try {
                moveFileToTemp(fileName, internalDbPath);
                extractFromZip(fileName, internalDbPath, sourceFile);
            } catch (IOException e) {
                System.out.println(errorPrefix+" Meta File");
                deleteFileIfExists(mMetadata);
                moveFileFromTemp(fileName, internalDbPath);
                e.printStackTrace();
            } catch (Exception e) {
                System.out.println(errorPrefix+" Meta file");
                e.printStackTrace();
            }finally {
                // The backup is always removed afterwards, restored or not.
                deleteFileIfExists(new File(internalDbPath + tempDirSuffix, fileName));
            }
        } else {
            try {
                // Without a previous copy there is nothing to restore, so a failure here is fatal.
                extractFromZip(fileName, internalDbPath, sourceFile);
            } catch (IOException e) {
                System.out.println(errorPrefix+" Meta File");
                deleteFileIfExists(mMetadata);
                showFatalError();
                e.printStackTrace();
            } catch (Exception e) {
                System.out.println(errorPrefix+" Meta file");
                showFatalError();
                e.printStackTrace();
            }
        }
        FileInputStream fileIs = null;
        try {
            // Parses the freshly unpacked file with DOM, takes only the first item element and
            // reads each child tag from its first occurrence; any parse error is printed, leaves
            // the fields partly filled and does not set the fatal flag.
            fileIs = new FileInputStream(mMetadata);
            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = domFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(fileIs);
            doc.getDocumentElement().normalize();
            NodeList nodes = doc.getElementsByTagName("item");
            Node node = nodes.item(0);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element item = (Element) node;
                NodeList nList = item.getElementsByTagName("name");
                Node element = nList.item(0);
                dbName = element.getTextContent();
                nList = item.getElementsByTagName("database");
                element = nList.item(0);
                dbFileName = element.getTextContent();
                nList = item.getElementsByTagName("bundleId");
                element = nList.item(0);
                bundleId = element.getTextContent();
                nList = item.getElementsByTagName("version");
                element = nList.item(0);
                // version and imageVersion are parsed as doubles, e.g. "2.5" gives 2.5; a
                // non-numeric value throws into the catch below.
                dbVersion = Double.parseDouble(element.getTextContent());
                nList = item.getElementsByTagName("type");
                element = nList.item(0);
                dbType = element.getTextContent();
                nList = item.getElementsByTagName("icon");
                element = nList.item(0);
                iconPath = element.getTextContent();
                nList = item.getElementsByTagName("imageVersion");
                element = nList.item(0);
                remoteImageVersion = Double.parseDouble(element.getTextContent());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only past the early return, so the versions differ here and isUpdateNeeded
        // becomes true.
        if (storedAppVersion != currentAppVersion) {
            isUpdateNeeded = Boolean.TRUE;
        } else {
            isUpdateNeeded = Boolean.FALSE;
        }

		/* Store the current app version */
            prefsEditor = prefs.edit();
            // Saving the current version makes the next launch take the early return; the fields
            // read above still hold the old value for resetImageCache and prepareMainDatabase.
            prefsEditor.putInt("getAppVersion", currentAppVersion);
            prefsEditor.commit();

    }

    private Boolean isEuropeanCountry() {
        // Matches the default locale's country against five codes, ignoring case; an empty country
        // code matches none and counts as outside the list.
        String countryCode = Locale.getDefault().getCountry();
        String countries[] = new String[]{"DE", "GB", "FR", "ES", "IT"};
        for (int i = 0; i < countries.length; i++) {
            if (countryCode.equalsIgnoreCase(countries[i])) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Called after the consent form is shown or skipped; a non-null formError is only logged, and
     * home opens on every path below.
     */
    private void handleConsentStatus(ConsentInformation consentInformation, FormError formError)
    {
        if(formError!=null)
        {
            Log.w(logTag,String.format("%s: %s",formError.getErrorCode(),formError.getMessage()));
        }
        else{
            Log.w(logTag,"loadAndShowError not null");
        }

        // When ads cannot be requested, home opens without starting ads.
        if (consentInformation.canRequestAds())
        {

            // Each known status starts ads and opens home, but only NOT_REQUIRED and OBTAINED are
            // stored so the form is not requested again.
            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                Log.w(logTag, "not required");
                ActionBarImplementation.initMobileAds(this);
                isAsyncCalled = true;
                openHomeScreen();
                prefsEditor.putBoolean("is_consent_not_required",true).apply();
            }
            else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                Log.w(logTag, "obtained");
                ActionBarImplementation.initMobileAds(this);
                System.out.println("SplashActivity call to GDPR form is show.");
                isAsyncCalled = true;
                openHomeScreen();
                prefsEditor.putBoolean("is_consent_asked",true).apply();

            }
            else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                Log.w(logTag, "required");
                ActionBarImplementation.initMobileAds(this);
                isAsyncCalled = true;
                openHomeScreen();
            }
            else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
                Log.w(logTag, "unknown");
                ActionBarImplementation.initMobileAds(this);
                isAsyncCalled = true;
                openHomeScreen();
            }
        } else {
            // Ads are not started without permission to request them, but home still opens.
            isAsyncCalled = true;
            openHomeScreen();
        }
    }

    private void loadConsentForm(ConsentInformation consentInformation)
    {
        // Shows the form only when the SDK says it is required, and calls handleConsentStatus
        // after dismissal or at once when no form is needed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,formError -> handleConsentStatus(consentInformation,formError));
    }

    private void onConsentError(FormError consentError)
    {

        // Consent information could not be updated; the error is logged and home opens without
        // starting ads here.
        System.out.println("GDPR error code :- "+consentError.getErrorCode());
        Log.w(logTag,String.format("%s: %s",consentError.getErrorCode(),consentError.getMessage()));
        isAsyncCalled = true;
        openHomeScreen();
    }

    /** Display the message sent via parameter of this method as Toast.
     * @param toastMessage	as string that explain the message detail.
     */
    private void showToast( String toastMessage ) {

        // Must run on the main thread; worker code goes through showToastOnUiThread.
        Toast toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);

		/* Display the message */
        toast.show();

    }

    /**
     * Move file from app temp directory to actual destination
     * @param fileName - File name
     * @param extractFolder - Extract folder path
     * @return true when file moved successfully
     */
    private boolean moveFileFromTemp(String fileName, String extractFolder) {
        // Restores extractFolder/temp/fileName to extractFolder/fileName by copying and then
        // deleting the temp copy; returns false after logging when the backup is missing or
        // copying fails.
        String destDirectory = extractFolder + tempDirSuffix;
        try {
            File file = new File(extractFolder);
            // Checks if the destination directory exists
            if (!file.exists())
                file.mkdirs();
            // Opening a backup that was never made throws FileNotFoundException, which lands in
            // the IOException branch.
            InputStream myInput = new FileInputStream(destDirectory + "/" + fileName);

            String outFileName = extractFolder + "/" + fileName;

            OutputStream myOutput = new FileOutputStream(outFileName);
            copyStream(myInput, myOutput);
            myInput.close();
            myOutput.flush();
            myOutput.close();
            File delFileName = new File(destDirectory, fileName);
            deleteFileIfExists(delFileName);
            return true;
        } catch (IOException e) {
            System.out.println(errorPrefix+" move file from temp");
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            System.out.println(errorPrefix+" move file from temp");
            Log.e("tag", e.getMessage());
        }
        return false;
    }

    /**
     * Move file to special temp directory, created under the given folder.
     * @param fileName - File name
     * @param extractFolder - Folder that contains the file
     * @return - true when moved successfully
     */
    private boolean moveFileToTemp(String fileName, String extractFolder) {
        // Backs up extractFolder/fileName to extractFolder/temp/fileName, creating temp as needed,
        // then deletes the original so a fresh copy can be unpacked there; e.g. files/metadata.xml
        // goes to files/temp/metadata.xml.
        String destDirectory = extractFolder + tempDirSuffix;
        try {
            File file = new File(destDirectory);
            // Checks if the destination directory exists
            if (!file.exists())
                file.mkdirs();
            InputStream myInput = new FileInputStream(extractFolder + "/" + fileName);

            String outFileName = destDirectory + "/" + fileName;

            OutputStream myOutput = new FileOutputStream(outFileName);
            copyStream(myInput, myOutput);
            myInput.close();
            myOutput.flush();
            myOutput.close();
            // Delete the old file if exists
            deleteFileIfExists(new File(extractFolder, fileName));
            // True means the copy finished; callers use it to decide whether to overwrite the
            // file.
            return true;
        } catch (IOException e) {
            System.out.println(errorPrefix+" move file to temp");
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            System.out.println(errorPrefix+" move file to temp");
            Log.e("tag", e.getMessage());
        }
        return false;
    }

    private void initializeApp() {
        // Runs from onCreate and again from onResume for a new notification intent; it resets the
        // launch flags, sets the layout and ends by starting InitTask.
        if (!isEuropeanCountry()) {
            isNonEuRegion = true;
        }
        launchState = 1;
        // Kept false until the consent flow finishes, which stops onResume from redirecting to
        // home too early.
        isAsyncCalled = false;
        AppUtils.installCrashLogger();

        if (launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);

        /* Initialize class global variables */
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        // prefs and appContext must be set here because the background steps use them.
        prefsEditor = prefs.edit();
        appContext = getApplicationContext();
        /* Get GCM registration */
        if (!Prefs.isRegistered(appContext)) {
            // Queues push registration with job id 1001 only when Prefs reports the device as
            // unregistered.
            JobIntentService.enqueueWork(this,RegistrationIntentService.class,1001,new Intent());
        }

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        screenWidthPx = size.x;
        screenHeightPx = size.y;
        // The screen is measured in pixels and saved in dp; e.g. 1080x1920 px at 480 dpi gives
        // 360x640 dp.
        screenHeightDp = Math.round(pxToDp(screenHeightPx, appContext));
        screenWidthDp = Math.round(pxToDp(screenWidthPx, appContext));
        Prefs.saveScreenSize(appContext, screenHeightDp, screenWidthDp);

        storedAppVersion = prefs.getInt("getAppVersion", Integer.MIN_VALUE);
        currentAppVersion = getVersionCode(appContext);

        if (storedAppVersion != currentAppVersion){
            // On an app update the cross app check time is reset to -1 and the notification alert
            // flag cleared.
            prefsEditor.putLong("sp_cross_app_last_check_time",-1).apply();
            prefsEditor.putBoolean("is_alert_dialog_notification_show",false).apply();
        }

        if (prefs.getBoolean("is_firebase_login",false)) {
            // Only for users signed in through Firebase: keys sync in the background, success
            // clears GlobalApplication's two sync flags, and failure is ignored.
            new SyncApiKeysTask(prefsEditor, new ResultCallback() {
                @Override
                public void onSuccess() {
                    System.out.println("CrossApp :- onSuccess SyncApiKeysWithFirestore");
                    GlobalApplication.isSyncRequired = false;
                    GlobalApplication.isCrossAppSyncRequired = false;
                    Prefs.setKeysSynced(SplashActivity.this, true);
                }

                @Override
                public void onFailure(Exception e) {

                }
            }).execute();
        }
        new InitTask(appContext).execute();
    }

    /**
     * Marks a fatal error and shows its message
     */
    private void showFatalError() {
        // Can be called from the InitTask worker thread, so the message is posted to the UI
        // thread.
        hasFatalError = true;
        showToastOnUiThread(getString(R.string.fatal_error_message));
    }

    /* Update version id in DbMeta table */
    private void updateDbMetaTable() {
        // Records the main db version from metadata.xml in the user db's DbMeta table, keyed by
        // databasename; skipped unless parseMetadata found a version change.
        if (isUpdateNeeded) {
            SQLiteDatabase userDb = SQLiteDatabase.openOrCreateDatabase(GlobalApplication.userDbPath, null);
            Cursor cursor = userDb.rawQuery("select version from DbMeta where databasename=?", new String[]{String.valueOf(dbFileName)});
            cursor.moveToFirst();
            SQLiteDatabase metaDb = SQLiteDatabase.openOrCreateDatabase(GlobalApplication.userDbPath, null);
            // An existing row only gets its version updated; otherwise a full row is inserted from
            // the metadata fields, with help taken from helpText, which stays empty in this class.
            if (cursor.getCount() > 0) {
                cursor.close();
                userDb.close();
                ContentValues values = new ContentValues();
                values.put("version", dbVersion);
                metaDb.update("DbMeta", values, "databasename=?", new String[]{String.valueOf(dbFileName)});
            } else {
                cursor.close();
                userDb.close();
                ContentValues values = new ContentValues();
                values.put("name", dbName);
                values.put("databasename", dbFileName);
                values.put("bundleId", bundleId);
                values.put("version", dbVersion);
                values.put("dbType", dbType);
                values.put("icon", iconPath);
                values.put("help", helpText);
                metaDb.insert("DbMeta", null, values);
            }
            metaDb.close();
            prefsEditor = prefs.edit();
            // Also sets showdialog and saves the app version again, via apply.
            prefsEditor.putBoolean("showdialog", true).putInt("getAppVersion",currentAppVersion).apply();


        }
    }

    /**
     * Display the message sent as parameter for this method as Toast on the UI thread.
     * @param toastMessage	as String that represent the parameter .
     */
    private void showToastOnUiThread( final String toastMessage ) {

        // Lets worker-thread code show a toast by posting showToast to the main thread.
        SplashActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showToast( toastMessage );
            }
        });
    }

    /* store app data folders paths */
    private void storeDbPaths(Context context) {
        // Computes both storage roots and writes them to prefs only when either differs from the
        // stored values, then lets GlobalApplication derive its paths.
        prefsEditor = prefs.edit();
        // getExternalFilesDir returns null when shared storage is unavailable; externalDbPath then
        // keeps its previous value, empty on first use.
        if(context.getExternalFilesDir(null) != null) {
            externalDbPath = context.getExternalFilesDir(null).toString();
        }
        internalDbPath = context.getFilesDir().toString();


        // Paths are compared ignoring case; when both match, the untouched editor is committed,
        // which writes nothing.
        if (prefs.getString("internalDbPath", "").equalsIgnoreCase(internalDbPath)) {
            if (prefs.getString("externalDbPath", "").equalsIgnoreCase(externalDbPath)) {
                prefsEditor.commit();
            } else {
                prefsEditor.putString("internalDbPath", internalDbPath);
                prefsEditor.putString("externalDbPath", externalDbPath);
                prefsEditor.apply();
            }
        } else {
            prefsEditor.putString("internalDbPath", internalDbPath);
            prefsEditor.putString("externalDbPath", externalDbPath);
            prefsEditor.apply();
        }
        GlobalApplication.initPaths(context);
    }

    /**
     * Runs the file and database work off the main thread and reports success as a null result; it
     * works directly on the outer activity's fields.
     */
    public class InitTask extends AsyncTask<Void, Void, String> {

        Context context;

        public InitTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... params) {
			/* Execute */
            if (!hasFatalError) {
                // Paths come first because every later step builds file names from them.
                storeDbPaths(context);
            }

            if (!hasFatalError) {
                // The user db step precedes parseMetadata, which overwrites the stored app version
                // that the upgrade check needs.
                initUserDatabase();
            }

            if (!hasFatalError) {
                // Sets isUpdateNeeded and the metadata fields used by the remaining steps.
                parseMetadata();
            }

            if (!hasFatalError) {
                extractHelpFiles();
            }

            if (!hasFatalError) {
                try {
                    // I/O errors from the image reset are only printed and never fatal.
                    resetImageCache();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (!hasFatalError) {
                // The main db comes last so updateDbMetaTable can use the user db and metadata
                // prepared above.
                prepareMainDatabase(internalDbPath);
            }

            // Runs even after a fatal error. The flag defaults to true, so a first launch also
            // remaps favourite ids; clearing it makes later launches skip this until
            // initUserDatabase sets it again.
            if (prefs.getBoolean("changeFavIds",true)) {
                try {
                    DbManager.getInstance().updateFavoriteIds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                prefsEditor = prefs.edit();
                prefsEditor.putBoolean("changeFavIds", false);
                prefsEditor.commit();
            }
            // A non-null result (the init error message) makes onPostExecute finish and relaunch
            // this activity once with launchState set to 0 instead of opening home.
            return hasFatalError ? errorMessage : null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Success: home becomes allowed, the word of the day may be scheduled, and consent
            // handling leads to openHomeScreen.
            if (result == null) {
                isHomeReady = true;
                // From Android 13 scheduling needs POST_NOTIFICATIONS and the feature enabled;
                // without the permission the first-launch flag is kept, so a later launch with it
                // granted still schedules once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    if (ContextCompat.checkSelfPermission(context,android.Manifest.permission.POST_NOTIFICATIONS)==PackageManager.PERMISSION_GRANTED)
                    {
                        if (Prefs.isFirstLaunch(SplashActivity.this) && Prefs.isWodEnabled(SplashActivity.this)) {
                            System.out.println("App launched for first time");
                            Prefs.setFirstLaunch(SplashActivity.this,false);
                            WordOfTheDayScheduler wodScheduler = new WordOfTheDayScheduler(SplashActivity.this);
                            wodScheduler.schedule();
                        }
                        else {
                            System.out.println("App launched for first time not set wod alarm");
                        }
                    }

                }
                else {
                    // Older versions need no runtime notification permission, so only the
                    // first-launch flag decides.
                    if (Prefs.isFirstLaunch(SplashActivity.this))
                    {
                        System.out.println("App launched for first time");
                        Prefs.setFirstLaunch(SplashActivity.this,false);
                        WordOfTheDayScheduler wodScheduler = new WordOfTheDayScheduler(SplashActivity.this);
                        wodScheduler.schedule();
                        System.out.println("job schedular call for notification.");
                    }
                }
                AppUtils.installCrashLogger();
                    System.out.println("SplashActivity call to GDPR");
                    // Consent handling is the last step and the one that opens home.
                    requestConsent();

            } else {
                /* Problem encountered during initialization */
                if (result.equalsIgnoreCase(errorMessage)) {
                    // Failure: the static launchState is set to 0 and this instance finishes
                    // before any retry.
                    launchState = 0;
                    finish();
                    // One restart is tried; a second failure stops here with the fatal error shown.
                    if (getIntent().getBooleanExtra("initRetried", false))
                        return;
                    // CLEAR_TOP with SINGLE_TOP reuses an existing top instance through
                    // onNewIntent instead of stacking a new one.
                    Intent intent = new Intent().setClass(SplashActivity.this, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("initRetried", true);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // errorMessage must be loaded before InitTask can compare its result against it.
        errorMessage = getString(R.string.init_error_message);

		/* Get installer package */
        try {
            // A lookup failure is printed and leaves installerPackage null.
            installerPackage = getPackageManager().getInstallerPackageName(getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("Splash onCreate");
        initializeApp();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // setIntent makes later getIntent calls in openHomeScreen and onResume see the new extras,
        // and isNewIntent tells onResume this happened.
        setIntent(intent);
        isNewIntent = true;
    }


    /**
     * This Method convert the pixels into dp
     * @param px - dimension of pixels extracted.
     * @param context - context of caller.
     * @return - dimension extracted from DisplayMetrics.
     */
    public float pxToDp(final float px, Context context) {
        // Divides by the density scale densityDpi/160; e.g. 720 px at 320 dpi is 720 / 2 = 360 dp.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Extract entries of a zip file from assets.
     * @throws IOException - if files are not found/ Invalid file operation
     * @param targetFile - Name of target file
     * @param extractFolder - Extract folder path
     * @param sourceFile - source zip file
     */
    public void extractFromZip(String targetFile, String extractFolder, String sourceFile) throws IOException {

        // Streams the asset zip once, writing entries as it goes. For dbimages.zip every entry
        // goes to extractFolder + name, so the folder must end with a separator; for other
        // archives only entries whose name equals targetFile, ignoring case, go to
        // extractFolder/name, and with no such entry nothing is written and no error raised.
        InputStream is = getResources().getAssets().open(sourceFile);
        ZipInputStream zis = new ZipInputStream(is);
        ZipEntry ze = zis.getNextEntry();

        while (ze != null) {
            String name = ze.getName();
            // The NFC form is used only for the output path; the match below still uses the raw
            // entry name.
            name = Normalizer.normalize(name, Normalizer.Form.NFC);
            if (sourceFile.equalsIgnoreCase("dbimages.zip")) {
                File dbFile = new File(extractFolder + name);
                File dbDir = new File(dbFile.getParent());
                // Parent folders are created for nested entries, e.g. a/b.png needs dbimages/a.
                dbDir.mkdirs();
                FileOutputStream fout = new FileOutputStream(dbFile);
                copyStream(zis, fout);
                fout.close();
            }
            // file name is matched with targeted file.
            else if (ze.getName().equalsIgnoreCase(targetFile)) {
                File dbFile = new File(extractFolder + "/" + name);
                File dbDir = new File(dbFile.getParent());
                dbDir.mkdirs();
                FileOutputStream fout = new FileOutputStream(dbFile);
                copyStream(zis, fout);
                fout.close();
            }
            // getNextEntry closes the previous entry, so each copyStream reads only that entry's
            // bytes.
            ze = zis.getNextEntry();
        }
        zis.closeEntry();
        zis.close();

    }

    /* Extract Help files from zip */
    public void extractHelpFiles() {
        // Names come from the help_files string array; each is unpacked from help.zip into
        // external storage when available, otherwise internal.
        helpFileNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.help_files)));
        String path = "";
        Boolean toBeDeleted = false;
        String sourceFile = "help.zip";
        path = externalDbPath.equalsIgnoreCase("") ? internalDbPath : externalDbPath;
        // With external storage in use, any internal copy of each help file is deleted after it is
        // handled.
        toBeDeleted = externalDbPath.equalsIgnoreCase("") ? false : true;
        for (int i = 0; i < helpFileNames.size(); i++) {
            File helpFile = new File(path + "/" + helpFileNames.get(i));
            // Missing file: created empty, then overwritten by its zip entry, and a failure is
            // fatal; an existing file is replaced only on a version change.
            if (!helpFile.exists()) {
                try {
                    helpFile.createNewFile();
                    extractFromZip((String) helpFileNames.get(i), path, sourceFile);
                } catch (IOException e) {
                    System.out.println(errorPrefix+" Help file");
                    showFatalError();
                    e.printStackTrace();
                } catch (Exception e) {
                    System.out.println(errorPrefix+" Help file");
                    showFatalError();
                    e.printStackTrace();
                }

            } else {
                if (isUpdateNeeded) {
                    boolean moveFile;
                    try {
                        // The current file is backed up first; if the backup fails before
                        // deleting, nothing is overwritten and the old file stays.
                        moveFile = moveFileToTemp((String) helpFileNames.get(i), path);
                        if (moveFile) {
                            helpFile = new File(path, (String) helpFileNames.get(i));
                            helpFile.createNewFile();
                            extractFromZip((String) helpFileNames.get(i), path, sourceFile);
                        } else {
                            System.out.println("Some problem occured in help files..!!");
                        }
                    } catch (IOException e) {
                        // An I/O error while unpacking moves the backup back in place.
                        moveFileFromTemp((String) helpFileNames.get(i), path);
                        System.out.println(errorPrefix+" help file extraction");
                        e.printStackTrace();
                    } catch (Exception e) {
                        System.out.println(errorPrefix+" help file extraction");
                        e.printStackTrace();
                    }

                }
            }
            if (toBeDeleted) {
                File internalSourceFile = new File(internalDbPath + "/" + helpFileNames.get(i));
                deleteFileIfExists(internalSourceFile);
            }
        }
    }

    /**
     * Moves the current database to the temp folder and extracts the newer one from the zip file.
     * @throws IOException - if files are not found/ Invalid file operation
     * @param path - path where database file present
     * @param dbFileName - Name of target database file
     * @param zipFileName - source zip name
     */
    public void updateDatabaseFromZip(String path, String dbFileName, String zipFileName) throws IOException {
        // Replaces an existing db only after its backup to the temp folder succeeds; a missing
        // file or failed backup shows a toast, and I/O errors from extraction reach the caller,
        // which restores the backup.
        File currentDbFile = new File(path, dbFileName);
        if (currentDbFile.exists() && moveFileToTemp(dbFileName, path)) {
            File delFileName = new File(path, dbFileName);
            delFileName.createNewFile();
            extractFromZip(dbFileName, path, zipFileName);
            System.out.println("test db updated");
        } else {
            showToastOnUiThread("Some problem occured..!!");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        // A pending close request finishes the splash; after launch work is done, a new
        // notification intent reruns initialization and anything else goes home; during the first
        // start it does nothing.
        if (Prefs.isCloseRequested(appContext))
        {
            Prefs.setCloseRequested(appContext, false);
            finish();
        }
      else if (isAsyncCalled) {
            System.out.println("SplashActivity in onResume isAsynchCalled true.");
            if (isNewIntent) {
            if (getIntent().getBooleanExtra("fromWOD", false) || getIntent().getBooleanExtra("fromGcm", false)) {
                    isNewIntent = false;
                    // initializeApp runs again so the new intent's extras reach openHomeScreen;
                    // clearing isNewIntent makes it run only once.
                    initializeApp();
                } else {
                System.out.println("call home login page from onresume.");
                    System.out.println("SplashActivity in onResume isAsynchCalled true call startActivity by create new intent for homelogin page.");
                    // Return to a finished splash: home starts with no extras or flags.
                    startActivity(new Intent(getApplicationContext(), HomeLoginActivity.class));
                }
            } else {
                System.out.println("call home login page from onresume.");
                System.out.println("SplashActivity in onResume isAsynchCalled true call startActivity by create new intent for homelogin page.");
                startActivity(new Intent(getApplicationContext(), HomeLoginActivity.class));
            }
        } else {
            System.out.println("SplashActivity in onResume isAsynchCalled false.");
        }
        super.onResume();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }
}
