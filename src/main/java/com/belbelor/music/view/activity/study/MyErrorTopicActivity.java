package com.belbelor.music.view.activity.study;

import androidx.fragment.app.Fragment;

import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.view.fragment.study.ErrorTopicFragment;

/**
 * 我的错题: one tab per college, each an ErrorTopicFragment with that college's practice records
 * and their wrong answers. Started with no extras.
 */
public class MyErrorTopicActivity extends MyExamsActivity {

    @Override
    protected String title() {
        return "我的错题";
    }

    @Override
    protected Fragment page(UniversityBean.DataBean college) {
        return ErrorTopicFragment.newInstance(String.valueOf(college.getId()), college.getName(), college.getChief());
    }
}
