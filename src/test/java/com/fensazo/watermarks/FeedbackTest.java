/*
 * Walks feedback tickets through the list, new-ticket, details and reply screens under
 * Robolectric, with tickets held by the SDK's LocalBackend. Each child screen is built from the
 * intent its parent recorded. When a child finishes, relay hands its result back to the parent by
 * hand, because separately built activities are not linked by the framework here. The second test
 * checks that empty text is refused on the new-ticket and reply screens, and that nothing then
 * reaches the backend.
 */
package com.fensazo.watermarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensazo.watermarks.activity.MainActivity;
import com.fensazo.watermarks.activity.feed.FeedbackListActivity;
import com.fensazo.watermarks.activity.feed.SuAddActivity;
import com.fensazo.watermarks.activity.feed.SuDetailsActivity;
import com.fensazo.watermarks.activity.feed.SuRebackActivity;
import com.gtdev5.geetolsdk.mylibrary.beans.ReplyBean;
import com.gtdev5.geetolsdk.mylibrary.http.LocalBackend;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Feedback tickets: submitted with a picture, listed, read, replied to and ended, each on its screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void freshTaps() {
        // Resets the shared tap state before each test, so tap handling starts fresh.
        TestSupport.resetTaps();
    }

    /**
     * Consumes the next for-result start recorded on from, asserting that there is one and that it
     * targets expected. The returned intent both builds the child and, later, identifies the
     * request in relay.
     */
    private static Intent next(Activity from, Class<?> expected) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    private static void relay(Activity child, Activity parent, Intent request) {
        assertTrue(child.isFinishing());
        // receiveResult looks up the request code by the request intent, so the intent passed must
        // be the one that next returned for this child.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static View row(RecyclerView list, int position) {
        // Rows are bound only after layout, so the view holder is polled for up to 5 seconds
        // before its item view is returned.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void submitListReadReplyAndEnd() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // ffmpeg renders a single 64x48 test-pattern frame to the cache, to serve as the attached
        // picture.
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x48", "-frames:v", "1", picture.getPath());

        MainActivity main = TestSupport.startHome().get();
        TestSupport.tap(main.findViewById(R.id.left_feedback));
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackListActivity.class.getName(), toList.getComponent().getClassName());
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class, toList).setup().get();
        // A list with no tickets shows the empty-list toast once loading finishes.
        TestSupport.waitFor(() -> "暂无反馈".equals(ShadowToast.getTextOfLatestToast()), 5000);

        // A new ticket: title, text, type and a picture from the picker.
        list.findViewById(R.id.toolbar_menu).performClick();
        Intent toAdd = next(list, SuAddActivity.class);
        SuAddActivity add = Robolectric.buildActivity(SuAddActivity.class, toAdd).setup().get();
        add.etTitle.setText("导出失败");
        add.etContent.setText("保存视频时没有反应");
        // Row 3 of the type list is the type whose label the details screen is later expected to
        // show.
        row(add.rcType, 3).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before tapping the picture row, which is then expected
        // to start a GET_CONTENT picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(add.rcImag, 0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picker answers with a file URI to the generated PNG, so exactly one entry must then
        // be in the picture adapter.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(1, add.adapter.getDatas().size());
        add.btBottom.performClick();
        // Submitting finishes the screen asynchronously; up to 10 seconds are allowed before its
        // result is relayed to the list.
        TestSupport.waitFor(add::isFinishing, 10000);
        relay(add, list, toAdd);

        TestSupport.waitFor(() -> list.adapter.getData().size() == 1, 5000);
        assertEquals("导出失败", ((TextView) row(list.recyclerView, 0).findViewById(R.id.tv_feed_title)).getText().toString());

        // Its details: type, text, the uploaded picture.
        row(list.recyclerView, 0).performClick();
        Intent toDetails = next(list, SuDetailsActivity.class);
        SuDetailsActivity details = Robolectric.buildActivity(SuDetailsActivity.class, toDetails).setup().get();
        TestSupport.waitFor(() -> "保存视频时没有反应".equals(details.tvContent.getText().toString()), 5000);
        assertEquals("功能建议", details.tvType.getText().toString());
        assertEquals(1, details.seeAdapter.getData().size());
        String url = details.seeAdapter.getData().get(0);
        // The stored picture URL is turned back into a local path. That file must exist with the
        // original's length, so the whole picture was uploaded.
        File uploaded = new File(Uri.parse(url).getPath());
        assertTrue(url, uploaded.isFile());
        assertEquals(picture.length(), uploaded.length());

        // A reply.
        details.btBottom.performClick();
        Intent toReply = next(details, SuRebackActivity.class);
        SuRebackActivity reply = Robolectric.buildActivity(SuRebackActivity.class, toReply).setup().get();
        // The reply screen offers both a text field and a picture list.
        assertTrue(reply.etContent.isShown() && reply.rcImag.isShown());
        reply.etContent.setText("更新后仍然如此");
        reply.btBottom.performClick();
        TestSupport.waitFor(reply::isFinishing, 10000);
        relay(reply, details, toReply);
        TestSupport.waitFor(() -> details.adapter.getData().size() == 1, 5000);
        ReplyBean answer = details.adapter.getData().get(0);
        assertEquals("更新后仍然如此", answer.getDescribe());
        // The new reply is the only item in the details list, and its item type is 1.
        assertEquals(1, answer.getItemType());

        // Ending it closes it; the list shows it ended.
        details.tvEnd.performClick();
        TestSupport.waitFor(details::isFinishing, 10000);
        relay(details, list, toDetails);
        // Ending is checked first in the list data's status and then in the bound row's status
        // text, since the row is redrawn after the data changes.
        TestSupport.waitFor(() -> list.adapter.getData().get(0).getStatus() == LocalBackend.STATUS_CLOSED, 5000);
        TestSupport.waitFor(() -> "已结束".equals(((TextView) row(list.recyclerView, 0).findViewById(R.id.tv_feed_status)).getText().toString()), 5000);
    }

    @Test
    public void emptyTextIsRefused() {
        SuAddActivity add = Robolectric.buildActivity(SuAddActivity.class).setup().get();
        add.etTitle.setText("标题");
        add.btBottom.performClick();
        assertEquals("反馈内容不能为空哦", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> true, 500);
        assertFalse(add.isFinishing());
        // The backend's first page of up to 10 tickets for this user must still be empty, so the
        // refused submit stored nothing.
        assertTrue(LocalBackend.getInstance().getServices(Utils.getUserId(), 1, 10).getData().isEmpty());

        // The reply screen is built directly, with an int data extra of 1 and no parent.
        SuRebackActivity reply = Robolectric.buildActivity(SuRebackActivity.class, new Intent().putExtra("data", 1)).setup().get();
        reply.btBottom.performClick();
        assertEquals("回复内容不能为空哦", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.isFinishing());
    }
}
