/*
 * Calendar helpers for month and week ranges. Most work from the current time shifted by a month
 * offset, where 0 is this month and -1 is last month. Range bounds are built as "year-month-day
 * hh:mm:ss" text and passed to Mutils.strToStr, whose exceptions propagate, and getEndTime relies
 * on getLeftMonthLastDay for the last day. Every method creates its own Calendar or
 * SimpleDateFormat, so nothing is shared between calls.
 */
package com.belbelor.music.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 根据时间格式计算long
     *
     * @param timeToLong
     * @return
     */
    public static Long convertTimeToLong(String timeToLong) {
        try {
            // Only hour and minute are parsed, so the date part defaults to the epoch day in the
            // default zone; "01:00" gives 3600000 when the zone is UTC. Unparsable or null input
            // prints the trace and returns 0.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");  //分割
            Date date = dateFormat.parse(timeToLong);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0l;
    }

    /**
     * 根据时间格式计算long
     *
     * @param timeToLong
     * @return
     */
    public static Long convertDateToLong(String timeToLong) {
        try {
            // Year-month text parses to midnight on the first day of that month in the default
            // zone. Failures return 0 in the same way as above.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");  //分割
            Date date = dateFormat.parse(timeToLong);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0l;
    }

    /**
     * 根据long得到具体的时间
     *
     * @param pTime
     * @return
     */
    public static String getDate(long pTime) {
        // Works as the inverse of convertDateToLong but keeps only year and month, so every
        // instant within one month formats to the same text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");  //分割
        Date date = new Date(pTime);
        return dateFormat.format(date);
    }

    /**
     * 得到当月最后一天
     *
     * @return
     */
    public static int getCurrentMonthLastDay() {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        // After the date is set to the 1st, roll moves back one day without changing the month, so
        // it wraps to the last day: 28 in a 28-day February, 31 in a 31-day month.
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * 得到任意月的最后一天
     *
     * @return
     */
    public static int getLeftMonthLastDay(int month) {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.MONTH, month);//按偏移月数移动，负数向前，正数向后
        // mon is the month after the target, counted from zero. Setting day 0 of it makes the
        // lenient Calendar step back to the target's last day: a target with MONTH 2 gives
        // set(year, 3, 0), which yields the 31st.
        Integer mon = ca.get(Calendar.MONTH) + 1;
        int year = ca.get(Calendar.YEAR);
        int mounth = ca.get(Calendar.MONTH);
        ca.set(year, mon, 0);
        int lastDay = ca.get(Calendar.DAY_OF_MONTH);
        return lastDay;
    }

    /**
     * 得到任意月的年/月
     *
     * @return
     */
    public static String getLeftMonth(int month) {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.MONTH, month);//按偏移月数移动，负数向前，正数向后
        // The month is shifted to count from one. Offset -1 in month 1 gives the previous year
        // with month 12.
        return ca.get(Calendar.YEAR) + "/" + (ca.get(Calendar.MONTH) + 1);
    }

    /**
     * 得到开始月的时间戳
     *
     * @return
     */
    public static String getStartTime(int monthIndex) throws Exception {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.MONTH, monthIndex);//按偏移月数移动，负数向前，正数向后
        int year = ca.get(Calendar.YEAR);
        int mounth = ca.get(Calendar.MONTH);
        // Months are not zero-padded, so offset 0 in month 5 of year Y produces "Y-5-01 00:00:00"
        // before strToStr.
        Integer mon = ca.get(Calendar.MONTH) + 1;//月份从1开始

        return Mutils.strToStr(year + "-" + mon + "-01" + " 00:00:00");//该月第一天
    }

    /**
     * 得到结束的时间戳
     *
     * @return
     */
    public static String getEndTime(int month) throws Exception {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.MONTH, month);//按偏移月数移动，负数向前，正数向后
        int year = ca.get(Calendar.YEAR);
        int mounth = ca.get(Calendar.MONTH);
        Integer mon = ca.get(Calendar.MONTH) + 1;//月份从1开始
        // The last day comes from getLeftMonthLastDay with the same offset, so this text names the
        // same month as the year and mon above.
        int lastDay = getLeftMonthLastDay(month);
        return Mutils.strToStr(year + "-" + mon + "-" + lastDay + " 23:59:59");//该月最后一天
    }

    /**
     * 得到偏移后月份所在的年
     *
     * @return
     */
    public static int getYear(int monthIndex) {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.MONTH, monthIndex);//按偏移月数移动，负数向前，正数向后
        // An offset that crosses a year boundary changes the year: -1 in month 1 returns the
        // previous year.
        int year = ca.get(Calendar.YEAR);
        int mounth = ca.get(Calendar.MONTH);
        return year;
    }

    /**
     * 得到偏移后的月份
     *
     * @return
     */
    public static int getMonth(int monthIndex) {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.MONTH, monthIndex);//按偏移月数移动，负数向前，正数向后
        int year = ca.get(Calendar.YEAR);
        int mounth = ca.get(Calendar.MONTH);
        // Calendar months count from zero, so one is added; offset 0 in month 12 returns 12.
        return mounth + 1;
    }


    /**
     * 获取当月日开始的时间戳
     *
     * @return
     */
    public static String getStartDayTime(int month, int monthDay) throws Exception {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.MONTH, month);//按偏移月数移动，负数向前，正数向后
        // monthDay is applied leniently after the month shift, so out-of-range days roll over. 31
        // in a 30-day month gives the 1st of the next month, and 0 gives the previous month's last
        // day. The text uses the rolled-over year, month and day.
        ca.set(Calendar.DAY_OF_MONTH, monthDay);
        int year = ca.get(Calendar.YEAR);
        int mounth = ca.get(Calendar.MONTH);
        Integer mon = ca.get(Calendar.MONTH) + 1;//月份从1开始
        int dayStart = ca.get(Calendar.DAY_OF_MONTH);

        return Mutils.strToStr(year + "-" + mon + "-" + dayStart + " 00:00:00");//该日开始
    }

    /**
     * 获取当月日结束的时间戳
     *
     * @return
     */
    public static String getEndDayTime(int month, int monthDay) throws Exception {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.MONTH, month);//按偏移月数移动，负数向前，正数向后
        // Uses the same day rollover rules as getStartDayTime, with 23:59:59 as the time.
        ca.set(Calendar.DAY_OF_MONTH, monthDay);
        int year = ca.get(Calendar.YEAR);
        int mounth = ca.get(Calendar.MONTH);
        Integer mon = ca.get(Calendar.MONTH) + 1;//月份从1开始
        int dayStart = ca.get(Calendar.DAY_OF_MONTH);

        return Mutils.strToStr(year + "-" + mon + "-" + dayStart + " 23:59:59");//该日结束
    }

    /**
     * 获取本周，周一的date
     */
    public static String getWeekStart() {

        Calendar cal = Calendar.getInstance();
        // Adding 0 weeks leaves the date unchanged.
        cal.add(Calendar.WEEK_OF_MONTH, 0);//0是当前周 1是下周
        // (DAY_OF_WEEK + 5) % 7 is the number of days since Monday: Sunday (1) gives 6, Monday (2)
        // gives 0 and Wednesday (4) gives 2, so subtracting it lands on Monday of the current
        // week.
        cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7)); //回到本周周一
        Date mondayDate = cal.getTime();

        Log.d("devlog", "-----------------------" + mondayDate.toString());
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dataFormat.format(mondayDate) + " 00:00:00";
    }

    /**
     * 获取本周，周日的date
     */
    public static String getWeekEnd() {
        Calendar cal = Calendar.getInstance();
        // (8 - DAY_OF_WEEK) % 7 - 1, plus the extra day added next, equals the days left until
        // Sunday. Monday (2) gives 5 + 1 = 6, and Sunday (1) gives -1 + 1 = 0, so a Sunday returns
        // itself.
        cal.add(Calendar.DATE, (8 - cal.get(Calendar.DAY_OF_WEEK)) % 7 - 1);
        cal.add(Calendar.DAY_OF_WEEK, 1);
        Date mondayDate = cal.getTime();

        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dataFormat.format(mondayDate) + " 23:59:59";
    }

    /**
     * 获取当前年月
     */
    public static String getCurrentYearAndMonth() {
        Calendar ca = Calendar.getInstance();
        // Neither part is zero-padded, so month 3 of year Y gives "Y/3".
        return ca.get(Calendar.YEAR) + "/" + (ca.get(Calendar.MONTH) + 1);
    }

    /**
     * 获取当前年月日
     */
    public static String getCurrentYearAndMonthAndDay() {
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.YEAR) + "/" + (ca.get(Calendar.MONTH) + 1) + "/" + ca.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * 获取当前是几号
     */
    public static Integer getDay() {
        Calendar ca = Calendar.getInstance();

        int year = ca.get(Calendar.YEAR);
        int mounth = ca.get(Calendar.MONTH);//得到当前月
        // Returns the day of the month, counting from 1.
        int dayStart = ca.get(Calendar.DAY_OF_MONTH);
        return dayStart;

    }

    /**
     * 获取本月第一天是周几
     */
    public static int getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        // The result uses Calendar numbering, where 1 is Sunday and 7 is Saturday.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //获取本月第一天的星期数
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取偏移month个月后，该月第一天是周几
     */
    public static int getWeek(int month) {
        //获取某月日历实例
        Calendar calendar = Calendar.getInstance();
        // The month is shifted before the day is set to the 1st, so the result is that month's
        // first weekday in the same 1 to 7 numbering.
        calendar.add(Calendar.MONTH, month);
        //设置号日期为1号
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //获取星期数
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return firstDayOfWeek;
    }

}
