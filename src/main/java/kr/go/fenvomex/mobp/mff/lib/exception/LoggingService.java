/*
 * Shows a draggable floating overlay with a start/stop logging button and a close button, and
 * saves captured logcat output to external storage, optionally mailing it. handleCommand takes the
 * file name and mail flag from the start intent. Pressing the button starts a reader thread that
 * runs logcat and buffers its lines until bLoggingStop is set by a second press or by onDestroy;
 * saveLog then writes a device header plus the log. Touch events move the overlay, which is
 * clamped to the screen by the bounds that setMaxPosition computes.
 */
package kr.go.fenvomex.mobp.mff.lib.exception;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

public class LoggingService extends Service {
    private final static String TAG = LoggingService.class.getSimpleName();

    private WindowManager mWindowManager;
    private RelativeLayout layoutTopLinear; // 전체 레이아웃
    private Button btnLog; // 로깅시작 버튼
    private Button btnExit; // 종료 버튼

    /**
     * -1 marks the bounds as not yet measured; the first touch-down measures them, when the
     * overlay already has a size.
     */
    private int MAX_X = -1;
    private int MAX_Y = -1;
    /**
     * Finger position and overlay position at touch-down; each move is applied as an offset from
     * these.
     */
    private float START_X, START_Y;
    private int PREV_X, PREV_Y;
    private WindowManager.LayoutParams mParams;
    private SeekBar mSeekBar;

    private boolean bSendEmail; // E-mail 전송 여부
    private String strSendSubject = "MFF";

    //move
    private OnTouchListener mViewTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns true for every event so the overlay keeps receiving the move events of a
            // drag.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (MAX_X == -1) setMaxPosition();
                    START_X = event.getRawX();
                    START_Y = event.getRawY();
                    PREV_X = mParams.x;
                    PREV_Y = mParams.y;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Offset since touch-down, e.g. a drag from raw x 300 to 340 with PREV_X 50
                    // puts the overlay at x 90 before clamping.
                    int x = (int) (event.getRawX() - START_X);
                    int y = (int) (event.getRawY() - START_Y);
                    mParams.x = PREV_X + x;
                    mParams.y = PREV_Y + y;
                    optimizePosition();
                    mWindowManager.updateViewLayout(layoutTopLinear,
                            mParams);
                    break;
            }
            return true;
        }
    };

    /**
     * Shared by the UI thread, the reader thread and onDestroy; true ends the read loop, and
     * saveLog's toast thread sets it back to false.
     */
    volatile boolean bLoggingStop = false;
    private OnClickListener btnOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            Button btn = (Button) v;

            // The button's own label holds the state: "로깅시작" means idle, so a press starts a
            // capture and relabels the button.
            if (btn.getText().toString().compareTo("로깅시작") == 0) {
                btn.setText("로깅종료");
                // On API 15 and below only a few tags are kept and all others are silenced, while
                // newer versions dump every tag; -d makes logcat dump the buffer and exit instead
                // of following it.
                String cmd = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ?
                        "logcat -d -v time MyApp:v dalvikvm:v System.err:v *:s" :
                        "logcat -d -v time";

                Thread t = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Process process = Runtime.getRuntime().exec(cmd);
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                            StringBuilder log = new StringBuilder();
                            String line = "";
                            // Keeps polling until stop is pressed or the service is destroyed;
                            // once logcat -d finishes, readLine returns null and the loop spins
                            // without blocking until the flag changes.
                            while (!bLoggingStop) {
                                line = bufferedReader.readLine();
                                if (line != null) {
                                    log.append(line + "\n");
                                }
                            }
                            bufferedReader.close();
                            process.destroy();
                            // Always true once the loop has ended, so every capture that reads
                            // without an I/O error is saved.
                            if (bLoggingStop) {
                                saveLog(log.toString());
                            }
                        } catch (IOException e) {
                            LogUtil.errorLog(TAG, e);
                        }
                    }
                };
                t.start();
            } else {
                btn.setText("로깅시작");
                // Written from the UI thread and read by the reader thread; volatile makes the
                // write visible there.
                bLoggingStop = true;
            }
        }
    };

    private OnClickListener btnExitOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            // stopSelf leads to onDestroy, which also stops any running capture and removes the
            // overlay.
            stopSelf();
        }
    };

    /**
     * Runs on the reader thread. The path is MFFLog/ under external storage plus the subject from
     * the start intent, so a later capture with the same subject overwrites the earlier file.
     */
    private void saveLog(String logData) {
        // 저장 경로 설정 (기본 : MFFLog/ + 제목)
        String strfolder = Environment.getExternalStorageDirectory() + "/" + "MFFLog/";
        String strfile = strfolder + strSendSubject;

        File folder = new File(strfolder);
        File file = new File(strfile);
        if (folder.exists() == false) {
            folder.mkdirs();
        }

        FileWriter writer = null;
        try {
            PackageManager manager = getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getApplicationContext().getPackageName(), 0);

            // Prefixes the manufacturer unless the model already starts with it, e.g. manufacturer
            // "A" and model "B1" give "A B1".
            String model = Build.MODEL;
            if (!model.startsWith(Build.MANUFACTURER)) {
                model = Build.MANUFACTURER + " " + model;
            }

            // Create new file
            writer = new FileWriter(file);
            writer.write("Android version: " + Build.VERSION.SDK_INT + "\n");
            writer.write("Device: " + model + "\n");
            writer.write("App version Code: "
                    + (info == null ? "(null)" : info.versionCode) + "\n");
            writer.write("App version Name: "
                    + (info == null ? "(null)" : info.versionName) + "\n");
            // The separator has no trailing newline, so the first log line continues on the same
            // line.
            writer.write("--------------------------------------");
            writer.write(logData);

            // The mail is sent before the writer is closed in finally, so the buffered content is
            // flushed to the file first.
            writer.flush();
            // The mail flag comes from the start intent; the file written above is passed by its
            // path.
            if (bSendEmail) {
                SendLog.SendToEmailWithOutExtractLog(getApplicationContext(), strfile);
            }

            // A toast needs a Looper, so a new thread prepares one; the same thread resets
            // bLoggingStop so the next start can read again, and it keeps running inside
            // Looper.loop.
            new Thread() {
                public void run() {
                    Looper.prepare();
                    Toast.makeText(getApplicationContext(), "처리되었습니다...", Toast.LENGTH_LONG).show();
                    bLoggingStop = false;
                    Looper.loop();
                }
            }.start();
        } catch (IOException e) {
            LogUtil.errorLog(TAG, e);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.errorLog(TAG, e);
        } catch (Exception e) {
            LogUtil.errorLog(TAG, e);
        } finally {
            // Closing in finally releases the file whether the writes succeeded or threw.
            if (writer != null) {
                try {
                    writer.close();
                    writer = null;
                } catch (IOException e) {
                    LogUtil.errorLog(TAG, e);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        // With onStartCommand overridden as well, both start paths end in handleCommand.
        handleCommand(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommand(intent, startId);
        // Not sticky: after killing the process the system does not restart the service unless new
        // start requests are pending.
        return START_NOT_STICKY;
    }

    private void handleCommand(Intent intent, int startId) {
        try {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // An intent without extras keeps the previous subject and mail flag; a missing
                    // name gives "MFF" and a missing flag gives false.
                    strSendSubject = extras.getString("name", "MFF");
                    bSendEmail = extras.getBoolean("sendEmail");
                }
            }
        } catch (NullPointerException e) {
            LogUtil.errorLog(TAG, e);
            LogUtil.log_e(TAG, "LoggingService onStartCommand fail");
        } catch (Exception e) {
            LogUtil.errorLog(TAG, e);
            LogUtil.log_e(TAG, "LoggingService onStartCommand fail");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // A green bar with 10 by 5 pixel padding; the start button is centered in it and the close
        // button aligned to its right.
        layoutTopLinear = new RelativeLayout(this);
        layoutTopLinear.setLayoutParams(layoutParams);
        layoutTopLinear.setPadding(10, 5, 10, 5);
        layoutTopLinear.setBackgroundColor(Color.parseColor("#0f7d16"));

        // 로깅 버튼
        btnLog = new Button(this);
        btnLog.setLayoutParams(btnLayoutParams);
        btnLog.setText("로깅시작");
        btnLog.setOnClickListener(btnOnClickListener);

        // 종료 버튼
        RelativeLayout.LayoutParams btnExitLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnExitLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        btnExit = new Button(this);
        btnExit.setLayoutParams(btnExitLayoutParams);
        btnExit.setText("X");
        btnExit.setPadding(0, 0, 0, 0);
        btnExit.setOnClickListener(btnExitOnClickListener);

        // 추가
        layoutTopLinear.addView(btnLog);
        layoutTopLinear.addView(btnExit);

        layoutTopLinear.setOnTouchListener(mViewTouchListener);

        mParams = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE, // 윈도우 창 타입
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, // 아래 화면계 입력가능
                PixelFormat.TRANSLUCENT // 배경 투명으로 설정
        );
        // With top-left gravity, x and y are pixel offsets from the top-left corner, which the
        // drag and clamp code assumes.
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The overlay appears as soon as the service is created, before any start command has
        // arrived.
        mWindowManager.addView(layoutTopLinear, mParams);
    }

    private void setMaxPosition() {
        DisplayMetrics matrix = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(matrix);
        // Bounds for the overlay's top-left corner, e.g. a 1080-pixel wide screen and a 200-pixel
        // wide overlay give MAX_X 880.
        MAX_X = matrix.widthPixels - layoutTopLinear.getWidth();
        MAX_Y = matrix.heightPixels - layoutTopLinear.getHeight();
    }

    private void optimizePosition() {
        // Upper bounds come first and lower bounds last, so when the overlay is larger than the
        // screen and a max is negative, the position ends at 0.
        if (mParams.x > MAX_X) mParams.x = MAX_X;
        if (mParams.y > MAX_Y) mParams.y = MAX_Y;
        if (mParams.x < 0) mParams.x = 0;
        if (mParams.y < 0) mParams.y = 0;
    }

    private void addOpacityController() {
        mSeekBar = new SeekBar(this);
        mSeekBar.setMax(100);
        mSeekBar.setProgress(100);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps slider values 0..100 to alpha 0.0..1.0, e.g. 40 gives 0.4.
                mParams.alpha = progress / 100f;
                mWindowManager.updateViewLayout(layoutTopLinear, mParams);
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // The slider is a separate full-width window at the top-left, so it does not move with the
        // dragged overlay.
        mWindowManager.addView(mSeekBar, params);
    }

    /**
     * Re-measures the bounds on rotation and moves the overlay back on screen.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Same signature as Service.onConfigurationChanged, so it overrides it even without the
        // annotation.
        setMaxPosition();
        optimizePosition();
        mWindowManager.updateViewLayout(layoutTopLinear, mParams);
    }

    @Override
    public void onDestroy() {
        // Stops a running reader, which saves what it has read.
        bLoggingStop = true;
        if (mWindowManager != null) {
            // mSeekBar stays null unless addOpacityController ran, so only views that were added
            // are removed.
            if (layoutTopLinear != null) mWindowManager.removeView(layoutTopLinear);
            if (mSeekBar != null) mWindowManager.removeView(mSeekBar);
        }
        super.onDestroy();
    }
}
