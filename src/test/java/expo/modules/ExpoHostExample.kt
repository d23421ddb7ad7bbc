/*
 * Each of the three Expo modules gets a fresh app context, its definition is read, and every
 * function it declares is called once, with the result printed. The companion functions create and
 * call are shared with ExpoModulesTest: create must run before a module is used, and call runs
 * queued main-thread work before returning.
 */
package expo.modules

import android.app.Activity
import expo.modules.forumsession.ForumSessionModule
import expo.modules.huaweiappupdate.HuaweiAppUpdateModule
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData
import expo.modules.legacyauthmigration.LegacyAuthMigrationModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The Expo host's part for the three modules: it creates each module, hands it the app context, reads
 * its definition and calls each function, printing what the function resolves. Robolectric is the
 * Android runtime here: `mvn -B -o test -Dtest=ExpoHostExample`.
 */
@RunWith(RobolectricTestRunner::class)
class ExpoHostExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each module is a new instance, and create gives it its own AppContext before its
        // definition is read.
        for (module in listOf(ForumSessionModule(), LegacyAuthMigrationModule(), HuaweiAppUpdateModule())) {
            val definition = create(module, activity)
            for (function in definition.functions.keys) {
                // false is checkForUpdate's forceDialog; the other functions take no argument.
                println("${definition.name}.$function -> ${call(definition, function, false)}")
            }
        }
    }

    companion object {
        fun create(module: Module, activity: Activity?): ModuleDefinitionData {
            // The context is set before definition() is called.
            module.appContext = AppContext(RuntimeEnvironment.getApplication(), activity)
            return module.definition()
        }

        /** Calls [function] as the JS side would and returns what it resolved (null when nothing did). */
        fun call(definition: ModuleDefinitionData, function: String, vararg args: Any?): Any? {
            var result: Any? = null
            // getValue throws for a function name the module does not declare; the Promise only
            // keeps what is resolved.
            definition.functions.getValue(function).call(args.toList(), Promise { result = it })
            // Running the main looper lets work posted there resolve before the result is read;
            // anything resolved later still gives null.
            ShadowLooper.idleMainLooper()
            return result
        }
    }
}
