/*
 * Shows one announcement passed in as a BulletinBean and decides what closing it means. The
 * bulletin type controls the layout: type 1 shows a daily don't-show-again checkbox whose state is
 * saved to preferences, while types 2 and 3 hide it. Tapping an image opens the bulletin in
 * SDKActivity's WebFragment. Closing a type 1 bulletin whose count is 0 ends initialization by
 * reporting success and closing all screens.
 */
package com.lanrenia.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.helper.SdkInitializer;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.ui.base.BaseActivity;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.widget.HtmlView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Description: 公告
 */
public class BulletinFragment extends BaseFragment {
    private CheckBox saveCheckBox;
    private View checkBoxLayout;
    private HtmlView contentView;
    private ImageView imageView;
    private TextView emptyView;
    /**
     * Set in onCreate from the KEY_BULLETIN argument. initViews and the listeners use it without a
     * null check, so it must not be null.
     */
    private BulletinBean bulletin;

    private void onCloseClicked() {
        // Only a type 1 bulletin with count 0 finishes initialization: it notifies init success,
        // closes every SDK screen and finishes this activity. A count of 1, or any other type,
        // just goes back one screen.
        if (bulletin.BulletinType == 1) {
            if (bulletin.count == 0) {
                SdkInitializer.getInstance().notifyInitSuccess(activity);
                activity.closeAll();
                activity.finish();
            } else {
                activity.onBackPressed();
            }
        } else {
            activity.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_bulletin");
    }

    @Override
    protected void initViews() {
        emptyView = (TextView) findView(ResUtil.getId("sdk7477_tv_empty"));
        checkBoxLayout = findView(ResUtil.getId("sdk7477_bulletin_cb_layout"));
        // titleView and closeView are fields inherited from the base fragment.
        titleView = (TextView) findView(ResUtil.getId("sdk_7477_head_title"));
        closeView = (ImageView) findView(ResUtil.getId("sdk_7477_head_close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
        emptyView.setVisibility(View.GONE);
        contentView = (HtmlView) findView(ResUtil.getId("sdk7477_bulletin_text"));
        imageView = (ImageView) findView(ResUtil.getId("sdk7477_bulletin_img"));
        saveCheckBox = (CheckBox) findView(ResUtil.getId("sdk7477_login_account_save_psd"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header image opens the bulletin's url in WebFragment.
                Intent intent = new Intent(activity, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseActivity.THEME_WEB);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
                Bundle bundle = new Bundle();
                bundle.putString("KEY_FRAGMENT_WEB_URL", bulletin.getUrl());
                bundle.putString("KEY_FRAGMENT_WEB_TITLE", bulletin.getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        saveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only type 1 bulletins persist the choice. Checking the box stores today's date
                // as day/month/four-digit year under IS_BULLETIN_SHOW, and unchecking removes the
                // key.
                if (bulletin.BulletinType == 1) {
                    if (isChecked) {
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        String today = format.format(new Date());
                        PrefsHelper.putString(activity, "IS_BULLETIN_SHOW", today);
                    } else {
                        PrefsHelper.remove(activity, new String[]{"IS_BULLETIN_SHOW"});
                    }
                }
            }
        });

        titleView.setText(bulletin.getTitle());

        // Any other type leaves the content unset and the checkbox layout at the visibility given
        // in the layout file.
        switch (bulletin.BulletinType) {
            case 1:
                contentView.setHtml(bulletin.getContent());
                checkBoxLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                contentView.setHtml(bulletin.getContent());
                checkBoxLayout.setVisibility(View.GONE);
                break;
            case 3:
                checkBoxLayout.setVisibility(View.GONE);
                contentView.setHtml(bulletin.getContent());
                break;
        }

        // Null or empty content shows the empty placeholder, which was hidden earlier in this
        // method.
        if (TextUtils.isEmpty(bulletin.getContent())) {
            emptyView.setVisibility(View.VISIBLE);
        }
        contentView.setOnImageClickListener(new HtmlView.OnImageClickListener() {
            @Override
            public void onImageClick(List<String> imageUrlList, int position) {
                // Inline images link out only when the bulletin has a URL. The tapped image's list
                // and position are ignored.
                if (bulletin != null && !TextUtils.isEmpty(bulletin.getUrl())) {
                    Intent intent = new Intent(activity, SDKActivity.class);
                    intent.putExtra("KEY_THEME", BaseActivity.THEME_WEB);
                    intent.putExtra("KEY_CANCELABLE", false);
                    intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_FRAGMENT_WEB_URL", bulletin.getUrl());
                    bundle.putString("KEY_FRAGMENT_WEB_TITLE", bulletin.getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The assert runs only when assertions are enabled. Otherwise missing arguments throw a
        // NullPointerException on the next line.
        assert getArguments() != null;
        bulletin = (BulletinBean) getArguments().getSerializable("KEY_BULLETIN");
    }

    public static BulletinFragment newInstance(BulletinBean bulletin) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_BULLETIN", bulletin);
        BulletinFragment fragment = new BulletinFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
