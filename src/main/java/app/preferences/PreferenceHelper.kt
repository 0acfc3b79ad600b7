/*
 * Reads and writes typed values in two stores: a private plain SharedPreferences file and an
 * EncryptedSharedPreferences file encrypted with a keystore master key. Getters pick the typed
 * accessor from the runtime class of the default value, and they return that default on any
 * exception. Setters pick the putter from the value's type, and a null value removes the key. The
 * context defaults to the application context. Five-argument overloads take a mask and a marker
 * and route to the same getters and setters.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.pelnelio.scm.application.GlobalAccess
import logging.logError

object PreferenceHelper {

    /**
     * Prefer Methods
     */

    @JvmStatic
    fun getStringPreference(key: String): String {
        // Returns "" when the key is absent or holds a non-String value, since the read error is
        // caught in getPreference.
        return getPreference(key, "")
    }

    @JvmStatic
    fun getBooleanPreference(key: String): Boolean {
        // Returns false when the key is absent or holds another type.
        return getPreference(key, false)
    }

    @JvmStatic
    fun removePreference(key: String) {
        // Casting null to Any? selects the three-parameter setPreference, whose null branch
        // removes the key.
        setPreference(key, null as Any?)
    }


    /**
     * Encrypted Methods
     */

    @JvmStatic
    fun getEncryptedStringPreference(key: String): String {
        return getEncryptedPreference(key, "")
    }

    @JvmStatic
    fun removeEncryptedPreference(key: String) {
        // The null value makes setEncryptedPreference remove the key from the encrypted store.
        setEncryptedPreference(key, null)
    }



    /**
     * Main Methods
     */

    @JvmStatic
    fun <T: Any> getPreference(
        key: String, defaultValue: T, context: Context = GlobalAccess.getAppContext()): T {

        // Example: getPreference("count", 0) sees Int::class and calls getInt("count", 0). If the
        // key holds another type, SharedPreferences throws ClassCastException, which is caught
        // below and the default is returned. Types other than Boolean, Int, Long, Float and
        // String, such as Double, throw UnsupportedOperationException and also return the default.
        return try {
            (when (defaultValue::class) {
                Boolean::class -> getPlainPreferences(context.applicationContext).getBoolean(key, defaultValue as Boolean)
                Int::class -> getPlainPreferences(context.applicationContext).getInt(key, defaultValue as Int)
                Long::class -> getPlainPreferences(context.applicationContext).getLong(key, defaultValue as Long)
                Float::class -> getPlainPreferences(context.applicationContext).getFloat(key, defaultValue as Float)
                String::class -> getPlainPreferences(context).getString(key, defaultValue as String)
                    ?: throw NullPointerException("null cannot be cast to non-null type T of com.pelnelio.scm.application.data.PreferenceHelper.getPreference")
                else -> {
                    throw UnsupportedOperationException("This Preference Type is not supported")
                }
            }) as T
        } catch (e: Exception) {
            // Nothing is rethrown, so a caller cannot tell a missing key from a failed read.
            logError(e.localizedMessage)
            defaultValue
        }

    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T: Any> getEncryptedPreference(
        key: String, defaultValue: T, context: Context = GlobalAccess.getAppContext()): T {


        // Same dispatch as getPreference, but against the encrypted store, which is built anew on
        // every call.
        return try {
            (when (defaultValue::class) {
                Boolean::class -> getEncryptedPreferences(context.applicationContext)
                    .getBoolean(key, defaultValue as Boolean)
                Int::class -> getEncryptedPreferences(context.applicationContext)
                    .getInt(key, defaultValue as Int)
                Long::class -> getEncryptedPreferences(context.applicationContext)
                    .getLong(key, defaultValue as Long)
                Float::class -> getEncryptedPreferences(context.applicationContext)
                    .getFloat(key, defaultValue as Float)
                String::class -> getEncryptedPreferences(context).getString(
                    key,
                    defaultValue as String
                ) ?: throw NullPointerException("null cannot be cast to non-null type T of com.pelnelio.scm.application.data.PreferenceHelper.getPasswordPreference")
                else -> {
                    throw UnsupportedOperationException("This Preference Type is not supported")
                }
            }) as T
        } catch (e: Exception) {
            logError(e.localizedMessage)
            defaultValue
        }

    }



    @JvmStatic
    fun setPreference(key: String, value: Any?, context: Context = GlobalAccess.getAppContext()) {
        // A null value removes the key instead of writing it.
        if (value == null) {
            getPlainPreferences(context.applicationContext).edit{
                remove(key)
            }
        } else {
            // An unsupported value type throws inside the edit block before the edit is applied,
            // so nothing is written. Unlike the getters, the exception reaches the caller.
            getPlainPreferences(context).edit{
                when (value) {
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Float -> putFloat(key, value)
                    is String -> putString(key, value)
                    else -> throw UnsupportedOperationException("This Preference Type is not supported")
                }
            }
        }
    }

    @JvmStatic
    fun setEncryptedPreference(
        key: String,
        value: Any?,
        context: Context = GlobalAccess.getAppContext()
    ) {
        if (value == null) {
            getEncryptedPreferences(context.applicationContext).edit{
                remove(key)
            }
        } else {
            getEncryptedPreferences(context).edit{
                when (value) {
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Float -> putFloat(key, value)
                    is String -> putString(key, value)
                    else -> throw UnsupportedOperationException("This Preference Type is not supported")
                }
            }
        }
    }


    /**
     * Helper Methods
     */

    private fun getEncryptedPreferences(context: Context): SharedPreferences {
        // Creates a new EncryptedSharedPreferences instance on each call. MasterKeys.getOrCreate
        // makes the AES256-GCM master key in the Android Keystore on first use and reuses it
        // afterwards. Keys are encrypted with deterministic AES256-SIV, so lookups by key name
        // still match, and values use AES256-GCM.
        return EncryptedSharedPreferences.create(
            "swg.shared.preff.pc",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    private fun getPlainPreferences(context: Context): SharedPreferences {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences("swg.shared.preff", Context.MODE_PRIVATE)
    }

    /**
     * The default-argument forms Java callers use: (key, value, context, mask, marker), where mask
     * bit 4 means the application context. (getPreference$default and setPreference$default are Kotlin's
     * own hidden names: Java calls getPreference/setPreference with the same five arguments.)
     */
    private fun ctx(context: Context?, mask: Int) = if (mask and 4 != 0) GlobalAccess.getAppContext() else context!!

    /**
     * These getters ignore the marker. With mask bit 4 set, the app context is used. With it
     * clear, a null context throws NullPointerException in ctx before any read. Example: mask 4
     * with null context reads normally, while mask 0 with null context fails.
     */
    @JvmStatic fun <T: Any> getPreference(key: String, defaultValue: T, context: Context?, mask: Int, marker: Any?): T = getPreference(key, defaultValue, ctx(context, mask))
    @JvmStatic fun <T: Any> `getPreferenceDefault$default`(key: String, defaultValue: T, context: Context?, mask: Int, marker: Any?): T = getPreference(key, defaultValue, ctx(context, mask))
    @JvmStatic fun <T: Any> getPreferenceWithDefaults(key: String, defaultValue: T, context: Context?, mask: Int, marker: Any?): T = getPreference(key, defaultValue, ctx(context, mask))
    @JvmStatic fun <T: Any> getValue(key: String, defaultValue: T, context: Context?, mask: Int, marker: Any?): T = getPreference(key, defaultValue, ctx(context, mask))
    @JvmStatic fun `getStringPreference$default`(key: String, defaultValue: String, context: Context?, mask: Int, marker: Any?): String = getPreference(key, defaultValue, ctx(context, mask))
    /**
     * These setters follow the same mask rule as the getters, so a null context with bit 4 clear
     * throws before anything is written.
     */
    @JvmStatic fun setPreference(key: String, value: Any?, context: Context?, mask: Int, marker: Any?) = setPreference(key, value, ctx(context, mask))
    @JvmStatic fun savePreference(key: String, value: Any?, context: Context?, mask: Int, marker: Any?) = setPreference(key, value, ctx(context, mask))
    @JvmStatic fun `savePreference$default`(key: String, value: Any?, context: Context?, mask: Int, marker: Any?) = setPreference(key, value, ctx(context, mask))
    @JvmStatic fun `saveString$default`(key: String, value: Any?, context: Context?, mask: Int, marker: Any?) = setPreference(key, value, ctx(context, mask))
    @JvmStatic fun saveValue(key: String, value: Any?, context: Context?, mask: Int, marker: Any?) = setPreference(key, value, ctx(context, mask))
    @JvmStatic fun setPreferenceWithDefaults(key: String, value: Any?, context: Context?, mask: Int, marker: Any?) = setPreference(key, value, ctx(context, mask))
    @JvmStatic fun `setPreferenceWithDefaults$default`(key: String, value: Any?, context: Context?, mask: Int, marker: Any?) = setPreference(key, value, ctx(context, mask))
    /**
     * Same mask handling, routed to the encrypted store, where a null value removes the key.
     */
    @JvmStatic fun setEncryptedPreference(key: String, value: Any?, context: Context?, mask: Int, marker: Any?) = setEncryptedPreference(key, value, ctx(context, mask))
    @JvmStatic fun `setEncryptedPreferenceWithDefaults$default`(key: String, value: Any?, context: Context?, mask: Int, marker: Any?) = setEncryptedPreference(key, value, ctx(context, mask))
}
