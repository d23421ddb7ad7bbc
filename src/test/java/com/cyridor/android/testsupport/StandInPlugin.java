/*
 * Runs at every test application setup. It starts the StandIn server and swaps LiveData's executor
 * each time. On the first call only, it loads Retrofit's Platform class while the VM name reads as
 * Dalvik. The static flag limits that step to once per JVM, because the platform is fixed when the
 * class initialises.
 */
package com.cyridor.android.testsupport;

import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.cyridor.android.standin.StandIn;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test support: Robolectric calls this before it creates each test's application (registered in
 * META-INF/services). It starts the stand-in server once, so that the JVM is pointed at it before
 * any of the app's clients is built, and it makes Retrofit deliver callbacks on the main looper as
 * it does on Android: Retrofit picks its platform from the VM's name, which under Robolectric is
 * not Android's, and the app's callbacks update LiveData and views.
 */
public final class StandInPlugin implements TestEnvironmentLifecyclePlugin {
    /**
     * Set once retrofit2.Platform has been loaded; later setups skip the VM-name switch.
     */
    private static boolean retrofitOnMainLooper;

    /**
     * LiveData's postValue from the main thread is delivered at once: a post still queued when a
     * test ends is dropped with the looper's queue, and the LiveData (the profile's is a
     * singleton's) would then never post again in a later test.
     */
    private static final TaskExecutor MAIN_AT_ONCE = new TaskExecutor() {
        private final TaskExecutor standard = new DefaultTaskExecutor();

        @Override
        public void executeOnDiskIO(Runnable runnable) {
            standard.executeOnDiskIO(runnable);
        }

        @Override
        public void postToMainThread(Runnable runnable) {
            // A post from a background thread still goes through the looper and waits until Await
            // idles it.
            if (isMainThread()) runnable.run();
            else standard.postToMainThread(runnable);
        }

        @Override
        public boolean isMainThread() {
            return standard.isMainThread();
        }
    };

    @Override
    public void onSetupApplicationState() {
        StandIn.start();
        ArchTaskExecutor.getInstance().setDelegate(MAIN_AT_ONCE);
        if (!retrofitOnMainLooper) {
            retrofitOnMainLooper = true;
            if (Looper.getMainLooper() == null) {
                Looper.prepareMainLooper(); // what Robolectric does next, needed here by Retrofit
            }
            String vm = System.getProperty("java.vm.name");
            // Class.forName initialises retrofit2.Platform while the property reads Dalvik. The
            // finally block restores the real name even if loading fails.
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
        }
    }
}
