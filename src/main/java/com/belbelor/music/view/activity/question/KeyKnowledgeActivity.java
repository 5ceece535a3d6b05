/*
 * Shows a key-knowledge list: it sets the bar title, fills a vertical RecyclerView through a
 * KeyKnowledgeAdapter built from the context alone, and lets the back icon close the screen. No
 * intent data is read here.
 */
package com.belbelor.music.view.activity.question;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.question.KeyKnowledgeAdapter;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.widget.MyRecyclerViewDivider;

//重点知识
public class KeyKnowledgeActivity extends BaseActivity {

    private TextView tvName;
    private RecyclerView recyclerView;
    private KeyKnowledgeAdapter keyKnowledgeAdapter;
    private View view_back_icon;
    private TextView actionbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_knowleddge);
        initViews();
        initListeners();
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("重点知识");

        recyclerView = findViewById(R.id.recyclerView);
        // A vertical list that is not reversed.
        LinearLayoutManager studyTaskLinearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(studyTaskLinearLayoutManager1);
        keyKnowledgeAdapter = new KeyKnowledgeAdapter(this);
        recyclerView.setAdapter(keyKnowledgeAdapter);
        // Keeps the list out of nested scrolling, so it does not pass its scrolls on to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // Adds a divider drawn in color_ee between the list items.
        recyclerView.addItemDecoration(new MyRecyclerViewDivider(this, 0, 1, ContextCompat.getColor(this, R.color.color_ee)));
    }

    private void initListeners() {
        // The back icon closes the screen through NoDoubleClickListener's onNoDoubleClick
        // callback.
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
}
