/*
 * Holds the config feed and default file name from cellular.properties and decides when
 * configuration must be refreshed. The constructor loads both values and opens the package's
 * private shared preferences. update() and forceUpdate() then hand these values to an UpdateTask
 * and execute it. They also record the app version code, so later calls can detect an upgrade.
 */
package de.obvovan.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import de.obvovan.callback.ResultCallback;
import de.obvovan.callback.UpdateTask;
import de.obvovan.log.CellLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public abstract class ConfigManager {

  private String configFeed;
  private String defaultFile;
  private String prefsName;
  private Properties properties;
  protected SharedPreferences preferences;

  protected ConfigManager(Context context) {
    properties = loadProperties(context);
    setConfigFeed(properties.getProperty("config_feed"));
    setDefaultFile(properties.getProperty("default_file"));

    // Both keys are required. A missing resource or missing key yields null here, because
    // loadProperties returns empty Properties instead of failing.
    if (configFeed == null || defaultFile == null) {
      throw new IllegalStateException("cellular.properties must exist in the assets folder with a config_feed and default_file");
    }

    prefsName = context.getPackageName() + "_preferences";
    preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
  }

  public boolean update(Context context, ResultCallback<Boolean> callback) {
    long lastUpdate = preferences.getLong("last_config_update", 0);
    int lastVersion = preferences.getInt("kompost_version_code", -1);
    int currentVersion = getAppVersionCode(context);

    if(CellLog.isVerboseLoggable()){
      CellLog.logVerbose(String.format("lastVersion=%d currentVersion=%d lastUpdate=%d", lastVersion, currentVersion, lastUpdate));
    }

    // Config counts as stale after one hour (3,600,000 ms). With no stored timestamp, lastUpdate
    // is 0, so on the first run the difference is the whole current epoch time and this is true.
    boolean needsUpdate = System.currentTimeMillis() - lastUpdate > 3600 * 1000;
    boolean versionChanged = false;
    if (lastVersion != currentVersion) {
      // The new version is stored before the task runs, so a second call with the same version
      // code sees no change and depends only on the time check.
      preferences.edit().putInt("kompost_version_code", currentVersion).commit();
      versionChanged = true;
    }

    if (needsUpdate || versionChanged) {
      UpdateTask task = new UpdateTask(context, configFeed, defaultFile, prefsName, callback, versionChanged);
      task.execute();
    } else {
      // With nothing to refresh, the callback fires synchronously with true on the caller's
      // thread.
      callback.onResult(true);
    }
    // Tells the caller whether a task was started.
    return needsUpdate || versionChanged;
  }

  public void forceUpdate(Context context, ResultCallback<Boolean> callback) {
    // Skips both checks and uses the constructor without the versionChanged flag.
    UpdateTask task = new UpdateTask(context, configFeed, defaultFile, prefsName, callback);
    task.execute();
    preferences.edit().putInt("kompost_version_code", getAppVersionCode(context)).commit();
  }

  private int getAppVersionCode(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // Fall back to the last stored version code
      int lastVersion = preferences.getInt("kompost_version_code", -1);
      CellLog.logWarning("Could not determine package version", e);
      return lastVersion;
    }
  }

  public static Properties loadProperties(Context context) {
    Properties properties = new Properties();
    // Read from the class loader's resources; a null stream leaves the returned Properties empty.
    InputStream stream = context.getClassLoader().getResourceAsStream("cellular.properties");
    if (stream != null) {
      try {
        properties.load(stream);
      } catch (IOException e) {
        CellLog.logError("Could not read cellular.properties", e);
      }
      try {
        stream.close();
      } catch (IOException e) {
        /* ignore */
      }
    }
    return properties;
  }

  protected void setConfigFeed(String feed) {
    configFeed = feed;
  }

  protected void setDefaultFile(String file) {
    defaultFile = file;
  }

}
