/*
 * Checks that images picked in the gallery end up saved in the user's row in the StandIn state.
 * pick reproduces the round trip: a tap on a profile row records a start-for-result, the gallery
 * is built from that intent, and an optional category chip filters the grid. A tapped cell then
 * finishes the gallery, and its result intent is handed back to the profile through receiveResult.
 * The test then waits on the stored user row, which changes only after the profile has received
 * that result.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Avatar and background, picked in the gallery that the extended profile opens, saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest {

    @After
    public void logOut() {
        MineUserInfoMoreActivityTest.settle();
        Accounts.logOut();
    }

    /** Opens the gallery from the profile's row, taps the picture at that position and hands the choice back. */
    private static void pick(MineUserInfoMoreActivity profile, int row, boolean background, String category, int pictures, int position) {
        profile.findViewById(row).performClick();
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        // The default is the opposite of the expected value, so a missing extra fails the check
        // instead of passing by chance.
        assertEquals(background, request.intent.getBooleanExtra("isBackground", !background));
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, request.intent).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        if (category != null) {
            ChipGroup chips = gallery.findViewById(R.id.category_chip_group);
            // Chips arrive asynchronously; three are expected, and the first is the all-categories
            // chip.
            assertTrue(Await.until(() -> chips.getChildCount() == 3));
            assertEquals("全部", ((Chip) chips.getChildAt(0)).getText().toString());
            for (int i = 0; i < chips.getChildCount(); i++) {
                Chip chip = (Chip) chips.getChildAt(i);
                // Checking the chip whose text matches the category filters the grid before its
                // size is asserted.
                if (chip.getText().toString().equals(category)) chip.setChecked(true);
            }
        }
        // pictures is the grid size after any filtering: 60 for avatars, and 1 for the background
        // category used below.
        assertEquals(pictures, grid.getAdapter().getItemCount());
        // Measuring and laying out at 1080 by 1920 makes the grid create child views, and
        // getChildAt only reaches cells that were laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(position).performClick();
        assertTrue(gallery.isFinishing());
        // Delivers the gallery's result to the profile with RESULT_OK, as onActivityResult would.
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
    }

    @Test
    public void aBundledAvatarAndAFirstBackgroundAreSaved() {
        Accounts.logIn("13700000051");
        JsonObject stored = StandIn.start().table("users").get(MyApplication.getUserInfoManager().getUserInfo().getId());
        MineUserInfoMoreActivity profile = MineUserInfoMoreActivityTest.open();

        pick(profile, R.id.mine_userinfo_more_avatar_btn, false, null, 60, 5);
        // Position 5 is the sixth cell, and its path ends in image6.
        assertTrue(Await.until(() -> "images/userface/image6.gif".equals(stored.get("avatar").getAsString())));

        // The chosen category holds a single background, so position 0 is that one.
        pick(profile, R.id.mine_userinfo_more_bg_btn, true, "藏品", 1, 0);
        assertTrue(Await.until(() -> stored.has("background")
                && "images/backgrounds/bg3.png".equals(stored.get("background").getAsString())));
    }
}
