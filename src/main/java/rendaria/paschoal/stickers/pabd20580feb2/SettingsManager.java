/*
 * Keeps a set of named settings with typed default values, refreshes them from a remote JSON
 * endpoint and persists them in a SharedPreferences file. Names and values live in two parallel
 * lists filled by addSetting; every bulk operation runs only when both are non-empty and the same
 * size. getJson sends Base64-encoded request details over a Volley GET; on success it overwrites
 * matching values, fires the success callback and calls saveSettings, which commits, fires the
 * saved callback and reloads. On any network or JSON failure it fires the fail callback and loads
 * stored values instead, so the loaded callback fires at the end of both paths.
 */
package rendaria.paschoal.stickers.pabd20580feb2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selvarel.StringDecryptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsManager {
    /**
     * Raw list parallel to settingValues: index i of each refers to the same setting.
     */
    public List settingNames;
    public List settingValues;
    public Runnable settingsJsonFailCallback;
    public Runnable settingsJsonSuccessCallback;
    public Runnable settingsLoadedCallback;
    public Runnable settingsSavedCallback;

    public Context context = null;
    public String jsonUrl = null;

    /**
     * Static, so it is shared by every SettingsManager and read by each RateDialog when that
     * dialog is constructed.
     */
    public static String preferenceFileName = StringDecryptor.decrypt("459e84842059995871e61656fa56e47baae658f2c0b53d3bfefab3be34560a0c");

    public static final String unusedConstantA = null;
    public static final String unusedConstantB = null;
    public static final String unusedConstantC = StringDecryptor.decrypt("e66cea3e3f12db68aae9f068faa42ab7");
    public static final String unusedEncodedValue = StringDecryptor.decrypt("f9c1df0a7d08266e395b5d10f5c74aa5");
    public static final String unusedNullValue = null;
    public static final String unusedPlaceholderValue = null;
    public static final String unusedReservedValue = null;
    public static String preferenceFileNameBackup = null;
    public String unusedStringA;
    public String unusedStringB;
    public String unusedStringC;
    public Runnable unusedFailCallbackA;
    public Runnable unusedFailCallbackB;
    public Runnable unusedLoadedCallback;
    public Context unusedContextA;
    public Context unusedContextB;
    public Context unusedContextC;
    public Runnable unusedSavedCallbackA;
    public Runnable unusedSavedCallbackB;
    public Runnable unusedSavedCallbackC;
    public Runnable unusedSavedCallbackD;
    public Runnable unusedSuccessCallbackA;
    public Runnable unusedSuccessCallbackB;
    public Runnable unusedSuccessCallbackC;
    public Runnable unusedSuccessCallbackD;
    public List unusedValuesA;
    public List unusedValuesB;
    public List<Object> unusedValuesC;
    public List unusedValuesD;
    public List<String> unusedNames;

    public SettingsManager(Context context) {
        this.context = context;
    }

    public SettingsManager setContext(Context context) {
        this.context = context;
        return this;
    }

    public SettingsManager setJsonUrl(String url){
        jsonUrl = url;
        return this;
    }

    public SettingsManager setSharedPreferenceFileName(String name) {
        // Writes the static field, so the change applies to all instances, not just this one.
        preferenceFileName = name;
        return this;
    }

    public SettingsManager setOnSettingsLoaded(Runnable callback) {
        this.settingsLoadedCallback = callback;
        return this;
    }

    public SettingsManager setOnSettingsSaved(Runnable callback) {
        this.settingsSavedCallback = callback;
        return this;
    }

    public SettingsManager setOnSettingsJsonFail(Runnable callback) {
        this.settingsJsonFailCallback = callback;
        return this;
    }

    public SettingsManager setOnSettingsJsonSuccess(Runnable callback) {
        this.settingsJsonSuccessCallback = callback;
        return this;
    }

    public String getSharedPreferenceFileName() {
        return preferenceFileName;
    }

    public String getJsonUrl(){
        return jsonUrl;
    }

    public Runnable getOnSettingsJsonFail() {
        return this.settingsJsonFailCallback;
    }

    public Runnable getOnSettingsJsonSuccess() {
        return this.settingsJsonSuccessCallback;
    }

    public Runnable getOnSettingsLoaded() {
        return this.settingsLoadedCallback;
    }

    public Runnable getOnSettingsSaved() {
        return this.settingsSavedCallback;
    }

    /**
     * Keys are not checked for duplicates; a repeated key adds a second entry and getSetting finds
     * only the first. The default's runtime type decides how the value is loaded, saved and
     * converted from JSON later.
     */
    public void addSetting(String key, Object defaultValue) {
        if (settingValues == null) {
            settingValues = new ArrayList();
        }
        if (settingNames == null) {
            settingNames = new ArrayList();
        }
        settingValues.add(defaultValue);
        settingNames.add(key);
    }

    /**
     * Returns null when the key was never added, when no settings exist, or when the two lists
     * differ in size.
     */
    public Object getSetting(String key) {
        Object setting = null;

        if (settingValues != null && settingNames != null && !settingValues.isEmpty() && !settingNames.isEmpty() && settingValues.size() == settingNames.size()) {

            final int index = settingNames.contains(key) ? settingNames.indexOf(key) : -1;
            if (index >= 0) {
                setting = settingValues.get(index);
            }
        }
        return setting;
    }

    /**
     * Fires the request asynchronously and returns at once; results arrive only through the
     * callbacks and the updated settingValues.
     */
    public void getJson(String key, int id, String url) {
        // Unix time in whole seconds.
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        final String countryCode = context.getResources().getConfiguration().locale.getCountry();
        // request parameters, sent Base64 encoded in the query
        final String parameters =
                StringDecryptor.decrypt("9f9cae5903d30cdcda0b995ad6272d73") +
                key +
                StringDecryptor.decrypt("f4b65398c549fe1521623e7edfa968bc") +
                id +
                StringDecryptor.decrypt("bff0d98e2a23ee1e256a4a6997597296") +
                Locale.getDefault().toString() +
                StringDecryptor.decrypt("aad2dfc595912937e725f466daa067c1") +
                AndroidIdHelper.getAndroidId(context) +
                StringDecryptor.decrypt("a071f284d0de31649077cbf4f9d3ca36") +
                timestamp +
                StringDecryptor.decrypt("ff5898f14d98d2bc05caec994e766ea0") +
                countryCode +
                StringDecryptor.decrypt("eb076f7f7ace6a1aa5e64bfba5bfe3f2") +
                url;
        // getBytes uses the platform default charset; NO_WRAP keeps the Base64 text on one line so
        // it can be appended to the URL.
        final String parametersEncoded = Base64.encodeToString(parameters.getBytes(), Base64.NO_WRAP);
        // Creates a new request queue on every call, which starts its own worker threads; both
        // listeners stop it.
        final RequestQueue queue = Volley.newRequestQueue(context);

        // jsonUrl must be set with setJsonUrl before this call, or the URL starts with the text
        // null.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                this.getJsonUrl() + StringDecryptor.decrypt("200dce97ee3662e148fbcd578b99f292") + parametersEncoded,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        try {
                            JSONObject json = new JSONObject(response);

                            if (settingValues != null && settingNames != null && !settingValues.isEmpty() && !settingNames.isEmpty() && settingValues.size() == settingNames.size()) {
                                //get json key/value pair
                                for (int i = 0; i < settingValues.size(); i++) {
                                    // json.get throws JSONException for a key absent from the
                                    // response, which ends the loop and takes the fail path;
                                    // entries already replaced before that key stay in memory and
                                    // survive loadSettings when no stored value exists for them.
                                    Object value = json.get((String) settingNames.get(i));
                                    // Only these types replace the value. An array, object or null
                                    // leaves the default in place, and so does a Double unless the
                                    // setting is a Float. A whole number arrives as Integer or Long
                                    // depending on its size; a small one for a Long setting is
                                    // kept as a Long.
                                    if (value instanceof String) {
                                        settingValues.set(i, value);
                                    } else if (value instanceof Boolean) {
                                        settingValues.set(i, value);
                                    } else if (value instanceof Integer) {
                                        // For example, a setting added with default 5L and a
                                        // response value of 7 arrives as Integer 7 and is stored
                                        // as 7L, keeping the Long type that saveSettings and
                                        // loadSettings rely on.
                                        settingValues.set(i, settingValues.get(i) instanceof Long ? (Object) ((Integer) value).longValue() : value);
                                    } else if (value instanceof Float) {
                                        settingValues.set(i, value);
                                    } else if (value instanceof Double && settingValues.get(i) instanceof Float) {
                                        settingValues.set(i, ((Double) value).floatValue());
                                    } else if (value instanceof Long) {
                                        settingValues.set(i, value);
                                    }
                                }
                            }
                            // The success callback runs before saving, so inside it the new values
                            // are in memory but not yet committed to preferences.
                            onSettingsJsonSuccess();
                            saveSettings(context);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response that is not a JSON object also lands here, as does any
                            // missing key.
                            onSettingsJsonFail();
                            loadSettings(context);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        // Network errors, timeouts and non-success HTTP responses reach this
                        // listener after retries run out.
                        onSettingsJsonFail();
                        loadSettings(context);
                    }
                });

        // 60 * 100 gives an initial timeout of 6000 ms, with up to 5 retries and Volley's default
        // backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                60 * 100,
                5,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(strReq);
    }

    /**
     * Each current value serves as the default for its own key, so keys never stored keep whatever
     * is in memory.
     */
    public void loadSettings(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(getSharedPreferenceFileName(), Context.MODE_PRIVATE);
        if (settingValues != null && settingNames != null && !settingValues.isEmpty() && !settingNames.isEmpty() && settingValues.size() == settingNames.size()) {
            for (int i = 0; i < settingValues.size(); i++) {
                Object value = settingValues.get(i);
                // values of unsupported types are kept as they are
                Object result = value;

                // The getter is chosen from the in-memory type; SharedPreferences throws
                // ClassCastException if the stored value under that key has a different type.
                if (value instanceof Integer) {
                    result = sharedPreferences.getInt((String) settingNames.get(i), (Integer) value);
                } else if (value instanceof String) {
                    result = sharedPreferences.getString((String) settingNames.get(i), (String) value);
                } else if (value instanceof Boolean) {
                    result = sharedPreferences.getBoolean((String) settingNames.get(i), (Boolean) value);
                } else if (value instanceof Float) {
                    result = sharedPreferences.getFloat((String) settingNames.get(i), (Float) value);
                } else if (value instanceof Long) {
                    result = sharedPreferences.getLong((String) settingNames.get(i), (Long) value);
                }
                settingValues.set(i, result);
            }
        }
        // Runs even when nothing was loaded because the lists are empty or mismatched.
        onSettingsLoaded();
    }

    /**
     * Reads one key directly from sm's preference file without touching the lists; returns null
     * when defaultValue is null or of a type other than Integer, String, Boolean, Float or Long.
     */
    public static Object readPref(SettingsManager sm, String key, Object defaultValue) {
        Object result = null;

        SharedPreferences sharedPreferences = sm.context.getSharedPreferences(sm.getSharedPreferenceFileName(), Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            result = sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof String) {
            result = sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            result = sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            result = sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            result = sharedPreferences.getLong(key, (Long) defaultValue);
        }
        return result;
    }

    public void onSettingsJsonSuccess() {
        if (getOnSettingsJsonSuccess() != null) {
            getOnSettingsJsonSuccess().run();
        }
    }

    public void onSettingsJsonFail() {
        if (getOnSettingsJsonFail() != null) {
            getOnSettingsJsonFail().run();
        }
    }

    public void onSettingsLoaded() {
        if (getOnSettingsLoaded() != null) {
            getOnSettingsLoaded().run();
        }
    }

    public void onSettingsSaved() {
        if (getOnSettingsSaved() != null) {
            getOnSettingsSaved().run();
        }
    }

    /**
     * Values of other types, such as Double, are skipped and never stored.
     */
    public void saveSettings(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(getSharedPreferenceFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (settingValues != null && settingNames != null && !settingValues.isEmpty() && !settingNames.isEmpty() && settingValues.size() == settingNames.size()) {
            for (int i = 0; i < settingValues.size(); i++) {
                Object value = settingValues.get(i);
                //set setting name and value
                if (value instanceof Integer) {
                    editor.putInt((String) settingNames.get(i), (Integer) value);
                } else if (value instanceof String) {
                    editor.putString((String) settingNames.get(i), (String) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean((String) settingNames.get(i), (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat((String) settingNames.get(i), (Float) value);
                } else if (value instanceof Long) {
                    editor.putLong((String) settingNames.get(i), (Long) value);
                }
            }
        }
        // Synchronous write; an empty or mismatched list still commits an editor with no changes.
        editor.commit();
        onSettingsSaved();
        // Reloading after the save means a call here fires the saved callback and then the loaded
        // callback, in that order.
        loadSettings(context);
    }
}
