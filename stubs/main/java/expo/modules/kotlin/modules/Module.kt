// Stand-in for the Expo modules host (expo-modules-core), which is not rebuilt here: the module base class
// and the definition that a module declares and a host reads. See README "Stand-ins".
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.functions.AsyncFunction as JsFunction

abstract class Module {
    /** Set by the host when it creates the module. */
    lateinit var appContext: AppContext

    abstract fun definition(): ModuleDefinitionData
}

/** What a host reads from a module: its name and its functions by name. */
class ModuleDefinitionData(val name: String, val functions: Map<String, JsFunction>)

@Suppress("FunctionName")
fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
    ModuleDefinitionBuilder().apply(block).let { ModuleDefinitionData(it.name, it.functions) }

/**
 * Expo's builder also offers Constants, Events, Function and more, and converts each argument to
 * its declared type; this one only casts args[0].
 */
@Suppress("FunctionName")
class ModuleDefinitionBuilder {
    internal var name = ""
    internal val functions = LinkedHashMap<String, JsFunction>()

    fun Name(name: String) {
        this.name = name
    }

    /** A function without arguments: its value resolves the promise. */
    fun <R> AsyncFunction(name: String, body: () -> R): JsFunction =
        JsFunction { _, promise -> promise.resolve(body()) }.also { functions[name] = it }

    /** A function of one argument that resolves the promise itself. */
    @Suppress("UNCHECKED_CAST")
    fun <P0> AsyncFunction(name: String, body: (P0, Promise) -> Unit): JsFunction =
        JsFunction { args, promise -> body(args[0] as P0, promise) }.also { functions[name] = it }
}
