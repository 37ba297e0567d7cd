/*
 * Shows a date picker and writes the chosen date back into a TextView. It parses the view's
 * current text with the pattern to pick the starting day, then formats the picked day with the
 * same pattern.
 */
package com.example.electronic.xixin.uitl;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date and writes it into a TextView, formatted with a pattern. The picker starts at the date the
 * TextView shows, else today.
 */
public class DateTimePickerDialog {

    public static void showDateTimePicker(Activity activity, final TextView target, String title, String pattern) {
        // The same format parses the initial text and formats the result, so both must follow the
        // same pattern.
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        final Calendar calendar = Calendar.getInstance();
        try {
            // Empty or non-matching text makes parse throw, and the calendar keeps its current
            // time, so the picker opens on today.
            calendar.setTime(format.parse(target.getText().toString()));
        } catch (ParseException e) {
            // not a date yet: today
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only year, month and day change, so any time fields the pattern carries keep
                // their parsed value; month is 0-based here, as in Calendar.
                calendar.set(year, month, dayOfMonth);
                target.setText(format.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        dialog.show();
    }
}
