package com.belbelor.music.config;

/**
 * Every endpoint the app calls, each built on one base URL. The base comes from the system
 * property "api.base" (default http://localhost:18080/), so no run depends on a fixed host.
 * A trailing "/" or "?" on a value is where the callers append an id or a query.
 */
public class UrlConfig {

    /** The backend base URL, always ending in "/". */
    public static final String BASE_URL = baseUrl();

    private static String baseUrl() {
        String base = System.getProperty("api.base", "http://localhost:18080/");
        return base.endsWith("/") ? base : base + "/";
    }

    private static final String API = BASE_URL + "api/v2/";

    // Account
    public static final String loginV2 = API + "login";
    public static final String register = API + "register";
    public static final String sendCode = API + "sms/code";
    public static final String findPwd = API + "password/reset";
    public static final String loginOutV2 = API + "logout";
    public static final String updatePwd = API + "user/password";
    public static final String updateUserInfoV2 = API + "user";
    public static final String getUserInfoV2 = API + "user";
    public static final String bindWeChatV2 = API + "user/wechat";
    public static final String wxBindPhoneV2 = API + "wechat/login";

    // Home, news, clock-in, points, config
    public static final String homeBanner = API + "banners";
    public static final String getVideoV2 = API + "home/video";
    public static final String homeNotice = API + "home/notices";
    public static final String getHomeInfoV2 = API + "home/news";
    /** Callers append "?page=N&page_size=10". */
    public static final String getNewInfoListV2 = API + "news";
    public static final String goClockIn = API + "sign";
    public static final String getClockInRecord = API + "sign/record";
    public static final String getClockInRank = API + "sign/rank";
    /** Callers append "page=N" directly. */
    public static final String getMyPointList = API + "points?";
    public static final String getSystemConfig = API + "config";

    // Question bank
    /** Callers append "?college_type=-1". */
    public static final String getUniversity = API + "colleges";
    /** Callers append the college id. */
    public static final String getQuestion_rank = API + "ranks/";
    /** Callers append collegeId + "/" + rankId. */
    public static final String getQuestion_class = API + "classes/";
    /** Callers append the college id. */
    public static final String getDesc = API + "college/";
    /** Callers append the college id. */
    public static final String getSpecialPractice = API + "special/";
    public static final String trainingQuestion = API + "training/questions";
    public static final String errQuestion = API + "training/records";
    public static final String getRealQuestion = API + "exam/questions";
    public static final String getRealScore = API + "exam/score";
    public static final String getSimulationQuestions = API + "suits";
    /** Callers append suitId + "?page=N". */
    public static final String getSimulationQuestion = API + "suit/";

    // Purchase
    /** GaoKao appends "?college_type=2". */
    public static final String getMemberCenter = API + "member/center";
    public static final String getVipList = API + "vips";
    /** Callers append the goods id. */
    public static final String codePay = API + "goods/pay/";
    /** Callers append the suit id. */
    public static final String purchaseQuestion = API + "suit/pay/";

    // Study: exams, error book, statistics
    public static final String getExamsHead = API + "exams/summary";
    public static final String getExamsFoot = API + "exams";
    /** Callers append the exam record id and a query. */
    public static final String getExaminationErrorList = API + "exam/errors/";
    public static final String getErrorHead = API + "errors/total";
    public static final String moNiQuestionError = API + "training/records";
    /** Callers append the practice record id and a query. */
    public static final String getErrorList = API + "training/record/errors/";
    /** Callers append the question id. */
    public static final String getErrorQuestion = API + "question/";
    public static final String questionCount = API + "statistics";

    // Teacher
    public static final String getMyStudent = API + "teacher/students";
    public static final String getQRCode = API + "teacher/qrcode";
    /** Callers append the student id. */
    public static final String getMoniList = API + "teacher/student/stats/";
    public static final String getMoNiSearch = API + "teacher/student/stats/search";
    /** Callers append "user_id=..&rank_id=..&class_id=.." directly. */
    public static final String getMoNiErrorDetailTop = API + "teacher/student/class/summary?";
    /** Callers append "user_id=..&rank_id=..&class_id=..&page=.." directly. */
    public static final String getMoNiErrorDetailBottom = API + "teacher/student/class/records?";
    /** Callers append the practice record id. */
    public static final String getMoNiErrorQuestion = API + "teacher/student/training/errors/";
    /** Callers append the exam record id. */
    public static final String getZhenTiErrorQuestion = API + "teacher/student/exam/errors/";
    /** Callers append "user_id=..&rank_id=..[&start_time=..&end_time=..]" directly. */
    public static final String getZhenTiList = API + "teacher/student/exam/stats?";
    /** Callers append "user_id=..&rank_id=..&page=.." directly. */
    public static final String getZhenTiStudentList = API + "teacher/student/exams?";

    // Yun online exam (token stored raw under "yun_token")
    public static final String yunLogin = API + "yun/login";
    public static final String getYunStudentInfo = API + "yun/student";
    public static final String getYunSubject = API + "yun/questions";
    public static final String yunSubmit = API + "yun/submit";

    // HTML pages loaded into WebViews
    /** Callers append "q_type=question|suit&id=N" directly. */
    public static final String getTitle = API + "question/title?";
    /** Callers append the notice id. */
    public static final String getNoticeInfo = API + "notice/";
    public static final String getWen = API + "yun/help";

    // WeChat sign-in API, served by the backend stand-in on the same base
    /** Callers append code + "&grant_type=authorization_code". */
    public static final String getWXOpenId = BASE_URL
            + "sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=";
    /** Callers append access_token + "&openId=" + openid. */
    public static final String geWeChatUserInfo = BASE_URL + "sns/userinfo?access_token=";

    // Qiniu form upload, served by the backend stand-in on the same base
    /** The upload host: Qiniu's form upload posts to its root. */
    public static final String qiniuUpload = BASE_URL;
    /** The bucket's public domain: an uploaded file is served at qiniuFile + its key. */
    public static final String qiniuFile = BASE_URL + "qiniu/";
}
