/*
 * Checks the launch path of MainActivity and its tab switching. The splash is launched twice in
 * one test, so a second launch in the same process must take the same route to MainActivity as the
 * first.
 */
package com.cyridor.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cyridor.android.R;
import com.cyridor.android.features.launch.SplashActivity;
import com.cyridor.android.view.mainfragment.MainCategory;
import com.cyridor.android.view.mainfragment.MainHome;
import com.cyridor.android.view.mainfragment.MainMine;
import com.cyridor.android.view.mainfragment.MainSearch;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstAndLaterLaunchesGoFromTheSplashToMainActivity() {
        for (int launch = 1; launch <= 2; launch++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Idling runs the splash's posted work, which must both start MainActivity and finish
            // the splash.
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals("launch " + launch, MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void eachTabShowsItsFragmentAndHidesTheOthers() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.main_bottom_nav);
        int[] tabs = {R.id.nav_home, R.id.nav_category, R.id.nav_search, R.id.nav_mine};
        Class<?>[] types = {MainHome.class, MainCategory.class, MainSearch.class, MainMine.class};
        // Starting from the last tab means the first selection moves away from Home, so a tab that
        // ignores reselection cannot pass by chance. The inner loop also requires all four
        // fragments to exist from the first selection onward.
        for (int i = tabs.length - 1; i >= 0; i--) {
            nav.setSelectedItemId(tabs[i]);
            ShadowLooper.idleMainLooper();
            for (int j = 0; j < tabs.length; j++) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabs[j]));
                assertEquals(types[j], fragment.getClass());
                // Only the selected fragment is visible; the others are hidden, not removed,
                // because findFragmentByTag still finds them.
                assertEquals(i == j, fragment.isVisible());
            }
        }
    }
}
