/*
 * Holds an examinee record and the exam attached to it. DataBean carries the person's details, the
 * is_test flag and the exam address, and nests one ExamBean with the exam's title, type,
 * works_type and content; all values are set by constructors and read through getters.
 */
package com.belbelor.music.bean.me.yun;

/**
 * Response of UrlConfig.getYunStudentInfo.
 */
public class YunStudentInfoBean {

    /**
     * The examinee and the exam they sit.
     */
    public static class DataBean {
        private int id;
        private String exam_no;
        private String idcode;
        private String name;
        /**
         * The getter for is_test is named isIs_test after the field, so renaming either changes
         * the name callers use.
         */
        private boolean is_test;
        private String exam_address;
        /**
         * exam is stored as passed and may be null, so getExam().getTitle() needs a check first.
         */
        private ExamBean exam;

        public DataBean(int id, String exam_no, String idcode, String name, boolean is_test,
                String exam_address, ExamBean exam) {
            this.id = id;
            this.exam_no = exam_no;
            this.idcode = idcode;
            this.name = name;
            this.is_test = is_test;
            this.exam_address = exam_address;
            this.exam = exam;
        }

        public String getIdcode() {
            return idcode;
        }

        public String getName() {
            return name;
        }

        public boolean isIs_test() {
            return is_test;
        }

        public String getExam_address() {
            return exam_address;
        }

        public ExamBean getExam() {
            return exam;
        }

        public static class ExamBean {
            private int id;
            private String title;
            /**
             * type and works_type are Strings, not numbers or enums, so readers compare them as
             * text.
             */
            private String type;
            private String works_type;
            private String content;

            public ExamBean(int id, String title, String type, String works_type, String content) {
                this.id = id;
                this.title = title;
                this.type = type;
                this.works_type = works_type;
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getWorks_type() {
                return works_type;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
