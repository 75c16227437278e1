package app.ui

import storage.ApiKeyStore

/** Whether someone is signed in on this device: the account's API key is stored. */
class UserSession(private val apiKeyStore: ApiKeyStore) {
    val hasActiveSession: Boolean
        get() = !apiKeyStore.getApiKey().isNullOrEmpty()
}
