/*
 * Uploads the step count to the server, but only after a one-time sync. The first call fetches
 * today's count from the getstepnum URL, saves it through StepDbHelper, reloads StepDataProvider
 * and then uploads from the save callback. uploadIfDue lets an upload through once ten minutes
 * have passed since the last one started. State lives in static fields shared by all callers: the
 * last upload time, whether the sync is done and whether a fetch is in flight.
 */
package com.baidu.xchain.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.cf.request.RequestCallback;
import com.baidu.xchain.config.DefaultConfigURL;
import com.baidu.xchain.module.Info;
import com.baidu.xchain.requester.ObjectRequest;

import cn.bluemobi.dylan.step.StepDataProvider;
import cn.bluemobi.dylan.step.utils.StepDbHelper;

import java.text.SimpleDateFormat;

public class StepUploader {

    /**
     * 0 means no upload has started yet, so the first uploadIfDue always passes the ten-minute
     * check.
     */
    private static long lastUploadTime = 0;
    private static boolean synced = false;
    /**
     * Blocks a second fetch while one is in flight; cleared on both success and failure.
     */
    private static boolean fetching = false;

    /**
     * 满足上次上传至今超过10分钟，调用上传
     */
    public static void uploadIfDue(Context context) {
        // 10 * 60 * 1000 = 600000 ms. lastUploadTime changes only when an upload starts, so while
        // the app is unsynced every call passes this check and can start a fetch.
        if (System.currentTimeMillis() - lastUploadTime >= 10 * 60 * 1000) {
            uploadSteps(context);
        }
    }

    /**
     * 未同步时先拉取服务端步数，否则读取本地步数并上传
     */
    public static void uploadSteps(final Context context) {
        // While unsynced, this call only starts the fetch; the upload happens later from the save
        // callback.
        if (!synced) {
            fetchStepNum(context);
            return;
        }

        // The time is set before the read, so a read that yields nothing still counts as an upload
        // for the ten-minute check.
        lastUploadTime = System.currentTimeMillis();
        StepDataProvider.getInstance(context).readSteps(new StepDataProvider.StepsCallback() {
            @Override
            public void onSteps(String date, String step) {
                // An empty or null date or step skips the post.
                if (TextUtils.isEmpty(date) || TextUtils.isEmpty(step)) {
                    return;
                }

                postSteps(context, date, step);
            }
        });
    }

    /**
     * Posts the date and step strings to the sport_stepnumsync URL. On success it calls
     * StepDbHelper.markUploaded with a fixed argument; a failure is only logged, so nothing is
     * marked.
     */
    private static void postSteps(final Context context, final String date, final String step) {
        new ObjectRequest(context, DefaultConfigURL.getInstance(context).getUrl("sport_stepnumsync"), new RequestCallback<Object>() {
            @Override
            public void onFailure() {
                LogUtils.logClass(StepUploader.class, "on fail");
            }

            @Override
            public void onSuccess(boolean hasNextPage, Object data) {
                StepDbHelper.getInstance(context).markUploaded(6);
            }
        }).addParam("dates", date)
                .addParam("steps", step)
                .execute();

        LogUtils.logClass(StepUploader.class, "upload:" + date + "   " + step);
    }

    /**
     * The synchronized check-and-set of fetching means two callers cannot both start a fetch.
     */
    private synchronized static void fetchStepNum(final Context context) {
        if (fetching || synced) {
            return;
        }

        fetching = true;

        // Today as eight digits of year, month and day; Integer.valueOf below turns them into the
        // int passed to saveServerSteps.
        final String today = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        new ObjectRequest(context, DefaultConfigURL.getInstance(context).getUrl("getstepnum"), new RequestCallback<Data>() {
            @Override
            public void onFailure() {
                LogUtils.logInfo("StepUploader", "on fail");
                fetching = false;
            }

            @Override
            public void onSuccess(boolean hasNextPage, Data data) {
                // A null reply is saved as 0 steps.
                int step = data == null ? 0 : data.getNum();
                StepDbHelper.getInstance(context).saveServerSteps(Integer.valueOf(today), step, new StepDbHelper.SaveCallback() {
                    @Override
                    public void onSaved() {
                        StepDataProvider.getInstance(context).reload();
                        uploadSteps(context);
                    }

                    @Override
                    public void onFailed() {
                        // The server count was not merged, so a later call fetches it again.
                        synced = false;
                    }
                });
                // Set as soon as the save starts, not when it finishes, so the upload from onSaved
                // gets past the synced check. A failed save clears it again.
                synced = true;
                fetching = false;
            }
        }).addParam("date", today)
                .execute();
    }

    /**
     * Reply body of the fetch; fetchStepNum saves num as the server's step count for today.
     */
    public static class Data implements Info {

        public int num;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
