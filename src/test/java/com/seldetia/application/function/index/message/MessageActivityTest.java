package com.seldetia.application.function.index.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.MainActivity;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;

import org.junit.Test;

/**
 * 通知: the message icon of MainActivity opens MessageActivity, which lists the shortage notices of
 * api/Operation/LoseProduct/GetNotice ten at a time.
 */
public class MessageActivityTest extends JobTestBase {

    private static final String GET_NOTICE = "api/Operation/LoseProduct/GetNotice";

    @Test
    public void theMessageIconOpensTheNotices() {
        backend.put(GET_NOTICE, notices(2));
        MessageActivity messages = openedFromMain();
        RecyclerView list = messages.findViewById(R.id.rcv_content);
        waitFor("the notices", () -> textOf(list).contains("没有更多数据了"));
        // Each notice shows as its SubmitTime, then its Remark; BillCode and TrueName do not
        // appear, and the end row follows the last notice.
        assertEquals("2024-01-01 09:01:00\n请及时上传销售单XS001\n2024-01-01 09:02:00\n请及时上传销售单XS002\n没有更多数据了\n",
                textOf(list));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextTenUntilAPageIsEmpty() {
        backend.put(GET_NOTICE, notices(12));
        MessageActivity messages = openedFromMain();
        RecyclerView list = messages.findViewById(R.id.rcv_content);
        // With twelve notices the first page holds ten, and the adapter counts one more for the
        // row at the list's end, so 11 means the page arrived.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        assertEquals("10", backend.lastRequest(GET_NOTICE).param("rows"));

        scrollToEnd(list);
        waitFor("the second page", () -> ((MessageAdater) list.getAdapter()).getData().size() == 12);
        scrollToEnd(list);
        waitFor("the end", () -> textOf(list).contains("没有更多数据了"));
        // Twelve notices need a third request: page 2 brings the last two, and page 3 comes back
        // empty, which ends the loading.
        assertEquals("3", backend.lastRequest(GET_NOTICE).param("page"));
        assertEquals(12, ((MessageAdater) list.getAdapter()).getData().size());
    }

    @Test
    public void aFailureIsShown() {
        backend.answer(GET_NOTICE, "{\"errorCode\":1,\"errorMsg\":\"没有查看通知的权限\"}");
        openedFromMain();
        waitFor("the message", () -> "没有查看通知的权限".equals(toast()));
    }

    private MessageActivity openedFromMain() {
        loggedIn("admin");
        MainActivity main = show(MainActivity.class);
        main.findViewById(R.id.ivMessage).performClick();
        return next(MessageActivity.class);
    }

    private static JSONArray notices(int count) {
        JSONArray rows = new JSONArray();
        for (int i = 1; i <= count; i++) {
            // The number is padded to three digits and the minute to two, so notice 1 is 销售单XS001
            // at 09:01:00 and notice 12 is at 09:12:00.
            String bill = String.format("销售单XS%03d", i);
            rows.add(new JSONObject().fluentPut("SubmitTime", String.format("2024-01-01 09:%02d:00", i))
                    .fluentPut("BillCode", bill).fluentPut("TrueName", "系统管理员").fluentPut("Remark", "请及时上传" + bill));
        }
        return rows;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last item and then idling the main looper lets the end-of-list handling
        // run and the next page request go out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
