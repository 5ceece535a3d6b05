/*
 * Carries one page of the real exam's questions. DataBeanX holds the paging numbers current_page,
 * last_page, page_size and total with the List of DataBean questions on that page; each DataBean
 * holds the question's media, play settings, four option texts, right_answer and extra. All values
 * are set once by constructors and only read through getters, so each page arrives as its own
 * DataBeanX.
 */
package com.belbelor.music.bean.question;

import java.util.List;

/**
 * Response of UrlConfig.getRealQuestion.
 */
public class RealQuestionBean {

    /**
     * One page of the real exam's questions.
     */
    public static class DataBeanX {
        /**
         * The paging fields are stored as given; nothing checks that current_page lies between 1
         * and last_page or that data's size matches page_size, so with current_page 3 and
         * last_page 3 a reader that stops when the two are equal stops on this page.
         */
        private int current_page;
        private int last_page;
        private int page_size;
        private int total;
        /**
         * Stored and returned as the same list reference; a null or empty list is passed through,
         * so readers check it before indexing.
         */
        private List<DataBean> data;

        public DataBeanX(int current_page, int last_page, int page_size, int total,
                List<DataBean> data) {
            this.current_page = current_page;
            this.last_page = last_page;
            this.page_size = page_size;
            this.total = total;
            this.data = data;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public int getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One question; extra holds comma-separated values.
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
            private String title_img;
            private String title_sound;
            private String bg_sound;
            private int play_times;
            private int interval;
            private int answer_type;
            private String answer_a;
            private String answer_b;
            private String answer_c;
            private String answer_d;
            /**
             * right_answer is an int while answer_a to answer_d are Strings; this class holds no
             * mapping from one to the other.
             */
            private int right_answer;
            /**
             * Returned unsplit by getExtra, so a reader splits it itself; for example,
             * "a,b".split(",") gives two parts.
             */
            private String extra;

            /**
             * This parameter order puts bg_sound right after title_sound and ends with extra where
             * the other question beans have comment, so positional calls must follow this
             * signature.
             */
            public DataBean(int id, String created_at, String updated_at, String title,
                    int college_id, int question_rank_id, int question_class_id,
                    int question_type_id, int status, String title_img, String title_sound,
                    String bg_sound, int play_times, int interval, int answer_type, String answer_a,
                    String answer_b, String answer_c, String answer_d, int right_answer,
                    String extra) {
                this.id = id;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.title = title;
                this.college_id = college_id;
                this.question_rank_id = question_rank_id;
                this.question_class_id = question_class_id;
                this.question_type_id = question_type_id;
                this.status = status;
                this.title_img = title_img;
                this.title_sound = title_sound;
                this.bg_sound = bg_sound;
                this.play_times = play_times;
                this.interval = interval;
                this.answer_type = answer_type;
                this.answer_a = answer_a;
                this.answer_b = answer_b;
                this.answer_c = answer_c;
                this.answer_d = answer_d;
                this.right_answer = right_answer;
                this.extra = extra;
            }

            public int getId() {
                return id;
            }

            public String getTitle_img() {
                return title_img;
            }

            public String getTitle_sound() {
                return title_sound;
            }

            public String getBg_sound() {
                return bg_sound;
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

            public String getAnswer_c() {
                return answer_c;
            }

            public String getAnswer_d() {
                return answer_d;
            }

            public int getRight_answer() {
                return right_answer;
            }

            public String getExtra() {
                return extra;
            }
        }
    }
}
