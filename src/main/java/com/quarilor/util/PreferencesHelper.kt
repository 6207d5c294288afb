/*
 * Keeps session tokens and app settings in one named preference store through PrefUtil, with a
 * typed save and get pair per key. init must run before any other call, because preferences is
 * lateinit and reading it earlier throws UninitializedPropertyAccessException. clear removes only
 * the two tokens, the token id and the user id, so server, onboarding, gallery mode and annotation
 * settings survive it. Gallery mode changes can be observed through a callback registered under a
 * caller object.
 */
package com.quarilor.util

import android.content.Context
import be.nextapps.core.util.PrefUtil

object PreferencesHelper {

    private const val PREFERENCES_NAME = "QuarilorPrefs"

    private const val KEY_ACCESS_TOKEN = "accessToken"
    private const val KEY_REFRESH_TOKEN = "refreshToken"
    private const val KEY_TOKEN_ID = "newTokenId"
    private const val KEY_USER_ID = "userId"
    private const val KEY_SERVER = "server"
    private const val KEY_ONBOARDING_COMPLETED = "onboardingCompleted"
    private const val KEY_DOCUMENTS_GALLERY_MODE = "documentsGalleryMode"
    private const val KEY_ANNOTATIONS_ENABLED = "annotationsEnabled"

    private lateinit var preferences: PrefUtil

    fun init(context: Context) {
        preferences = PrefUtil(context, PREFERENCES_NAME)
    }

    fun clear() {
        preferences.remove(
                KEY_ACCESS_TOKEN,
                KEY_REFRESH_TOKEN,
                KEY_TOKEN_ID,
                KEY_USER_ID
        )
    }

    fun saveAccessToken(token: String) = preferences.saveString(KEY_ACCESS_TOKEN, token)
    /**
     * null is passed as the default, for when no token has been stored.
     */
    fun getAccessToken() = preferences.getString(KEY_ACCESS_TOKEN, null)

    fun saveRefreshToken(token: String) = preferences.saveString(KEY_REFRESH_TOKEN, token)
    fun getRefreshToken() = preferences.getString(KEY_REFRESH_TOKEN, null)

    fun saveTokenId(id: String) = preferences.saveString(KEY_TOKEN_ID, id)
    fun getTokenId() = preferences.getString(KEY_TOKEN_ID, null)

    fun isAnnotationsEnabled(): Boolean = preferences.getBoolean(KEY_ANNOTATIONS_ENABLED, false)
    fun saveAnnotationsEnabled(enabled: Boolean) = preferences.saveBoolean(KEY_ANNOTATIONS_ENABLED, enabled)

    fun saveOnboardingCompleted(completed: Boolean) = preferences.saveBoolean(KEY_ONBOARDING_COMPLETED, completed)
    fun isOnboardingCompleted(): Boolean = preferences.getBoolean(KEY_ONBOARDING_COMPLETED, false)

    fun saveServer(server: String) = preferences.saveString(KEY_SERVER, server)
    /**
     * Falls back to a fixed host when none has been saved, and because clear leaves KEY_SERVER
     * alone, a saved server persists across clear.
     */
    fun getServer() = preferences.getString(KEY_SERVER, "cloud.example")

    fun saveUserId(userId: Int) = preferences.saveInt(KEY_USER_ID, userId)
    /**
     * 0 is passed as the default, for when no user id has been stored.
     */
    fun getUserId() = preferences.getInt(KEY_USER_ID, 0)

    fun saveDocumentsGalleryMode(galleryMode: Boolean) = preferences.saveBoolean(KEY_DOCUMENTS_GALLERY_MODE, galleryMode)
    fun isDocumentsGalleryMode(): Boolean = preferences.getBoolean(KEY_DOCUMENTS_GALLERY_MODE, false)

    /**
     * The caller object identifies the registration, so the same object must be passed to
     * stopListeningForDocumentsGalleryModeChanged. The callback re-reads the stored value instead
     * of taking one from the listener.
     */
    fun startListeningForDocumentsGalleryModeChanged(caller: Any, callback: (Boolean) -> Unit) {
        preferences.addChangeListener(KEY_DOCUMENTS_GALLERY_MODE, caller) {
            callback(isDocumentsGalleryMode())
        }
    }
    fun stopListeningForDocumentsGalleryModeChanged(caller: Any) {
        preferences.removeChangeListener(KEY_DOCUMENTS_GALLERY_MODE, caller)
    }
}
