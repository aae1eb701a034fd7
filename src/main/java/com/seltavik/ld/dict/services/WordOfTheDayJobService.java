/*
 * JobService that, when the showWordOfTheDay preference is on or unset, starts WordOfTheDayTask to
 * post the daily word and then reschedules through WordOfTheDayScheduler. It reports the job
 * finished at once, so the task keeps running after the job has ended.
 */
package com.seltavik.ld.dict.services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;

import com.seltavik.ld.dict.util.WordOfTheDayScheduler;

import java.util.List;

public class WordOfTheDayJobService extends JobService {

    private SharedPreferences preferences;

    @Override
    public boolean onStartJob(JobParameters params) {

        System.out.println("daily alarm rang js");

        preferences = getApplicationContext().getSharedPreferences(
                "myPref", Context.MODE_PRIVATE);

        if (preferences.getBoolean("showWordOfTheDay", true)) {
            try {
                WordOfTheDayTask task = new WordOfTheDayTask(getApplicationContext());
                task.execute();

            } catch (Exception e) {
                e.printStackTrace();
            }

            System.out.println("notification job scheduler in");

            JobScheduler jobs = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            try {

                // Pending jobs with WordOfTheDayScheduler.JOB_ID are cancelled before scheduling
                // again so only the new one remains; schedule runs only when this app had at least
                // one pending job, so an empty list leaves nothing scheduled here.
                List<JobInfo> jobInfos = jobs.getAllPendingJobs();
                if (jobInfos.size() > 0) {
                    for (JobInfo jobInfo : jobInfos) {

                        int jobId = jobInfo.getId();
                        if (jobId == WordOfTheDayScheduler.JOB_ID) {
                            jobs.cancel(jobId);
                        }

                        System.out.println("notification cancel, jobId:" + jobId);

                    }
                    WordOfTheDayScheduler scheduler = new WordOfTheDayScheduler(getApplicationContext());
                    scheduler.schedule();

                }

            } catch (Exception e) {

                System.out.println("notification jobid cancel error" + e);
                e.printStackTrace();
            }


        }



        try {
            // Calling jobFinished with false and then returning false both signal that no work is
            // outstanding and no retry is wanted.
            jobFinished(params, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
