/*
 * Tests PluginSettings with a Groovy closure whose delegate is cast to PluginsConfig, sets a
 * flavor-to-modules map and a flavor, and records included paths in a list.
 */
import PluginSettings.PluginsConfig
import groovy.lang.Closure
import org.gradle.api.UnknownProjectException
import org.junit.Assert.assertEquals
import org.junit.Test

class PluginSettingsTest {

    /**
     * JUnit builds a new instance per test, so each test starts with an empty list.
     */
    private val included = mutableListOf<String>()

    private fun configure(flavor: String) = PluginSettings.configure(object : Closure<PluginsConfig>(null) {
        // The cast fails unless configure sets the delegate to a PluginsConfig before calling.
        fun doCall() = (delegate as PluginsConfig).run {
            moduleConfig = mapOf("free" to listOf(":ads"), "pro" to listOf(":app", ":pay"))
            currentFlavor = flavor
            delegateInclude = { included += it }
        }
    })

    @Test
    fun includesCurrentFlavorModules() {
        configure("pro")
        assertEquals(listOf(":app", ":pay"), included)
        assertEquals("pro", PluginSettings.currentFlavor)
    }

    @Test
    fun unknownFlavorFails() {
        assertEquals("error: no config for x", runCatching { configure("x") }.exceptionOrNull()?.message)
    }

    @Test
    fun configProjectSafeSkipsMissingProject() {
        // The thrown UnknownProjectException must not escape, so the next call still runs.
        PluginSettings.configProjectSafe { throw UnknownProjectException("") }
        PluginSettings.configProjectSafe { included += ":app" }
        assertEquals(listOf(":app"), included)
    }
}
