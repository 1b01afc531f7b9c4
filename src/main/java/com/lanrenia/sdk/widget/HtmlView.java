/*
 * TextView that shows an HTML fragment. Links are tappable, and each inline <img> becomes a
 * tappable span: a tap hands the list of every image source in the text and the tapped image's
 * position to the OnImageClickListener.
 */
package com.lanrenia.sdk.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HtmlView extends TextView {

    /**
     * Receives the same shared list on every tap, together with the index of the tapped image in
     * that list.
     */
    public interface OnImageClickListener {
        void onImageClick(List<String> imageUrlList, int position);
    }

    private OnImageClickListener onImageClickListener;

    public HtmlView(Context context) {
        super(context);
    }

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is read when a tap happens, so it can be set before or after setHtml.
     */
    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void setHtml(String html) {
        // A null fragment clears the text and skips parsing.
        if (html == null) {
            setText("");
            return;
        }
        // The parsed Spanned is copied into a builder so that click spans can be added over it.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        // Both the URL list and the click spans come from the one images array, so position i
        // always matches urls.get(i). A tap on the second image sends the full list and position
        // 1.
        final List<String> urls = new ArrayList<>();
        for (ImageSpan image : images) {
            urls.add(image.getSource());
        }
        for (int i = 0; i < images.length; i++) {
            final int position = i;
            // Each click span covers exactly the range of its image span, so a tap on the image
            // selects it.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(urls, position);
                    }
                }
            }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        // Without LinkMovementMethod, neither links nor image spans receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
