/*
 * Shows a draggable floating ball in an attached-dialog window over an activity, with a two-button
 * menu and an auto-fade. Construction builds the window parameters, restores the saved position,
 * inflates the view, adds it to the window manager and starts a Timer. Touches drag the ball, snap
 * it to the left or right edge, save the position and re-arm the hide timer. Timer ticks are sent
 * as messages to a Handler, so view changes happen on the handler's thread. A tap that is not a
 * drag opens a login, auto-login or home page depending on session state. release() must be called
 * to remove the window and stop the timer thread.
 */
package com.lanrenia.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.util.AppInstallUtils;
import com.lanrenia.sdk.helper.PageLauncher;
import com.lanrenia.sdk.ui.LoginFragment;
import com.lanrenia.sdk.ui.PersonalCenterFragment;
import com.lanrenia.sdk.ui.AutoLoginFragment;

import java.util.Timer;
import java.util.TimerTask;

public class FloatBall extends FrameLayout implements View.OnTouchListener {

    private Context context;
    private FrameLayout ballContainer;

    private ImageView ballIcon;
    private ImageView notifyIcon;

    private LinearLayout menuLayout;
    private TextView personButton;
    private TextView feedbackButton;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private TimerTask hideTask;
    /**
     * Touch offset inside the view at ACTION_DOWN, subtracted from raw screen coordinates while
     * moving so the window keeps the same grab point.
     */
    private float downX;
    private float downY;
    private int screenWidth;
    private Timer timer;
    private int screenHeight;
    /**
     * Set once a move passes the 3 px threshold; the click listener checks it so that a drag does
     * not also count as a tap.
     */
    private boolean dragging;
    /**
     * True from scheduleHide until the first hide message is handled, so only the first of the
     * repeating timer ticks changes the view.
     */
    private boolean autoHideArmed;
    /**
     * True when the ball sits on the right edge; it chooses the layout in applyDockLayout and
     * where the ball is put after rotation.
     */
    private boolean docked;
    /**
     * Makes show() apply the full-opacity icon and start the hide timer only once; message 101
     * also clears it.
     */
    private boolean firstShow = true;


    public FloatBall(Activity activity) {
        super(activity);
        initWindow(activity);
    }

    /**
     * Chooses the page for a tap. Logged-out users get the auto-login page when the IS_AUTO_LOGIN
     * preference is true and the login page otherwise; logged-in users get the home page.
     */
    private void openPageForTap(Context context) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            if (PrefsHelper.getBoolean(context, "IS_AUTO_LOGIN", false)) {
                PageLauncher.openFragment(context, AutoLoginFragment.class);
            } else {
                PageLauncher.openFragment(context, LoginFragment.class);
            }
        } else {
            PageLauncher.openFragment(context, PersonalCenterFragment.class);
        }
    }

    /**
     * Handler built with no Looper argument, so it uses the looper of the thread that constructs
     * the view; the Timer thread posts here instead of touching views. Message 100 fades the ball
     * to the hide icon at alpha 0.7, applies the dock layout and closes the menu. Message 101
     * hides the notify icon.
     */
    final Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                if (autoHideArmed) {
                    autoHideArmed = false;
                    setIconResource(ResUtil.getDrawableId("sdk7477_ic_floatball_hide"));
                    FloatBall.this.layoutParams.alpha = 0.7F;
                    windowManager.updateViewLayout(FloatBall.this, FloatBall.this.layoutParams);
                    FloatBall.this.applyDockLayout(docked);
                    FloatBall.this.menuLayout.setVisibility(GONE);
                }
            } else if (msg.what == 101) {
                notifyIcon.clearAnimation();
                notifyIcon.setVisibility(View.GONE);
                firstShow = false;
            }
            return true;
        }
    });

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rotation swaps width and height, so the cached screen size is read again before the edge
        // snap.
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        int oldX = layoutParams.x;
        int oldY = layoutParams.y;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // A docked ball is moved to the new screen width so it stays on the right edge; y
                // is kept as it was.
                if (docked) {
                    layoutParams.x = screenWidth;
                    layoutParams.y = oldY;
                } else {
                    layoutParams.x = oldX;
                    layoutParams.y = oldY;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (docked) {
                    layoutParams.x = screenWidth;
                    layoutParams.y = oldY;
                } else {
                    layoutParams.x = oldX;
                    layoutParams.y = oldY;
                }
                break;
        }
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch stops a pending fade; the ACTION_UP branch starts a new one.
        cancelHideTask();
        int xPosition = (int) event.getRawX();
        int yPosition = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                // Pressing restores the normal icon and full opacity in case the ball had faded.
                setIconResource(ResUtil.getDrawableId("sdk7477_ic_floatball"));
                layoutParams.alpha = 1;
                windowManager.updateViewLayout(FloatBall.this, layoutParams);
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float currMoveX = event.getX();
                float currMoveY = event.getY();
                // Moves of 3 px or less are treated as jitter, so a light tap still counts as a
                // click.
                if (Math.abs(downX - currMoveX) > 3 || Math.abs(downY - currMoveY) > 3) {
                    dragging = true;
                    // Raw coordinates are screen-relative and downX/downY are view-relative, so
                    // the difference is the window's top-left corner.
                    layoutParams.x = (int) (xPosition - downX);
                    layoutParams.y = (int) (yPosition - downY);
                    windowManager.updateViewLayout(this, layoutParams);
                    menuLayout.setVisibility(GONE);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap to the nearest screen edge
                if (layoutParams.x >= screenWidth / 2) {
                    layoutParams.x = screenWidth;
                    docked = true;
                } else if (layoutParams.x < screenWidth / 2) {
                    docked = false;
                    layoutParams.x = 0;
                }
                setIconResource(ResUtil.getDrawableId("sdk7477_ic_floatball"));
                applyDockLayout(docked);
                // Saves the snapped x, which is always 0 or screenWidth, so that initWindow can
                // recover docked from whether x is 0.
                savePosition();
                scheduleHide();
                windowManager.updateViewLayout(this, layoutParams);
                downX = downY = 0;
                break;
        }
        // Returning false leaves the event unconsumed, so the view's click listener still fires;
        // the dragging flag is what blocks clicks after a drag.
        return false;
    }

    private void removeFromWindow() {
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelHideTask() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * Arms the auto-hide and replaces any old task. The new task sends message 100 after 6 s and
     * then every 3 s; the handler acts only on the first of these, because handling it clears
     * autoHideArmed.
     */
    private void scheduleHide() {
        autoHideArmed = true;
        if (hideTask != null) {
            try {
                hideTask.cancel();
                hideTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        hideTask = new TimerTask() {
            @Override
            public void run() {
                Message message = uiHandler.obtainMessage();
                message.what = 100;
                uiHandler.sendMessage(message);
            }
        };
        // The timer is null until initWindow creates it and after release(), and no task is
        // scheduled in either case.
        if (autoHideArmed && timer != null) {
            timer.schedule(hideTask, 6 * 1000L, 3 * 1000L);
        }
    }

    /************************************* public method *****************************************/
    public void show() {
        setVisibility(View.VISIBLE);
        if (firstShow) {
            setIconResource(ResUtil.getDrawableId("sdk7477_ic_floatball"));
            layoutParams.alpha = 1;
            windowManager.updateViewLayout(FloatBall.this, layoutParams);
            scheduleHide();
            firstShow = false;
        }
    }

    /**
     * Sends the fade message and the notify-clear message, then cancels the pending timer task so
     * no later tick reaches the handler.
     */
    public void hide() {
        setVisibility(View.GONE);
        Message message = uiHandler.obtainMessage();
        message.what = 100;
        uiHandler.sendMessage(message);
        uiHandler.sendEmptyMessage(101);
        cancelHideTask();
    }

    /**
     * Stores the window position under KEY_FLOATING_X and KEY_FLOATING_Y; initWindow reads them
     * back on the next construction.
     */
    void savePosition() {
        PrefsHelper.putInt(context, "KEY_FLOATING_X", layoutParams.x);
        PrefsHelper.putInt(context, "KEY_FLOATING_Y", layoutParams.y);
    }

    /**
     * The order of steps matters. The child views must exist before the window is added, and the
     * Timer must exist before show() so that scheduleHide can schedule the first fade. The window
     * token comes from the activity's decor view, which ties the ball to that activity's window.
     */
    private void initWindow(Activity activity) {
        context = activity;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window never takes focus, so the activity underneath keeps key input.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        int x = PrefsHelper.getInt(context, "KEY_FLOATING_X", 0);
        // With no saved position, the ball starts at the left edge, halfway down the screen.
        int y = PrefsHelper.getInt(context, "KEY_FLOATING_Y", screenHeight / 2);
        layoutParams.x = x;
        layoutParams.y = y;
        // Only the right edge gives a non-zero saved x, so any stored x other than 0 is treated as
        // docked.
        docked = x != 0;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        addView(createView(context));
        windowManager.addView(this, layoutParams);
        timer = new Timer();
        show();
    }

    /**
     * Inflates the ball layout and caches its child views. Both menu buttons only close the menu.
     * The root view takes this class as its touch listener and uses a click listener to open a
     * page.
     */
    private View createView(final Context context) {
        final View view = LayoutInflater.from(context).inflate(
                ResUtil.getLayout("sdk7477_widget_floatball"), null);
        ballContainer = (FrameLayout) view.findViewById(ResUtil.getId("sdk7477_fl_floatball"));
        ballIcon = (ImageView) view.findViewById(ResUtil.getId("sdk7477_img_floatball"));
        notifyIcon = (ImageView) view.findViewById(ResUtil.getId("sdk7477_img_notify"));
        menuLayout = (LinearLayout) view.findViewById(ResUtil.getId("sdk7477_ll_menu"));
        personButton = (TextView) view.findViewById(ResUtil.getId("sdk7477_tv_person"));
        personButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(GONE);
            }
        });
        feedbackButton = (TextView) view.findViewById(ResUtil.getId("sdk7477_tv_feedback"));
        feedbackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(GONE);
            }
        });
        view.setOnTouchListener(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens a page only when the touch did not become a drag and
                // AppInstallUtils.isClickAllowed() agrees.
                if (!dragging && AppInstallUtils.isClickAllowed()) {
                    openPageForTap(context);
                }
            }
        });
        // Measures once with unspecified specs so the view has a measured size before the
        // WRAP_CONTENT window is added.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        return view;
    }

    public void setIconResource(int resource) {
        Drawable drawable;
        // On API 21 and above the drawable is resolved with the context theme; older APIs use the
        // overload without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources().getDrawable(resource, context.getTheme());
        } else {
            drawable = getResources().getDrawable(resource);
        }
        ballIcon.setImageDrawable(drawable);
    }


    /**
     * Mirrors the ball and menu for the chosen edge. Docked puts the ball at END, gives the
     * feedback button a 52 dp right margin and gives the other margins 4 dp. Undocked puts the
     * ball at START, clears the icon margins and gives the person button a 52 dp left margin. Dip
     * values are turned into pixels with the current display density.
     */
    private void applyDockLayout(boolean docked) {
        int smallSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        int bigSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, context.getResources().getDisplayMetrics());
        if (docked) {
            FrameLayout.LayoutParams ballLayoutParams = (FrameLayout.LayoutParams) ballContainer.getLayoutParams();
            ballLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            ballContainer.setLayoutParams(ballLayoutParams);
            FrameLayout.LayoutParams ballIconParams = (FrameLayout.LayoutParams) ballIcon.getLayoutParams();
            ballIconParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            ballIcon.setLayoutParams(ballIconParams);

            LinearLayout.LayoutParams personParams = (LinearLayout.LayoutParams) personButton.getLayoutParams();
            personParams.rightMargin = smallSize;
            personParams.leftMargin = smallSize;
            personButton.setLayoutParams(personParams);

            LinearLayout.LayoutParams feedbackParams = (LinearLayout.LayoutParams) feedbackButton.getLayoutParams();
            feedbackParams.rightMargin = bigSize;
            feedbackParams.leftMargin = smallSize;
            feedbackButton.setLayoutParams(feedbackParams);
        } else {
            FrameLayout.LayoutParams ballLayoutParams = (FrameLayout.LayoutParams) ballContainer.getLayoutParams();
            ballLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            ballContainer.setLayoutParams(ballLayoutParams);
            FrameLayout.LayoutParams ballIconParams = (FrameLayout.LayoutParams) ballIcon.getLayoutParams();
            ballIconParams.setMargins(0, 0, 0, 0);
            ballIconParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            ballIcon.setLayoutParams(ballIconParams);

            LinearLayout.LayoutParams personParams = (LinearLayout.LayoutParams) personButton.getLayoutParams();
            personParams.rightMargin = smallSize;
            personParams.leftMargin = bigSize;
            personButton.setLayoutParams(personParams);

            LinearLayout.LayoutParams feedbackParams = (LinearLayout.LayoutParams) feedbackButton.getLayoutParams();
            feedbackParams.rightMargin = smallSize;
            feedbackParams.leftMargin = smallSize;
            feedbackButton.setLayoutParams(feedbackParams);
        }
    }

    /**
     * Tears everything down. The view is hidden and removed from the window manager, with failures
     * logged. The Timer is cancelled so its thread ends. Queued handler messages are dropped so
     * none arrive after removal.
     */
    public void release() {
        hide();
        removeFromWindow();
        cancelHideTask();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        try {
            uiHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
