package com.belbelor.music.home;

import static com.belbelor.music.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.view.activity.home.ClockInActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;

/**
 * J10: the daily clock-in: calendar, totals and rank; clocking in once (a second time gives the
 * server's 202 message); the success card, its share sheet and "保存图片". "去练习" is in
 * HomeDashboardTest, where MainActivity receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInActivityTest {

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void clocksInOnceThenSharesAndSavesTheCard() throws Exception {
        TestSupport.startBackend();
        String phone = TestSupport.loginNewStudent();
        ActivityController<ClockInActivity> controller = Robolectric.buildActivity(ClockInActivity.class).setup();
        ClockInActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        // A new user has no clock-in yet: not on the ranking, so the own row is filled from the
        // user's profile.
        TestSupport.waitFor(() -> text(screen, R.id.tvName).length() > 0);
        assertEquals("0", text(screen, R.id.tvAllCount));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlMe).getVisibility());
        assertEquals("未上榜", text(screen, R.id.tvNumber));
        assertEquals("用户" + phone.substring(7), text(screen, R.id.tvName));

        activity.findViewById(R.id.tvClockIn).performClick();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = card.getContentView();
        assertTrue(card.isShowing());
        assertEquals("已连续打卡1天", text(content, R.id.tvDays));
        assertEquals("累计打卡1天", text(content, R.id.tvAllDays));
        // The record and the rank are reloaded: today is marked in the calendar and counted with
        // its points, and the user is on the list now.
        TestSupport.waitFor(() -> activity.findViewById(R.id.rlMe).getVisibility() == View.GONE
                && "1".equals(text(screen, R.id.tvAllCount)));
        assertEquals("1", text(screen, R.id.tvCount));
        assertEquals("5", text(screen, R.id.tvJiFenCount));
        RecyclerView days = activity.findViewById(R.id.rvDay);
        String today = String.valueOf(LocalDate.now().getDayOfMonth());
        // Only today shows the mark, a picture; the blank cells before the 1st show nothing.
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            View cell = days.findViewHolderForAdapterPosition(i).itemView;
            ImageView mark = cell.findViewById(R.id.fmBg);
            assertEquals(text(cell, R.id.tvWeek).equals(today), mark.getVisibility() == View.VISIBLE);
            assertNotNull(mark.getDrawable());
        }

        // A second tap (after the double-tap guard's second) gets the server's 202 message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.tvClockIn).performClick();
        TestSupport.waitFor(() -> "今天已经打过卡了".equals(ShadowToast.getTextOfLatestToast()));

        // Share to a WeChat friend: this device has no WeChat.
        content.findViewById(R.id.tvShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx_friend).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitFor(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // "保存图片" saves the card as a picture and closes it.
        content.findViewById(R.id.tvShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_save_img).performClick();
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isShowing());
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertNotNull(saved);
        assertTrue(saved.length == 1 && saved[0].getName().startsWith("screenshot_") && saved[0].length() > 0);
        controller.pause().stop().destroy();
    }
}
