/*
 * Shows a loading screen, decides from two marker files in the app's files directory whether the
 * bundled RayResources assets must be extracted again, does that on a background thread, then
 * opens RCLMainActivity on the UI thread. onCreate compares each marker's trimmed text with
 * engineResourcesVersion and getBootResourcesVersion, and a missing marker forces a copy. The
 * Loader thread walks the asset tree with CopyAssets, which copies files, unzips .zip files in
 * place and records failures in the shared copyAssetsFailed flag. Only when that flag stays false
 * are both markers rewritten. appDataDir is set in onCreate and read by the thread, so onCreate
 * must run first.
 */
package com.eldeto.rcl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class RCLBootActivity extends Activity {
    /**
     * Absolute path of the app's private files directory, set in onCreate; the marker files and
     * the copied RayResources tree live under it.
     */
    public static String appDataDir;
    /**
     * Version text written to .engine_resources_version after a good copy; when the marker holds
     * anything else, for example "196", onCreate schedules a fresh copy.
     */
    public static String engineResourcesVersion = "197";
    /**
     * Shared by CopyAssets, unzip and the Loader thread; once true it keeps the marker files from
     * being rewritten.
     */
    private static volatile boolean copyAssetsFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clear existing title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 28) {
            // On API 28 and later, lets the window draw into the display cutout area along the
            // short edges.
            getWindow().getAttributes().layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Immersive full-screen mode
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        final View decorView = getWindow().getDecorView();
        // When the user brings the bars back and the fullscreen bit is cleared, the same flags are
        // applied again so the activity returns to immersive mode.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Note that system bars will only be "visible" if none of the
                // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });

        appDataDir = getFilesDir().getAbsolutePath();
        //Determine if files need to be copied
        boolean needCopyEngineResources = false;
        // A missing marker means nothing was recorded, so the check defaults to copying; a read
        // error only logs and leaves the flag false.
        File file = new File(appDataDir + "/.engine_resources_version");
        if (file.exists()) {
            try {
                FileInputStream fileStream = new FileInputStream(appDataDir + "/.engine_resources_version");
                byte[] buffer = new byte[1024];
                int size = fileStream.read(buffer, 0, 1024);
                if (size == 0) {
                    needCopyEngineResources = false;
                } else {
                    // trim strips the zero bytes left in the unused part of the 1024-byte buffer
                    // and any trailing newline, so a file holding "197" compares equal to the
                    // field.
                    String engineResourcesVersion = new String(buffer).trim();
                    needCopyEngineResources = engineResourcesVersion.compareTo(RCLBootActivity.engineResourcesVersion) != 0;
                }
                fileStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            needCopyEngineResources = true;
        }

        boolean needCopyBootResources = false;
        // Same check as above against getBootResourcesVersion, which returns "0"; the reused local
        // name holds the boot marker's text here.
        file = new File(appDataDir + "/.boot_resources_version");
        if (file.exists()) {
            try {
                FileInputStream fileStream = new FileInputStream(appDataDir + "/.boot_resources_version");
                byte[] buffer = new byte[1024];
                int size = fileStream.read(buffer, 0, 1024);
                if (size == 0) {
                    needCopyBootResources = false;
                } else {
                    String engineResourcesVersion = new String(buffer).trim();
                    needCopyBootResources = engineResourcesVersion.compareTo(getBootResourcesVersion()) != 0;
                }
                fileStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            needCopyBootResources = true;
        }

        // The loading layout stays on screen while the Loader thread works, keeping the copy off
        // the UI thread.
        setContentView(R.layout.loading);
        startInitializingTask(needCopyEngineResources, needCopyBootResources);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void startInitializingTask(boolean needCopyEngineResources, boolean needCopyBootResources) {
        RCLBootActivity context = this;
        // Either stale marker triggers a copy of the whole RayResources tree; there is no separate
        // copy per marker.
        boolean needCopyResources = needCopyEngineResources || needCopyBootResources;
        class Loader extends Thread {
            public void run() {
                if (needCopyResources) {
                    // Reset before copying so a failure recorded earlier in the same process does
                    // not block the markers.
                    copyAssetsFailed = false;
                    CopyAssets(context.getAssets(), "RayResources", appDataDir);
                }
                
                // Both markers are written only after CopyAssets finishes without an error. If the
                // copy fails or the process dies mid-copy, the old markers remain and the next
                // launch copies again.
                if (!copyAssetsFailed) {
                    try {
                        FileOutputStream fileStream = new FileOutputStream(appDataDir + "/.engine_resources_version");
                        fileStream.write(engineResourcesVersion.getBytes());
                        fileStream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        FileOutputStream fileStream = new FileOutputStream(appDataDir + "/.boot_resources_version");
                        fileStream.write(getBootResourcesVersion().getBytes());
                        fileStream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                try {
                    // A 100 ms pause before handing over; an interrupt is only logged and startup
                    // still goes ahead.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Although it extends Thread, it is never started; runOnUiThread only calls its
                // run method, so startupApp executes on the UI thread.
                class RunOnUIThread extends Thread {
                    public void run() {
                        startupApp();
                    }
                }

                context.runOnUiThread(new RunOnUIThread());
            }
        }
        (new Loader()).start();
    }
    
    public void startupApp() {
        // Start the main activity.
        Intent intent = new Intent(this, RCLMainActivity.class);
        // Started with request code 0; this activity is not finished here.
        startActivityForResult(intent, 0);
    }

    //Utility methods

    static public void deleteDirectory(File path) {
        // Depth-first: children are removed before the directory itself, since a non-empty
        // directory cannot be deleted. If listFiles returns null the method returns without
        // deleting path, and other failures are only logged.
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    if (!files[i].delete()) {
                        Log.e("Debugging", "path.delete() failed.");
                    }
                }
            }
        }
        if (!path.delete()) {
            Log.e("Debugging", "path.delete() failed.");
        }
    }

    public static void CopyAssets(AssetManager assetManager, String path, String dataDir) {
        String[] listOfAllAssets = null;
        try {
            // AssetManager.list returns an empty array for a plain file, so a file and an empty
            // folder both skip the branch below and nothing is created for them at this level.
            listOfAllAssets = assetManager.list(path);
        } catch (IOException ex) {
            Log.e("Debugging", ex.getMessage());
        }

        if (listOfAllAssets != null && listOfAllAssets.length > 0) {
            // This is a folder
            String fullPath = dataDir + "/" + path;
            File dir = new File(fullPath);
            if (!dir.isDirectory())
                if (!dir.mkdirs()) {
                    Log.e("Debugging", "Error creating folder : " + fullPath);
                }

            byte[] buffer = new byte[1024 * 100];
            for (String asset : listOfAllAssets) {
                // These names are skipped at every depth, whether file or folder, so they are
                // never copied.
                if (asset.equals("sounds") || asset.equals("images") || asset.equals("fonts") || asset.equals("kioskmode") || asset.equals("webkit") || asset.equals("defaultProfile.pro"))
                    continue;
                if (asset.length() != 0 &&
                    !asset.equals(".") && !asset.equals("..") && !asset.equals("./") &&!asset.equals("../"))
                try {
                    String fullFileName = (path.length() != 0 ? path + "/" : "") + asset;
                    // For a folder entry the recursion creates and fills it; for a file entry list
                    // is empty, so the call does nothing and the open below copies it.
                    CopyAssets(assetManager, fullFileName, dataDir);	//recursion
                    String outputPathAndFileName = dataDir + "/" + fullFileName;
                    // For a folder this open throws, which ends the try and goes to the catch
                    // below.
                    InputStream inputStream = assetManager.open(fullFileName);
                    OutputStream outputStream = new FileOutputStream(outputPathAndFileName);
                    copyFile(inputStream, outputStream, buffer);
                    inputStream.close();
                    outputStream.close();

                    //If it is a .zip file, unzip it.
                    String extension = asset.substring(asset.lastIndexOf(".") + 1, asset.length());
                    if ( extension.toLowerCase(new Locale("en")).equals("zip"))
                    {
                        File outputFile = new File(outputPathAndFileName);
                        // Entries are extracted next to the archive, then the copied archive is
                        // deleted so only its contents remain.
                        unzip(outputPathAndFileName, outputFile.getParent());
                        if (!outputFile.delete()) {
                            Log.e("Debugging", "path.delete() failed.");
                        }
                    }
                }
                catch(Exception e)
                {
                    // A folder lands here too, as it cannot be opened as a file once its contents
                    // are copied; only a file that failed to copy or unzip marks the copy failed.
                    if (!new File(dataDir + "/" + path, asset).isDirectory())
                        copyAssetsFailed = true;
                    Log.e("Debugging", e.getMessage());
                }
            }
        }
    }
    /**
     * Creates path/dir with any missing parents; with an empty dir it makes path itself.
     */
    private static void _dirChecker(String path, String dir) {
        File f = new File(path + "/" + dir);
        if (!f.isDirectory()) {
            if (!f.mkdirs()) {
                Log.e("Debugging", "f.mkdirs() failed.");
            }
        }
    }

    /**
     * Streams entries in order; any exception stops the remaining entries and sets
     * copyAssetsFailed, so the Loader thread keeps the old markers.
     */
    public static void unzip(String zipInputPath, String pathOutPath) {
        try {
            _dirChecker(pathOutPath, "");
            FileInputStream fin = new FileInputStream(zipInputPath);
            ZipInputStream zin = new ZipInputStream(fin);
            ZipEntry ze;

            while ((ze = zin.getNextEntry()) != null) {
                if (ze.isDirectory())
                    _dirChecker(pathOutPath, ze.getName());
                else
                {
                    Log.v("Debugging", "Unzipping " + zipInputPath + " ( "+ ze.getName() + " ) to " + pathOutPath + "/" + ze.getName());
                    // Entry names may include folders, such as a/b/c.txt, so the parent of each
                    // target is created before writing.
                    File parent = new File(pathOutPath + "/" + ze.getName());
                    _dirChecker(parent.getParent(), "");

                    FileOutputStream fout = new FileOutputStream(pathOutPath + "/" + ze.getName());

                    byte[] buffer = new byte[1024 * 100];
                    int read = 0;
                    // read returns -1 at the end of the current entry, which ends the loop for
                    // that entry.
                    while((read = zin.read(buffer)) > 0)
                    {
                        fout.write(buffer, 0, read);
                    }
                    zin.closeEntry();
                    fout.flush();
                    fout.close();
                }
            }
            zin.close();
        }
        catch (Exception e) {
            copyAssetsFailed = true;
            Log.e("Debugging", "unzip", e);
        }
    }

    /**
     * Reads until -1 and writes each chunk; the caller's buffer is reused across files, and the
     * caller closes both streams.
     */
    static void copyFile(InputStream inputStream, OutputStream outputStream, byte[] buffer) throws IOException {
        while (true) {
            int len = inputStream.read(buffer);
            if (len == -1) break;
            outputStream.write(buffer, 0, len);
        }
        outputStream.flush();
    }

    /**
     * Version text for the boot marker; onCreate compares against it and the Loader writes it.
     */
    public String getBootResourcesVersion() {
        return "0";
    }
}
