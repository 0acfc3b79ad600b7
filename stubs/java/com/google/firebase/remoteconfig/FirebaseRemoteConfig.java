// Local stand-in for Firebase Remote Config (firebase-config, not served by any registry here).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final Set<ConfigUpdateListener> listeners = new CopyOnWriteArraySet<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        return instance;
    }

    /**
     * Parses at once and returns a completed task even after a parse error that leaves the
     * defaults partial; Firebase does this in the background.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null && value != null) parsed.put(key, value);
                    if ("entry".equals(parser.getName())) key = value = null;
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "Could not parse the defaults resource", e);
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Fetches the project's values from its server: here the server stand-in that the stub.server setting names, if any. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        // The interval and stored settings are ignored, unlike Firebase, which reuses a fetch
        // newer than the interval.
        String server = System.getProperty("stub.server");
        if (server == null) return Tasks.forResult(null);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server + "/firebaseremoteconfig.googleapis.com/v1/projects/app/namespaces/firebase:fetch").openConnection();
            c.setRequestMethod("POST");
            JSONObject entries;
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                entries = new JSONObject(in.hasNext() ? in.next() : "{}").optJSONObject("entries");
            }
            synchronized (fetched) {
                fetched.clear();
                for (Iterator<String> keys = entries == null ? null : entries.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    fetched.put(key, entries.getString(key));
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** The fetched values take effect over the defaults. */
    public Task<Boolean> activate() {
        synchronized (fetched) {
            boolean changed = !active.equals(fetched);
            active.clear();
            active.putAll(fetched);
            return Tasks.forResult(changed);
        }
    }

    /**
     * Listeners are stored but never called; Firebase calls onUpdate on real-time changes.
     */
    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }

    public String getString(String key) {
        synchronized (fetched) {
            if (active.containsKey(key)) return active.get(key);
        }
        synchronized (defaults) {
            String value = defaults.get(key);
            return value == null ? "" : value;
        }
    }

    /**
     * A non-boolean active value gives false; Firebase falls back to the default.
     */
    public boolean getBoolean(String key) {
        return getString(key).matches("(?i)1|true|t|yes|y|on");
    }

    /**
     * An unparseable active value gives 0; Firebase falls back to the default.
     */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
