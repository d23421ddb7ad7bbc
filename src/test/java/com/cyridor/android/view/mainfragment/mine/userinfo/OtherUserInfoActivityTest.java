/*
 * Opens another user's page directly with the otherUserId extra set to 3, the way the following
 * list does. It waits until the thread list matches the StandIn threads count for that user and
 * the bank rows exist. It then compares the nickname, bio, QQ, hidden WeChat row, address and card
 * with the seeded data. row() turns a container's first row into "label：value" text for one-line
 * comparisons.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.R;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another user's page, as a row of the following list opens it: profile, contacts, address, card and threads. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserInfoActivityTest {

    /**
     * Reads only the first row and expects its first two children to be TextViews. The two are
     * joined with a full-width colon, for example "招商银行：6225880000000003".
     */
    private static String row(ViewGroup container) {
        ViewGroup row = (ViewGroup) container.getChildAt(0);
        return ((TextView) row.getChildAt(0)).getText() + "：" + ((TextView) row.getChildAt(1)).getText();
    }

    @Test
    public void theProfileTheExtrasAndTheThreadsOfTheUserShow() {
        OtherUserInfoActivity activity = Robolectric.buildActivity(OtherUserInfoActivity.class,
                new Intent().putExtra("otherUserId", 3)).setup().get();
        // The expected count comes from the StandIn table itself, so the assertion follows the
        // seeded data and is not a fixed number.
        int threads = StandIn.start().table("threads").where(t -> t.get("user_id").getAsInt() == 3).size();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both conditions sit in one wait, so the assertions below run only once both the list and
        // the bank rows are filled.
        assertTrue(Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == threads
                && activity.<ViewGroup>findViewById(R.id.bank_container).getChildCount() > 0));

        assertEquals("卡片收藏家", activity.<TextView>findViewById(R.id.tv_userNickName).getText().toString());
        assertEquals("只收磁卡", activity.<TextView>findViewById(R.id.mine_userinfo_bio).getText().toString());
        assertEquals("80000003", activity.<TextView>findViewById(R.id.qq).getText().toString());
        // The WeChat row is expected to be hidden entirely for this user, not shown empty.
        assertEquals(View.GONE, activity.findViewById(R.id.wechat_container).getVisibility());
        assertEquals("收货地址：北京市西城区金融街8号", row(activity.findViewById(R.id.address_container)));
        assertEquals("招商银行：6225880000000003", row(activity.findViewById(R.id.bank_container)));
    }
}
