// Stand-in for the maker's library class be.nextapps.core.util.PrefUtil (not obtainable), written from its
// only caller, com.quarilor.util.PreferencesHelper: SharedPreferences under a name, with the members it calls.
package be.nextapps.core.util

import android.content.Context
import android.content.SharedPreferences

class PrefUtil(context: Context, name: String) {

    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    // SharedPreferences keeps its listeners weakly, so they are held here, per key and caller
    private val listeners = mutableMapOf<Pair<String, Any>, SharedPreferences.OnSharedPreferenceChangeListener>()

    fun saveString(key: String, value: String) = preferences.edit().putString(key, value).apply()
    fun getString(key: String, default: String?): String? = preferences.getString(key, default)

    fun saveBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
    fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun saveInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
    fun getInt(key: String, default: Int): Int = preferences.getInt(key, default)

    fun remove(vararg keys: String) {
        val editor = preferences.edit()
        keys.forEach { editor.remove(it) }
        editor.apply()
    }

    fun addChangeListener(key: String, caller: Any, listener: () -> Unit) {
        removeChangeListener(key, caller)
        val prefListener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
            if (changedKey == key) listener()
        }
        listeners[key to caller] = prefListener
        preferences.registerOnSharedPreferenceChangeListener(prefListener)
    }

    fun removeChangeListener(key: String, caller: Any) {
        listeners.remove(key to caller)?.let { preferences.unregisterOnSharedPreferenceChangeListener(it) }
    }
}
