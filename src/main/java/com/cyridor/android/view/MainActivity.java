package com.cyridor.android.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyridor.android.R;
import com.cyridor.android.view.mainfragment.MainCategory;
import com.cyridor.android.view.mainfragment.MainHome;
import com.cyridor.android.view.mainfragment.MainMine;
import com.cyridor.android.view.mainfragment.MainSearch;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Hosts the four tabs: home, category, search and mine. Each fragment is added once, under its
 * menu item's id as tag, and the bottom bar switches them by show and hide, so a tab keeps its
 * views and state. Launched singleTask, so the CLEAR_TOP returns from the registration screens
 * come back to this instance through onNewIntent.
 */
public class MainActivity extends AppCompatActivity {

    private static final int[] TAB_IDS = {R.id.nav_home, R.id.nav_category, R.id.nav_search, R.id.nav_mine};

    private BottomNavigationView bottomNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNav = findViewById(R.id.main_bottom_nav);

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment[] fragments = {new MainHome(), new MainCategory(), new MainSearch(), new MainMine()};
            for (int i = 0; i < TAB_IDS.length; i++) {
                transaction.add(R.id.main_fragment_container, fragments[i], String.valueOf(TAB_IDS[i]));
                if (i > 0) {
                    transaction.hide(fragments[i]);
                }
            }
            transaction.commitNow();
        }

        bottomNav.setOnItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
    }

    private void showTab(int itemId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int tabId : TAB_IDS) {
            Fragment fragment = manager.findFragmentByTag(String.valueOf(tabId));
            if (fragment == null) {
                continue;
            }
            if (tabId == itemId) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
