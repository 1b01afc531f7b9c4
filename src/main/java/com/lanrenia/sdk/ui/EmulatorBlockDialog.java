/*
 * Shows a blocking dialog for a device that did not pass the launch white list check. It shows a
 * fixed notice followed by the device error code in the theme colour. The user can copy that code,
 * exit the app or open a contact dialog. Back and outside taps cannot close it, so one of these
 * buttons is the only way forward.
 */
package com.lanrenia.sdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.ui.base.BaseDialog;
import com.lanrenia.sdk.util.AppInstallUtils;
import com.lanrenia.sdk.util.DeviceInfo;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.util.ToastUtil;

public class EmulatorBlockDialog extends BaseDialog implements View.OnClickListener {
  private TextView tvTips;
  private TextView tvCopy;
  private TextView tvExit;
  private TextView tvContactUs;
  /**
   * Filled from DeviceInfo in initViews. buildTipText and copyErrorCode both read it, so it must be
   * set before the tip text is built.
   */
  private String errorCode;

  public EmulatorBlockDialog(Context context) {
    super(context);
  }

  private void copyErrorCode() {
    ClipboardManager clipboardManager =
        (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    // The code goes to the system clipboard as plain text under the label "Text", replacing the
    // current primary clip.
    ClipData clipData = ClipData.newPlainText("Text", errorCode);
    clipboardManager.setPrimaryClip(clipData);
    ToastUtil.show(getContext(), "复制成功");
  }

  private CharSequence buildTipText() {
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
        "游戏暂不支持模拟器运行。若系统检测有误,请联系客服,上报您的错误编码:");
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(
        getContext().getResources().getColor(ResUtil.getColorId("sdk7477_color_base_theme")));
    SpannableString spannableString = new SpannableString(errorCode);
    // The colour span covers the whole error code, from 0 to its length, so only the code is shown
    // in the theme colour and the notice text before it keeps the default colour.
    spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    spannableStringBuilder.append(spannableString);
    return spannableStringBuilder;
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Cancel and outside-touch dismissal are both off, so Back and outside taps do nothing.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    tvTips = (TextView) findView("tv_tips");
    tvCopy = (TextView) findView("tv_copy");
    tvExit = (TextView) findView("tv_exit");
    tvContactUs = (TextView) findView("tv_contact_us");
    tvContactUs.setOnClickListener(this);
    tvExit.setOnClickListener(this);
    tvCopy.setOnClickListener(this);
    // The error code is read before setText because buildTipText appends it.
    errorCode = DeviceInfo.getDeviceId(getContext());
    tvTips.setText(buildTipText());
  }

  @Override
  protected String getLayoutName() {
    return "sdk7477_dialog_intercept";
  }

  /**
   * Each button is matched by identity through isClicked, and a click on any other view is
   * ignored.
   */
  @Override
  public void onClick(View v) {
    if (isClicked(v, tvCopy)) {
      copyErrorCode();
    } else if (isClicked(v, tvExit)) {
      AppInstallUtils.exitApp(getContext());
    } else if (isClicked(v, tvContactUs)) {
      new ContactUsDialog(getContext())
          .show();
    }
  }
}
