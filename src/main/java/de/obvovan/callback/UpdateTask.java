/*
 * Runs on AsyncTask's background thread. doInBackground first tries the network feed through
 * loadFeed and read, then passes every key to apply on one editor that is committed at once. Only
 * if that throws does it consider the stored marker and the bundled file. The Boolean outcome
 * reaches the callback on the main thread in onPostExecute. The key last_config_update is the
 * shared marker: it is written only after a feed load, and its presence lets the bundled default
 * be skipped.
 */
package de.obvovan.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import de.obvovan.log.CellLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * Loads the remote config feed (a JSON object) and writes its values into the shared
 * preferences. When the feed cannot be loaded and no config was ever stored, or the app version
 * changed, the default file from the class path is written instead. The callback receives false
 * only when no config is available at all.
 */
public class UpdateTask extends AsyncTask<Void, Void, Boolean> {

  private final Context context;
  private final String configFeed;
  private final String defaultFile;
  private final String prefsName;
  private final ResultCallback<Boolean> callback;
  /**
   * When true, the bundled default is written over an existing config whenever the feed fails.
   */
  private final boolean versionChanged;

  public UpdateTask(Context context, String configFeed, String defaultFile, String prefsName, ResultCallback<Boolean> callback) {
    this(context, configFeed, defaultFile, prefsName, callback, false);
  }

  public UpdateTask(Context context, String configFeed, String defaultFile, String prefsName, ResultCallback<Boolean> callback, boolean versionChanged) {
    // Holds the application context when there is one, so a task that outlives an activity does
    // not keep that activity. Otherwise it falls back to the given context.
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    this.configFeed = configFeed;
    this.defaultFile = defaultFile;
    this.prefsName = prefsName;
    this.callback = callback;
    this.versionChanged = versionChanged;
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    try {
      // Network errors, non-200 answers and unparsable JSON all land in the catch below and fall
      // through to the default handling.
      JSONObject config = new JSONObject(loadFeed());
      SharedPreferences.Editor editor = preferences.edit();
      apply(config, editor);
      // Only the feed path stamps the time. A run that wrote just the default leaves no marker, so
      // the next failed feed writes the default again.
      editor.putLong("last_config_update", System.currentTimeMillis());
      // A failed commit returns false here without trying the default file.
      return editor.commit();
    } catch (IOException | JSONException e) {
      CellLog.logWarning("Could not load config feed " + configFeed, e);
    }

    // A config stored by an earlier feed load is kept as it is and counts as success, unless the
    // version changed.
    if (preferences.contains("last_config_update") && !versionChanged) {
      return true;
    }
    // Looked up by class path name, so the file must ship among the app's resources on the class
    // path.
    InputStream stream = context.getClassLoader().getResourceAsStream(defaultFile);
    if (stream == null) {
      CellLog.logError("Default config file " + defaultFile + " not found");
      return false;
    }
    try {
      JSONObject config = new JSONObject(read(stream));
      SharedPreferences.Editor editor = preferences.edit();
      apply(config, editor);
      return editor.commit();
    } catch (IOException | JSONException e) {
      CellLog.logError("Could not read default config file " + defaultFile, e);
      return false;
    }
  }

  @Override
  protected void onPostExecute(Boolean result) {
    if (callback != null) {
      callback.onResult(result);
    }
  }

  /**
   * Both timeouts are 15 s. Any status other than 200, such as 304 or 404, becomes an IOException,
   * and the connection is disconnected even then.
   */
  private String loadFeed() throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(configFeed).openConnection();
    connection.setConnectTimeout(15000);
    connection.setReadTimeout(15000);
    try {
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("HTTP " + connection.getResponseCode());
      }
      return read(connection.getInputStream());
    } finally {
      connection.disconnect();
    }
  }

  private static String read(InputStream stream) throws IOException {
    // Collects the whole stream before decoding it as UTF-8, so a multibyte character split across
    // two 4096-byte chunks stays intact. The stream is closed even when reading fails.
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int count;
      while ((count = stream.read(buffer)) != -1) {
        out.write(buffer, 0, count);
      }
      return out.toString("UTF-8");
    } finally {
      stream.close();
    }
  }

  /**
   * Strings and booleans are stored as such, whole numbers as int (long when too large), other
   * numbers as float; nested objects and arrays as their JSON text.
   */
  private static void apply(JSONObject config, SharedPreferences.Editor editor) {
    // Only keys present in the feed are touched; other stored keys stay as they were. The Integer
    // and Long checks come before the general Number check, so for example 3 is stored as int 3
    // and 1.5 as float 1.5f.
    Iterator<String> keys = config.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      Object value = config.opt(key);
      // A JSON null deletes the stored key instead of writing a value.
      if (value == null || value == JSONObject.NULL) {
        editor.remove(key);
      } else if (value instanceof Boolean) {
        editor.putBoolean(key, (Boolean) value);
      } else if (value instanceof Integer) {
        editor.putInt(key, (Integer) value);
      } else if (value instanceof Long) {
        editor.putLong(key, (Long) value);
      } else if (value instanceof Number) {
        editor.putFloat(key, ((Number) value).floatValue());
      } else {
        editor.putString(key, value.toString());
      }
    }
  }
}
