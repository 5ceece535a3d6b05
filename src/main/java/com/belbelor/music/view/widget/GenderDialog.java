/*
 * Builds a bottom sheet from a list of strings. The constructor only stores the items and the
 * title. initView inflates dialog_gender, adds one dialog_gender_item row per item in list order
 * and sizes the window.
 */
package com.belbelor.music.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbelor.music.R;

import java.util.List;

/**
 * Bottom sheet with a title and one row per choice. A tap on a row reports its text and closes
 * the sheet.
 */
public class GenderDialog extends BaseDialog {
    private final List<String> items;
    private final String title;

    public GenderDialog(Context context, int themeResId, List<String> items, String title) {
        super(context, themeResId);
        this.items = items;
        this.title = title;
    }

    /**
     * Builds the rows and sets the listener; call it before show().
     */
    public void initView(final IModeSelection iModeSelection) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_gender, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        LinearLayout llItems = (LinearLayout) view.findViewById(R.id.llItems);
        tvTitle.setText(title);
        for (final String item : items) {
            // Inflated with llItems as parent but not attached, so the row gets LinearLayout
            // params and is then added below; an empty list leaves only the title.
            TextView row = (TextView) inflater.inflate(R.layout.dialog_gender_item, llItems, false);
            row.setText(item);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the row's text before the sheet closes.
                    iModeSelection.getMode(item);
                    dismiss();
                }
            });
            llItems.addView(row);
        }
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full width and as tall as its rows, pinned to the bottom edge by the gravity set above.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    public interface IModeSelection {
        void getMode(String text);
    }
}
