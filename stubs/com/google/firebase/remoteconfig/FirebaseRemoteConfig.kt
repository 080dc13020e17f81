// Stand-in for the Firebase Remote Config SDK, which no registry here serves: activated values over
// defaults, where a fetch reads what the server would send from a remote_config.properties resource.
package com.google.firebase.remoteconfig

import java.util.Properties

class FirebaseRemoteConfigSettings private constructor(internal val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var seconds = 12 * 60 * 60L

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = apply { this.seconds = seconds }

        fun build() = FirebaseRemoteConfigSettings(seconds)
    }
}

class FirebaseRemoteConfig private constructor() {
    private var defaults = mapOf<String, String>()
    private var activated = mapOf<String, String>()

    // The fetch reads a local resource, so there is no server load for the interval to limit.
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {}

    fun setDefaultsAsync(defaults: Map<String, Any>) {
        this.defaults = defaults.mapValues { it.value.toString() }
    }

    // Without the resource the fetch fails, like an unreachable server, and nothing is activated.
    fun fetchAndActivate() {
        // Runs at once and returns nothing, whereas Firebase returns a Task that completes later.
        val stream = FirebaseRemoteConfig::class.java.classLoader
            .getResourceAsStream("remote_config.properties") ?: return
        val props = Properties()
        stream.reader().use { props.load(it) }
        activated = props.stringPropertyNames().associateWith { props.getProperty(it) }
    }

    fun getString(key: String): String = activated[key] ?: defaults[key] ?: ""

    fun getBoolean(key: String): Boolean = getString(key).lowercase() in TRUE_VALUES

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    companion object {
        /**
         * Firebase also takes "t" and "y", in any case, as true; here they read false.
         */
        private val TRUE_VALUES = setOf("true", "1", "yes", "on")
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
