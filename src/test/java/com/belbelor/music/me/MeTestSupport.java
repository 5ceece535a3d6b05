package com.belbelor.music.me;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.fragment.me.MeFragment;

import java.time.Duration;

/**
 * What the Me-area tests share: the Me tab and its lists.
 */
final class MeTestSupport {

    private MeTestSupport() {
    }

    /**
     * Chooses MainActivity's Me tab and waits until it shows the name; the tab's own view (other
     * tabs use the same ids).
     */
    static View meTab(MainActivity main, String expectedName) {
        main.findViewById(R.id.tvMe).performClick();
        View me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                me = f.requireView();
            }
        }
        TextView name = me.findViewById(R.id.tvName);
        TestSupport.waitFor(() -> expectedName.equals(name.getText().toString()));
        shadowOf(main).clearNextStartedActivities();
        return me;
    }

    /** Lets a frame pass (layout happens on frames) and tells whether the list shows rows. */
    static boolean hasRows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildCount() > 0;
    }
}
