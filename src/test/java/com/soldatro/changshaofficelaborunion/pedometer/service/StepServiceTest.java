/*
 * Robolectric tests that start the step service against a fake sensor, feed it readings and check
 * the count in three places: the messenger reply, the foreground notification and the StepData and
 * StepInfo rows. The helpers share the application, the shadow sensor manager, the current sensor
 * and the controller of the running service. start tears down the previous service and sensor
 * before adding new ones, so each test has at most one live service and one registered sensor.
 * Several tests loop over both service classes and clear the step tables between runs. The upload
 * test also needs the server that ServerSupport logs in to.
 */
package com.soldatro.changshaofficelaborunion.pedometer.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.config.UnionApplication;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.ResultDTO;
import com.soldatro.changshaofficelaborunion.pedometer.pojo.StepData;
import com.soldatro.changshaofficelaborunion.pedometer.pojo.StepInfo;
import com.soldatro.changshaofficelaborunion.pedometer.utils.DbUtils;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.AppMainActivity;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The step service (StepService2, J2), its midnight alarm, the boot receiver (J3) and the uploads
 * it makes at each thousand steps (J4's records).
 */
@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {
    private Application app;
    /**
     * Shadow of the application's sensor manager, through which tests add and remove fake sensors
     * and push events to whatever listeners the service registered.
     */
    private ShadowSensorManager sensors;
    /**
     * The sensor of the running service; start replaces it, and read and the event loops in the
     * tests send every event to it.
     */
    private Sensor sensor;
    /**
     * Controller of the running service, or null when none runs; a test that destroys the service
     * itself sets it to null so the next start does not destroy it a second time.
     */
    private ServiceController<? extends Service> controller;

    @Before
    public void setUp() {
        // the static LiteOrm would still point at the previous test's database
        UnionApplication.liteOrm = null;
        app = RuntimeEnvironment.getApplication();
        // Looked up again for each test so that sensors added by one test belong to that test's
        // application only.
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    /** Starts the service (a service already running is destroyed first) with a new sensor. */
    private StepService2 start(int sensorType) {
        return start(StepService2.class, sensorType);
    }

    /**
     * Destroys the previous service first, so its sensor listener is unregistered before the new
     * sensor is added. create() then startCommand(0, 0) runs onCreate and onStartCommand with no
     * flags and start id 0, the path a started service takes.
     */
    private <T extends Service> T start(Class<T> type, int sensorType) {
        if (controller != null) {
            controller.destroy();
            sensors.removeSensor(sensor);
        }
        sensor = ShadowSensor.newInstance(sensorType);
        sensors.addSensor(sensor);
        ServiceController<T> started = Robolectric.buildService(type).create().startCommand(0, 0);
        controller = started;
        return started.get();
    }

    /** StepService2 is the step service the app starts; StepService is the same service under its other name. */
    private static final List<Class<? extends Service>> SERVICES = Arrays.asList(StepService.class, StepService2.class);

    /**
     * Each value becomes one event carrying a single value with timestamp 1. For a step counter
     * the value is the running count since boot; for a step detector the tests show 1 adds a step
     * and 0 adds none. Idling the main looper afterwards runs any work the service posted, such as
     * notification updates, before the caller asserts.
     */
    private void read(float... values) {
        for (float value : values) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                    .setValues(new float[]{value}).setTimestamp(1).build(), sensor);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the service and asks it as WXEntryActivity does: what 0 with a replyTo. */
    private int askStep(Service service) throws Exception {
        // One-element array so the anonymous handler can write the answer; -1 stays if no reply
        // with what 1 arrives.
        final int[] step = {-1};
        Message ask = Message.obtain(null, 0);
        ask.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    step[0] = msg.getData().getInt("step");
                }
            }
        });
        // The binder from onBind is wrapped in a Messenger; both the request and the reply go
        // through the main looper, so one idle delivers the question and the answer.
        new Messenger(service.onBind(new Intent(app, StepService2.class))).send(ask);
        shadowOf(Looper.getMainLooper()).idle();
        return step[0];
    }

    private static String notice(Service service) {
        // Reads the text line of the most recent foreground notification.
        return shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static String day(int offset) {
        // The long literal keeps offset times a day's milliseconds in long arithmetic; for
        // example, day(-1) is yesterday's date, formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private static StepData stepData(String day) {
        // Asserts there is exactly one StepData row for the day, so a duplicate row fails the test
        // instead of being hidden.
        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{day});
        assertEquals(1, list.size());
        return list.get(0);
    }

    private static StepInfo stepInfo(String day) {
        // StepInfo rows are found by their day string as id; the result is null when the day has
        // no row.
        return DbUtils.getLiteOrm().queryById(day, StepInfo.class);
    }

    /** The time-of-day bucket savaAllStep2MyDB writes now. */
    private static int bucketNow(StepInfo info) {
        // The same chain of clock checks chooses the bucket, so the noon check reads the
        // fifteenStep field.
        return TimeUtil.isSixClock() ? info.getSixStep() : TimeUtil.isNineClock() ? info.getAmnineStep()
                : TimeUtil.isTwelveClock() ? info.getFifteenStep() : info.getPmfiveStep();
    }

    @Test
    public void stepCounterRaisesTodaysCountShownInNotificationAndMessenger() throws Exception {
        // the application starts the service
        assertEquals(StepService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The first assertion depends on the application having started the service while it was
        // created, before this test started one itself.
        StepService2 service = start(Sensor.TYPE_STEP_COUNTER);
        assertEquals("今日步数:0 步", notice(service));
        // the counter counts since boot: the day's first reading is the baseline
        read(5000, 5120);
        assertEquals(120, askStep(service));
        // 100 is the id under which the service shows its foreground notification; both service
        // classes use it.
        assertEquals(100, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("今日步数:120 步", notice(service));
        assertEquals("长沙机关党群", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(AppMainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // a lower reading (e.g. the counter going back) never lowers the count; it moves the baseline
        read(5100, 5101);
        assertEquals(121, askStep(service));
    }

    @Test
    public void stepServiceShowsTheCountInItsNotification() throws Exception {
        StepService service = start(StepService.class, Sensor.TYPE_STEP_COUNTER);
        assertEquals(100, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("今日步数:0 步", notice(service));
        read(5000, 5120);
        assertEquals(120, askStep(service));
        assertEquals("今日步数:120 步", notice(service));
        assertEquals(AppMainActivity.class.getName(), shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aDayTotalAboveTheCounterBaselineKeepsCounting() throws Exception {
        for (Class<? extends Service> type : SERVICES) {
            DbUtils.deleteAll(StepData.class); // a new day for each service
            DbUtils.deleteAll(StepInfo.class);
            Service service = start(type, Sensor.TYPE_STEP_COUNTER);
            read(100, 400); // soon after a reboot the counter, and so the day's baseline, is low
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)); // the day's 300 steps are saved
            shadowOf(Looper.getMainLooper()).idle();
            // These readings continue from 400, so 410 and 420 add 20 to the saved 300, giving 320
            // rather than a count measured from a new baseline.
            read(410, 420);
            assertEquals(type.getSimpleName(), 320, askStep(service));
        }
    }

    @Test
    public void aRebootWhoseFirstReadingIsAboveZeroAddsToTheSavedCount() throws Exception {
        for (Class<? extends Service> type : SERVICES) {
            DbUtils.deleteAll(StepData.class); // a new day for each service
            DbUtils.deleteAll(StepInfo.class);
            start(type, Sensor.TYPE_STEP_COUNTER);
            read(5000, 5300);
            app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN)); // the day's 300 steps are saved
            shadowOf(Looper.getMainLooper()).idle();
            Service rebooted = start(type, Sensor.TYPE_STEP_COUNTER);
            read(37, 87); // the counter started again and counted 37 steps before the service read it
            // The count is the saved 300, plus the 37 steps counted before the first reading, plus
            // the 50 between the two readings: 387.
            assertEquals(type.getSimpleName(), 387, askStep(rebooted));
        }
    }

    @Test
    public void minuteTickAndScreenOnKeepTheDetectorsStepsSinceTheLastSave() throws Exception {
        for (Class<? extends Service> type : SERVICES) {
            Service service = start(type, Sensor.TYPE_STEP_DETECTOR);
            // The day's tables are not cleared here, so the count starts from whatever earlier
            // runs left and the test checks differences from it.
            int at = askStep(service);
            read(1, 1);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)); // saved
            shadowOf(Looper.getMainLooper()).idle();
            read(1, 1, 1);
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK)); // each minute the day's data is read again
            shadowOf(Looper.getMainLooper()).idle();
            // Two steps were saved on screen off and three were not saved when the minute tick
            // reloaded the day's data; at + 5 shows the reload keeps the unsaved three.
            assertEquals(type.getSimpleName(), at + 5, askStep(service));
            read(1);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(type.getSimpleName(), at + 6, askStep(service));
        }
    }

    @Test
    public void aDestroyedServiceLeavesTheSensorsAndStopsSaving() {
        for (Class<? extends Service> type : SERVICES) {
            for (int sensorType : new int[]{Sensor.TYPE_STEP_COUNTER, Sensor.TYPE_ACCELEROMETER}) {
                start(type, sensorType);
                controller.destroy();
                controller = null;
                // Destroying the service must unregister its listener for both the step counter
                // and the accelerometer.
                assertTrue(type.getSimpleName(), sensors.getListeners().isEmpty());
                // Clearing the log first means only lines written during the next 61 s can fail
                // the check.
                ShadowLog.clear();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the save timer's period
                assertTrue(type.getSimpleName(), ShadowLog.getLogsForTag("baocun").isEmpty());
                sensors.removeSensor(sensor);
            }
        }
    }

    @Test
    public void accelerometerFallbackCountsStepsThroughTheDetector() throws Exception {
        StepService2 service = start(Sensor.TYPE_ACCELEROMETER);
        // five steps: the magnitude swings between 8 and 13 m/s² every 200 ms
        for (int i = 0; i <= 10; i++) {
            // Timestamps are in nanoseconds, so 200000000L is 200 ms. Eleven events, i from 0 to
            // 10, alternate z between 8 and 13, and the detector counts five steps from the
            // swings.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                    .setValues(new float[]{0, 0, i % 2 == 0 ? 8f : 13f}).setTimestamp(1 + i * 200000000L).build(), sensor);
        }
        assertEquals(5, askStep(service));
        assertEquals("今日步数:5 步", notice(service));
        assertEquals(5, (int) stepInfo(day(0)).getAllStep());
    }

    @Test
    public void stepDetectorAddsOneStepPerEvent() throws Exception {
        StepService2 service = start(Sensor.TYPE_STEP_DETECTOR);
        // Three events have value 1 and one has value 0, so the count is 3.
        read(1, 1, 0, 1);
        assertEquals(3, askStep(service));
        assertEquals("今日步数:3 步", notice(service));
    }

    @Test
    public void recordsAreSavedOnScreenOffAndByTheTimerAndKeptAcrossRestart() throws Exception {
        StepService2 service = start(Sensor.TYPE_STEP_COUNTER);
        // 5000 is the baseline and 5300 gives 300 steps; the saved row keeps 5000 as previousStep
        // so a restart can go on from it.
        read(5000, 5300);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        StepData data = stepData(day(0));
        assertEquals("300", data.getStep());
        assertEquals("5000", data.getPreviousStep());
        StepInfo info = stepInfo(day(0));
        assertEquals(300, (int) info.getAllStep());
        assertEquals(300, bucketNow(info));
        assertEquals(false, info.isUpload());

        // the timer saves too (every 30 s, 60 s once the screen went off)
        read(5400);
        // 61 s covers the 60 s save period that applies after the screen went off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("400", stepData(day(0)).getStep());
        assertEquals(400, (int) stepInfo(day(0)).getAllStep());

        // a restarted service goes on from the stored count and baseline
        StepService2 again = start(Sensor.TYPE_STEP_COUNTER);
        // The restart reads 400 and baseline 5000 back from StepData; 5450 then gives 450.
        assertEquals(400, askStep(again));
        read(5450);
        assertEquals(450, askStep(again));

        // a reboot: the shutdown broadcast saves, the counter starts again from 0 and the
        // restarted service adds its readings to the saved count
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        StepService2 rebooted = start(Sensor.TYPE_STEP_COUNTER);
        // The counter restarted from 0, so 0 and 50 add 50 to the saved 450: 500.
        read(0, 50);
        assertEquals(500, askStep(rebooted));
    }

    @Test
    public void midnightAlarmStartsANewDayAtZero() throws Exception {
        // the application schedules the daily alarm for the next midnight
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Next midnight is computed the same way the alarm is expected to be set: tomorrow at
        // 00:00:00.000 in the default time zone.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTimeInMillis(), alarm.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(StepService2.INTENT_NAME_0_SEPARATE, shadowOf(alarm.operation).getSavedIntent().getAction());

        StepService2 service = start(Sensor.TYPE_STEP_COUNTER);
        read(5000, 5300);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // the day's records become yesterday's, as they are when the clock passes midnight
        StepData data = stepData(day(0));
        data.setToday(day(-1));
        DbUtils.update(data);
        StepInfo info = stepInfo(day(0));
        // StepInfo is found by its day, so its row is deleted and inserted again under yesterday
        // rather than updated in place.
        DbUtils.deleteAll(StepInfo.class);
        info.setWhereday(day(-1));
        DbUtils.insert(info);

        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // After the alarm, today's count is 0 and new rows for today exist, while yesterday's 300
        // is kept.
        assertEquals(0, askStep(service));
        assertEquals("今日步数:0 步", notice(service));
        assertEquals("0", stepData(day(0)).getStep());
        assertEquals(0, (int) stepInfo(day(0)).getAllStep());
        assertEquals("300", stepData(day(-1)).getStep());
        assertEquals(300, (int) stepInfo(day(-1)).getAllStep());
        // the first reading of the new day is its baseline
        read(5400, 5460);
        // 5400 becomes the new day's baseline, so 5460 gives 60.
        assertEquals(60, askStep(service));
    }

    @Test
    public void bootReceiverIsDeclaredAndLogs() {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0);
        // Exactly one receiver must answer the boot broadcast, and it must be
        // BootCompleteReceiver.
        assertEquals(1, receivers.size());
        assertEquals(BootCompleteReceiver.class.getName(), receivers.get(0).activityInfo.name);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TodayStepBootCompleteReceiver")) {
            // The receiver logs its own tag as the message; any matching line among the tag's logs
            // passes.
            logged |= item.msg.equals("TodayStepBootCompleteReceiver");
        }
        assertTrue(logged);
    }

    private static String todayAtServer(String userId) throws Exception {
        // A synchronous call to the server; the day's total is read from the todayNumber attribute
        // and compared as a string.
        ResultDTO dto = RetrofitFactory.getResponseInfoAPI().frontStepInfo2(userId).execute().body();
        return String.valueOf(dto.getAttributes().get("todayNumber"));
    }

    @Test
    public void uploadsAtEachThousandStepsForTheLoggedInUser() throws Exception {
        final String userId = ServerSupport.login("13800000003", "654321").getId() + "";
        // the server keeps the day's highest total: walk past what it holds
        final int base = (Integer.parseInt(todayAtServer(userId)) / 1000 + 1) * 1000;
        StepService2 service = start(Sensor.TYPE_STEP_COUNTER);
        read(100000, 100000 + base + 237);
        ServerSupport.waitFor(() -> String.valueOf(base + 237).equals(todayAtServer(userId)));
        // the next upload waits for the next thousand
        read(100000 + base + 811);
        ServerSupport.settle(300);
        assertEquals(String.valueOf(base + 237), todayAtServer(userId));
        // base + 1053 crosses the next thousand, so it is uploaded and the local count matches it.
        read(100000 + base + 1053);
        ServerSupport.waitFor(() -> String.valueOf(base + 1053).equals(todayAtServer(userId)));
        assertEquals(base + 1053, askStep(service));
    }
}
