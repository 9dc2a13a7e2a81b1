/*
 * Runs a Gradle settings closure against a new PluginsConfig, stores its chosen flavor, and passes
 * each module listed for that flavor to the config's include callback. The closure must assign all
 * three lateinit fields before the call returns.
 */
import groovy.lang.Closure
import org.gradle.api.UnknownProjectException

// 在 PluginsConfig中配置整个app怎样打包
object PluginSettings {

    var currentFlavor = ""

    @JvmStatic
    fun configure(action: Closure<PluginsConfig>) {
        val config = PluginsConfig()
        // DELEGATE_FIRST makes bare assignments in the closure set config's fields rather than the
        // owner's.
        action.resolveStrategy = Closure.DELEGATE_FIRST
        action.delegate = config
        action.call()
        currentFlavor = config.currentFlavor
        // A flavor with no map entry aborts configuration.
        val modules = config.moduleConfig[config.currentFlavor]
            ?: throw Exception("error: no config for ${config.currentFlavor}")
        modules.forEach {
            config.delegateInclude(it)
        }
    }

    ///指定flavor时某个module不一定存在,捕获UnknownProjectException以免报错
    @JvmStatic
    fun configProjectSafe(configCode: () -> Unit) {
        try {
            configCode()
        } catch (e: UnknownProjectException) {
            // The exception is only printed, so configuration continues.
            println("configProjectSafe error:${e.message}")
        }
    }

    class PluginsConfig {

        ///key是flavor, value是对应的module列表
        lateinit var moduleConfig: Map<String, List<String>>
        lateinit var currentFlavor: String
        ///对当前flavor的每个module调用的include代理
        lateinit var delegateInclude: (proj: String) -> Unit
    }
}
