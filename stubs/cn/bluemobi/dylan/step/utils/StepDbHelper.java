package cn.bluemobi.dylan.step.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the step-counter library (cn.bluemobi.dylan.step.utils.StepDbHelper): each day's
 * step count in SQLite, keyed by the date as yyyyMMdd, with a mark telling whether the count has
 * been uploaded (cleared whenever the count grows).
 */
public class StepDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "step_counter.db";

    private static StepDbHelper sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized StepDbHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StepDbHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private StepDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE steps (date INTEGER PRIMARY KEY, steps INTEGER NOT NULL DEFAULT 0,"
                + " uploaded INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A day as yyyyMMdd, e.g. 20240131.
     */
    private static int dateOf(Calendar day) {
        return day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The day {@code daysAgo} days before today, as yyyyMMdd.
     */
    public static int daysAgo(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return dateOf(day);
    }

    public synchronized int getSteps(int date) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT steps FROM steps WHERE date = ?",
                new String[]{String.valueOf(date)});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds {@code delta} steps to the day and returns its new count; the day is then not uploaded.
     */
    public synchronized int addSteps(int date, int delta) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("INSERT OR IGNORE INTO steps (date, steps, uploaded) VALUES (?, 0, 0)", new Object[]{date});
            db.execSQL("UPDATE steps SET steps = steps + ?, uploaded = 0 WHERE date = ?", new Object[]{delta, date});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return getSteps(date);
    }

    /**
     * Merges the server's count for a day: the larger count stays, and a day the server already
     * has in full counts as uploaded. The callback runs on the main thread.
     */
    public synchronized void saveServerSteps(int date, int steps, final SaveCallback callback) {
        boolean saved = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                db.execSQL("INSERT OR IGNORE INTO steps (date, steps, uploaded) VALUES (?, 0, 0)", new Object[]{date});
                db.execSQL("UPDATE steps SET uploaded = CASE WHEN steps <= ? THEN 1 ELSE uploaded END,"
                        + " steps = MAX(steps, ?) WHERE date = ?", new Object[]{steps, steps, date});
                db.setTransactionSuccessful();
                saved = true;
            } finally {
                db.endTransaction();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        final boolean success = saved;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSaved();
                } else {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Marks the days from {@code days} days ago up to today as uploaded.
     */
    public synchronized void markUploaded(int days) {
        getWritableDatabase().execSQL("UPDATE steps SET uploaded = 1 WHERE date >= ?", new Object[]{daysAgo(days)});
    }

    /**
     * The days from {@code fromDate} on whose counts are not uploaded yet, oldest first, each as
     * {date, steps}.
     */
    public synchronized List<int[]> readPending(int fromDate) {
        List<int[]> days = new ArrayList<int[]>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT date, steps FROM steps WHERE uploaded = 0 AND date >= ? ORDER BY date",
                new String[]{String.valueOf(fromDate)});
        try {
            while (cursor.moveToNext()) {
                days.add(new int[]{cursor.getInt(0), cursor.getInt(1)});
            }
        } finally {
            cursor.close();
        }
        return days;
    }

    /**
     * Told on the main thread whether {@link #saveServerSteps} saved.
     */
    public interface SaveCallback {
        void onSaved();

        void onFailed();
    }
}
