/*
 * Opens SDK pages by starting SDKActivity with extras that choose its theme, non-cancelable mode
 * and the fragment to show.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.lanrenia.sdk.util.ActivityStarter;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseActivity;
import com.lanrenia.sdk.ui.base.BaseFragment;

public class PageLauncher {
    
    /**
     * Shows a fixed agreement page in WebFragment under the web theme with an empty title, started
     * directly without the fade animations.
     */
    public static void openUserAgreement(Context context){
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("KEY_THEME", BaseActivity.THEME_WEB);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FRAGMENT_WEB_URL", "http://www.vendor.example/Usersafe/user_yhxy");
        bundle.putString("KEY_FRAGMENT_WEB_TITLE", "");
        intent.putExtras(bundle);
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK; setFlags
        // replaces any flags already on the intent.
        if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A null target is logged and ignored; a null context falls back to the context stored in
     * SessionManager.
     */
    public static void openFragment(Context context, Class<? extends BaseFragment> target){
        if (target == null){
            Logger.debug("目标页面为空，忽略此次跳转");
            return;
        }
        if (context == null){
            context = SessionManager.getInstance().getContext();
        }
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("KEY_THEME", BaseActivity.THEME_DIALOG);
        intent.putExtra("KEY_CANCELABLE", false);
        // SDKActivity is told which fragment to show by the target's simple class name, so
        // renaming a fragment class changes this tag.
        intent.putExtra("KEY_FRAGMENT_TAG", target.getSimpleName());
        if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityStarter.start(context, intent, ResUtil.getAnimId("sdk7477_fade_in"), ResUtil.getAnimId("sdk7477_fade_out"));
    }
}
