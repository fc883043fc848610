package com.katherine.du.customdatepicker.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the custom date picker (its obfuscated class a_2): the members the profile editor
 * calls. It shows the platform DatePickerDialog between the start and end dates given as
 * "yyyy-MM-dd HH:mm", opened on the date passed to b(), and hands the picked date back to the
 * callback as "yyyy-MM-dd HH:mm" (00:00 when the time is not picked).
 */
public class a_2 {

    /**
     * Callback with the picked date and time, "yyyy-MM-dd HH:mm".
     */
    public interface k {
        void a(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private final Context context;
    private final k callback;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private boolean timeShown = true;
    private boolean loop = false;

    public a_2(Context context, k callback, String startDate, String endDate) {
        this.context = context;
        this.callback = callback;
        parse(startDate, start);
        parse(endDate, end);
    }

    /**
     * Whether hours and minutes are picked too.
     */
    public void f(boolean show) {
        timeShown = show;
    }

    /**
     * Whether the wheels wrap around; the platform dialog has no wheels, so it is only kept.
     */
    public void c(boolean loop) {
        this.loop = loop;
    }

    /**
     * Shows the picker opened on the given date ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm").
     */
    public void b(String date) {
        final Calendar shown = Calendar.getInstance();
        parse(date.length() <= 10 ? date + " 00:00" : date, shown);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth, timeShown ? shown.get(Calendar.HOUR_OF_DAY) : 0,
                        timeShown ? shown.get(Calendar.MINUTE) : 0);
                callback.a(new SimpleDateFormat(FORMAT, Locale.CHINA).format(picked.getTime()));
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }

    private static void parse(String text, Calendar into) {
        try {
            into.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(text));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
