/*
 * Holds an exam's id together with its question list. DataBeanX pairs exam_id with a List of
 * DataBean questions, each carrying the title media, play_times, answer_type, four option texts
 * and right_answer; constructors set every value and getters only read them, so a reader takes
 * getExam_id for the exam and walks getData for the questions.
 */
package com.belbelor.music.bean.me.yun;

import java.util.List;

/**
 * Response of UrlConfig.getYunSubject.
 */
public class YunSubjectBean {

    /**
     * The exam and its questions.
     */
    public static class DataBeanX {
        private int exam_id;
        /**
         * Stored and returned as the same list reference, so edits made through getData reach this
         * bean; a null or empty list is passed through as is.
         */
        private List<DataBean> data;

        public DataBeanX(int exam_id, List<DataBean> data) {
            this.exam_id = exam_id;
            this.data = data;
        }

        public int getExam_id() {
            return exam_id;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Has the same fields as StudentErrorQuestionBean.QuestionBean but is a separate type, so
         * a question from here cannot be passed where that one is expected.
         */
        public static class DataBean {
            private int id;
            private String created_at;
            private String updated_at;
            private String title;
            private int college_id;
            private int question_rank_id;
            private int question_class_id;
            private int question_type_id;
            private int status;
            private int play_times;
            private int interval;
            private int answer_type;
            private String answer_a;
            private String answer_b;
            /**
             * right_answer is an int while the option texts are Strings; this class keeps no link
             * from one to the other.
             */
            private int right_answer;
            private String comment;
            private String title_img;
            private String title_sound;
            private String answer_c;
            private String answer_d;
            private String bg_sound;

            /**
             * Parameter order differs from the other question beans: play_times, interval and
             * answer_type follow status directly, answer_a and answer_b come before right_answer
             * and comment, and title_img, title_sound, answer_c, answer_d and bg_sound come last,
             * so calls copied from the other beans must be reordered.
             */
            public DataBean(int id, String created_at, String updated_at, String title,
                    int college_id, int question_rank_id, int question_class_id,
                    int question_type_id, int status, int play_times, int interval, int answer_type,
                    String answer_a, String answer_b, int right_answer, String comment,
                    String title_img, String title_sound, String answer_c, String answer_d,
                    String bg_sound) {
                this.id = id;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.title = title;
                this.college_id = college_id;
                this.question_rank_id = question_rank_id;
                this.question_class_id = question_class_id;
                this.question_type_id = question_type_id;
                this.status = status;
                this.play_times = play_times;
                this.interval = interval;
                this.answer_type = answer_type;
                this.answer_a = answer_a;
                this.answer_b = answer_b;
                this.right_answer = right_answer;
                this.comment = comment;
                this.title_img = title_img;
                this.title_sound = title_sound;
                this.answer_c = answer_c;
                this.answer_d = answer_d;
                this.bg_sound = bg_sound;
            }

            public int getId() {
                return id;
            }

            public int getPlay_times() {
                return play_times;
            }

            public int getAnswer_type() {
                return answer_type;
            }

            public String getAnswer_a() {
                return answer_a;
            }

            public String getAnswer_b() {
                return answer_b;
            }

            public int getRight_answer() {
                return right_answer;
            }

            public String getTitle_img() {
                return title_img;
            }

            public String getTitle_sound() {
                return title_sound;
            }

            public String getAnswer_c() {
                return answer_c;
            }

            public String getAnswer_d() {
                return answer_d;
            }

            public String getBg_sound() {
                return bg_sound;
            }
        }
    }
}
