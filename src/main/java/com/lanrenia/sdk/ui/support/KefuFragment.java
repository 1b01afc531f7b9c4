/*
 * Builds the customer-support screen, picking one of two layouts from the official-accounts switch
 * in the session settings. getLayoutId and initViews read the same switch, so the ids initViews
 * looks up match the layout that was inflated. All tappable entries share the single onClick,
 * which opens web pages in SDKActivity, joins a QQ group or copies an account name. The QR layout
 * also downloads a code image in the background and saves it on long press. The version label
 * doubles as a hidden tap counter that stores a flag and opens DeviceInfoFragment.
 */
package com.lanrenia.sdk.ui.support;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.storage.Storage;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseActivity;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.util.ClipboardUtil;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.util.StorageUtils;
import com.lanrenia.sdk.util.ToastUtil;

/**
 * 1、游戏客服，打开webview
 * 2、官方QQ群，打开QQ群
 * 3、公众号，复制微信号
 * */
public class KefuFragment extends BaseFragment implements View.OnClickListener {
    private ImageView qrcodeView;
    private View dividerView;
    private TextView vipKefuView;
    /**
     * Counts every tap on the version label with no time limit, and survives across taps because
     * it lives on the fragment rather than in the listener.
     */
    private int clickCount;

    /**
     * Shows the divider and VIP entry only when the user's is_reach_vip flag equals exactly 1; any
     * other value hides both with GONE so they take no space.
     */
    private void updateVipViews() {
        if (SessionManager.getInstance().getUserInfo().getIs_reach_vip() == 1) {
            dividerView.setVisibility(View.VISIBLE);
            vipKefuView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
            vipKefuView.setVisibility(View.GONE);
        }
    }

    /**
     * The download is asynchronous, so the image appears some time after initViews returns; on
     * error nothing changes and the view keeps what the layout gives it.
     */
    private void loadQrCode() {
        Logger.debug(SessionManager.getInstance().getStatus().getQrcode_url());
        if (SessionManager.getInstance().getStatus() != null && !TextUtils.isEmpty(SessionManager.getInstance().getStatus().getQrcode_url())) {
            ServerApi.getInstance().downloadBytes(SessionManager.getInstance().getStatus().getQrcode_url(), new ApiCallback<byte[]>() {

                @Override
                public void onSuccess(final byte[] data) {
                    // Decoding runs in the callback before switching threads, so only the finished
                    // bitmap is handed to the UI thread.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            qrcodeView.setImageBitmap(bitmap);
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
    }

    /**
     * Must run before any use of vipKefuView, since this is where that field is assigned; both
     * initViews branches call it first for that reason.
     */
    private void initClickListeners() {
        findView(ResUtil.getId("sdk7477_kefu_kefu")).setOnClickListener(this);
        initTitleBar();
        setTitle(ResUtil.getString("sdk7477_contact_kefu"));

        vipKefuView = (TextView) findView(ResUtil.getId("sdk7477_vip_kefu"));
        vipKefuView.setOnClickListener(this);

        TextView versionTv = (TextView) findView(ResUtil.getId("version"));
        versionTv.setText("当前版本：1.0.0");
        findView(ResUtil.getId("version")).setOnClickListener(new View.OnClickListener() {
            // Sliding window holding the times of the last 18 taps, oldest at index 0.
            long[] clickTimes = new long[18];

            @Override
            public void onClick(View v) {
                // Shifts every entry one place left, dropping the oldest, so the newest tap can go
                // in the last slot.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);//从第一位开始 复制到末尾
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis(); //记录毫秒数，开机时间
                // With 18 taps at 1000, 1200 … 4400 ms uptime, the oldest is 1000 and now is 4400,
                // a gap of 3400 ≤ 5000, so the flag is stored; every further tap that keeps 18
                // inside 5 s stores it again.
                if ((SystemClock.uptimeMillis() - clickTimes[0]) <= 5 * 1000) { //前后点击18次的时间不超过5秒
                    Log.d("KefuFragment", "onClick: 日志开启第二关");
                    Storage.put("IS_OPEN_LOG_2", "zsrun");
                }

                clickCount++;
                // On the tenth tap overall the device-info page opens and the counter restarts,
                // independent of the 18-tap window above.
                if (clickCount == 10) {
                    startFragment(DeviceInfoFragment.newInstance());
                    clickCount = 0;
                }
            }
        });
    }

    public static KefuFragment newInstance() {
        Bundle args = new Bundle();
        KefuFragment fragment = new KefuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void saveQrCode() {
        // Nothing is saved while the view holds no downloaded bitmap (the download has not ended,
        // failed, or its bytes did not decode). Shows a success toast only when StorageUtils
        // reports the image was written; any false result gets the permission message.
        Drawable qrcode = qrcodeView.getDrawable();
        if (!(qrcode instanceof BitmapDrawable) || ((BitmapDrawable) qrcode).getBitmap() == null)
            return;
        if (StorageUtils.saveImage(context, ((BitmapDrawable) qrcode).getBitmap()))
            ToastUtil.show(context, "二维码图片保存成功");
        else
            ToastUtil.show(context, "权限获取失败，二维码图片无法保存，请赋予权限后保存图片");

    }

    @Override
    protected int getLayoutId() {
        // Must test the same switch as initViews, otherwise initViews would look up ids for the
        // other layout.
        if (SessionManager.getInstance().getStatus().getOfficial_accounts_switch()) {
            return ResUtil.getLayout("sdk7477_frag_kefu_show_qrcode");
        } else {
            return ResUtil.getLayout("sdk7477_frag_kefu");
        }
    }

    @Override
    protected void initViews() {
        if (SessionManager.getInstance().getStatus().getOfficial_accounts_switch()) {
            initClickListeners();

            // The configured QQ string holds a label and a join key separated by "&&&"; for
            // "12345&&&abc" the label shown is "12345". A failure here is logged and the screen
            // still builds.
            try {
                ((TextView) findView(ResUtil.getId("sdk7477_kefu_qq_group"))).setText(SessionManager.getInstance().getStatus().getQq_url().split("&&&")[0]);
            } catch (Exception e) {
                Logger.error("Q群" + e.getMessage());
            }
            findView(ResUtil.getId("sdk7477_kefu_qq_group")).setOnClickListener(this);
            findView(ResUtil.getId("sdk7477_kefu_gzh")).setOnClickListener(this);
            qrcodeView = (ImageView) findView(ResUtil.getId("sdk7477_kefu_qrcode"));
            dividerView = findView(ResUtil.getId("sdk7477_view_divider"));
            loadQrCode();
            updateVipViews();

            qrcodeView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Without write permission it only requests both storage permissions, and the
                    // user must long-press again to save; returning false leaves the long click
                    // unconsumed.
                    if (KefuFragment.this.hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        saveQrCode();
                    } else {
                        KefuFragment.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    }
                    return false;
                }
            });
        } else {
            // The plain layout reads its QQ label from a different id and has no QR image or
            // divider, so updateVipViews is not used and only the VIP entry is toggled here.
            initClickListeners();
            try {
                ((TextView) findView(ResUtil.getId("sdk7477_tv_kefu_qq_group"))).setText(SessionManager.getInstance().getStatus().getQq_url().split("&&&")[0]);
            } catch (Exception e) {
                Logger.error("Q群" + e.getMessage());
            }
            findView(ResUtil.getId("sdk7477_kefu_qq_group")).setOnClickListener(this);

            if (SessionManager.getInstance().getUserInfo().getIs_reach_vip() == 1) {
                vipKefuView.setVisibility(View.VISIBLE);
            } else {
                vipKefuView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name through ResUtil on each click, since the views come from
        // resources looked up at runtime.
        if (v.getId() == ResUtil.getId("sdk7477_kefu_kefu")) {
            Intent intent = new Intent(context, SDKActivity.class);
            // Both web entries build the same intent and differ only in the URL and title placed
            // in the extras bundle.
            intent.putExtra("KEY_THEME", BaseActivity.THEME_WEB);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
            Bundle bundle = new Bundle();
            bundle.putString("KEY_FRAGMENT_WEB_URL", SessionManager.getInstance().getStatus().getKf_url());
            bundle.putString("KEY_FRAGMENT_WEB_TITLE", "客服中心");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == ResUtil.getId("sdk7477_vip_kefu")) {
            Intent intent = new Intent(context, SDKActivity.class);
            intent.putExtra("KEY_THEME", BaseActivity.THEME_WEB);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
            Bundle bundle = new Bundle();
            bundle.putString("KEY_FRAGMENT_WEB_URL", SessionManager.getInstance().getStatus().getKf_vip_url());
            bundle.putString("KEY_FRAGMENT_WEB_TITLE", "VIP客服");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == ResUtil.getId("sdk7477_kefu_qq_group")) {
            try {
                // Uses the part after "&&&" as the join key; if the string has no second part the
                // index throws, and the error is logged instead of crashing.
                joinQqGroup(SessionManager.getInstance().getStatus().getQq_url().split("&&&")[1]);
            } catch (Exception e) {
                Logger.error("Q群" + e.getMessage());
            }
        } else if (v.getId() == ResUtil.getId("sdk7477_kefu_gzh")) {
            // Copies a fixed account name, not one read from the session config.
            ClipboardUtil.copy(context, "示例公众号");
            ToastUtil.show(context, "公众号复制成功");
        }
    }

    private boolean joinQqGroup(String key) {
        Intent intent = new Intent();
        // The key is appended to an already URL-encoded query, so it goes into the link unchanged.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));

        try {
            // If no installed app handles this scheme, startActivity throws, which is caught here
            // and reported with a toast and a false result.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtil.show(context, "未安装手Q或安装的版本不支持");
            return false;
        }
    }
}
