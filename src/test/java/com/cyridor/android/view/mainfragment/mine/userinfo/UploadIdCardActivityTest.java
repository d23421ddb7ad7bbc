/*
 * Uploads both sides of the ID card from the extended profile and checks the result on both
 * screens. The test keeps the for-result Intent the profile starts, so the upload screen's result
 * can be sent back to the profile at the end. For each side, upload() answers the gallery pick
 * with a URI that the shadow content resolver serves from a bundled drawable. It then presses
 * upload and waits for that side's success label. After both sides, StandIn must hold two id_cards
 * rows, and the profile must show the review status instead of the upload button.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The ID card, both sides picked and uploaded from the extended profile, which then shows it under review. */
@RunWith(RobolectricTestRunner.class)
public class UploadIdCardActivityTest {

    @After
    public void logOut() {
        // Settles first so the profile's requests still in flight answer before the token is
        // dropped.
        MineUserInfoMoreActivityTest.settle();
        Accounts.logOut();
    }

    /**
     * The select, upload and done arguments are the view ids for one side. The picture name only
     * makes each side's URI distinct.
     */
    private static void upload(UploadIdCardActivity activity, int select, int upload, int done, String picture) {
        activity.findViewById(select).performClick();
        // The select click must start a pick for result, or this shadow lookup has nothing to
        // return.
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri uri = Uri.parse("content://gallery.example/pictures/" + picture);
        // There is no gallery under Robolectric, so reading this URI returns the bytes of a
        // bundled placeholder drawable.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri,
                () -> activity.getResources().openRawResource(R.drawable.ic_image_placeholder));
        // Delivers the pick result as if the user had chosen the picture, with the URI as the
        // result data.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        activity.findViewById(upload).performClick();
        assertTrue(Await.until(() -> activity.findViewById(done).getVisibility() == View.VISIBLE));
    }

    @Test
    public void bothSidesUploadedAreUnderReview() {
        Accounts.logIn("13700000061");
        int id = MyApplication.getUserInfoManager().getUserInfo().getId();
        MineUserInfoMoreActivity profile = MineUserInfoMoreActivityTest.open();
        profile.findViewById(R.id.btn_upload_id_card).performClick();
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        UploadIdCardActivity activity = Robolectric.buildActivity(UploadIdCardActivity.class, request.intent).setup().get();
        // Media read permission is granted after setup and before any pick.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        upload(activity, R.id.tv_select_front, R.id.btn_upload_front, R.id.tv_upload_success_front, "front");
        upload(activity, R.id.tv_select_back, R.id.btn_upload_back, R.id.tv_upload_success_back, "back");
        // Advances the main looper by 1.5 seconds, so work the activity delays after the second
        // upload runs. The screen is then expected to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(activity.isFinishing());
        // Two rows, one per side, for this user in the StandIn id_cards table.
        assertEquals(2, StandIn.start().table("id_cards").where(c -> c.get("user_id").getAsInt() == id).size());

        // Sends the upload screen's own result Intent back to the profile, as its activity result.
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        TextView status = profile.findViewById(R.id.id_card_status);
        // The status text is checked right after the result, before any reload. settle() then lets
        // the profile's requests finish, and the status must still be shown with the upload button
        // hidden.
        assertEquals("待审核", status.getText().toString());
        MineUserInfoMoreActivityTest.settle();
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.btn_upload_id_card).getVisibility());
    }
}
