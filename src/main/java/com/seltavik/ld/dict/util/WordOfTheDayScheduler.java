/*
 * schedule() always removes any pending job first, then, if the pref allows, books one job to run
 * in a one-hour window starting at the next 9:00 local time.
 */
package com.seltavik.ld.dict.util;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import java.util.Calendar;

import storage.Prefs;

/**
 * Schedules the word-of-the-day notification (job 2059) for the next 9 AM, or cancels it when the
 * user turned the notification off. The job reschedules itself after each run.
 */
public class WordOfTheDayScheduler {
    public static final int JOB_ID = 2059;
    private static final int HOUR_OF_DAY = 9;

    private final Context context;

    public WordOfTheDayScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    public void schedule() {
        JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancelling first means repeated calls never leave two pending jobs, and turning the pref
        // off clears the job.
        jobs.cancel(JOB_ID);
        if (!Prefs.isWodEnabled(context)) {
            return;
        }
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, HOUR_OF_DAY);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        // Example: at 10:30, today's 9:00 has passed, so the job moves to 9:00 tomorrow and the
        // delay is 22.5 hours. At 8:00 the delay is 1 hour.
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DATE, 1);
        }
        long delay = next.getTimeInMillis() - System.currentTimeMillis();
        // The service is named by its class name as a string. With persistence off, the job does
        // not survive a reboot.
        jobs.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, "com.seltavik.ld.dict.services.WordOfTheDayJobService"))
                .setMinimumLatency(delay)
                .setOverrideDeadline(delay + 60 * 60 * 1000)
                .setPersisted(false)
                .build());
    }
}
