package com.belbelor.music.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.bean.PushBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.view.activity.home.NewInfoListActivity;
import com.belbelor.music.view.activity.web.H5Activity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J9: the news list from Home's "更多", ten a page: refresh, load more until the server has no
 * more (201), open one.
 */
@RunWith(RobolectricTestRunner.class)
public class NewInfoListActivityTest {

    private ActivityController<NewInfoListActivity> controller;
    private NewInfoListActivity activity;
    private RecyclerView list;
    private SmartRefreshLayout refresh;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.loginNewStudent();
        controller = Robolectric.buildActivity(NewInfoListActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
        refresh = activity.findViewById(R.id.rl_refresh);
        TestSupport.waitFor(() -> list.getAdapter() != null);
    }

    @After
    public void tearDown() {
        TestSupport.settle();
        controller.pause().stop().destroy();
    }

    @Test
    public void pagesThroughTheNewsAndOpensOne() {
        // The seed lists 12 news: page 1 holds 10, page 2 the other 2, page 3 is 201.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.pull(refresh, false);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The footer (the refresh layout's second child) reads "加载完成" once a load-more ended.
        TextView footer = (TextView) refresh.getChildAt(1);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.pull(refresh, false);
        TestSupport.waitFor(() -> "加载完成".contentEquals(footer.getText()));
        assertEquals(12, list.getAdapter().getItemCount());

        // A refresh starts again from page 1, and load-more from page 2.
        list.scrollToPosition(0);
        TestSupport.pull(refresh, true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.pull(refresh, false);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);

        // Newest first: the first row is news 5, whose detail page opens in H5Activity.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        PushBean params = (PushBean) started.getSerializableExtra("params");
        assertEquals(UrlConfig.getNoticeInfo + 5, params.getUrl());
        assertEquals("公告详情", params.getTitle());
    }
}
