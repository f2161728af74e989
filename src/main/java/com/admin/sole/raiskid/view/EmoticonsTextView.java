/*
 * Replaces each occurrence of each emoticon key in the text with an ImageSpan of that emoticon's
 * drawable, faceSize dp square. setText runs the replacement for non-empty text whenever emoticon
 * keys are loaded, and otherwise falls back to a plain setText. A SpannableString is created only
 * once a key actually matches, so text without emoticons passes through unchanged.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.admin.sole.raiskid.action.MChatApplication;

/**
 * TextView that shows every emoticon key in its text (such as "[e01]") as the emoticon's picture,
 * from the tables MChatApplication loads at start-up (emoticonKeys, emoticonResIds). The pictures
 * are faceSize dp square.
 */
public class EmoticonsTextView extends TextView {

    private int faceSize = 24;

    public EmoticonsTextView(Context context) {
        super(context);
    }

    public EmoticonsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Size in dp of the emoticon pictures; applies to the next setText. */
    public void setFaceSize(int faceSize) {
        this.faceSize = faceSize;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text.length() == 0 || MChatApplication.emoticonKeys.isEmpty()) {
            super.setText(text, type);
            return;
        }
        // SPANNABLE is forced so that the ImageSpans on the returned text are kept.
        super.setText(replaceEmoticons(text), BufferType.SPANNABLE);
    }

    private CharSequence replaceEmoticons(CharSequence text) {
        String content = text.toString();
        SpannableString spannable = null;
        // faceSize reads 0 if setText runs from the superclass constructor, before the field
        // initializer, so the fallback of 24 covers that case. For example, 24 dp at density 3.0
        // gives 72 px; the added 0.5 rounds to the nearest pixel.
        int size = (int) ((faceSize > 0 ? faceSize : 24) * getResources().getDisplayMetrics().density + 0.5f);
        for (String key : MChatApplication.emoticonKeys) {
            int start = content.indexOf(key);
            while (start >= 0) {
                Integer resId = MChatApplication.emoticonResIds.get(key);
                if (resId != null && resId != 0) {
                    Drawable drawable = getResources().getDrawable(resId);
                    if (drawable != null) {
                        if (spannable == null) {
                            spannable = new SpannableString(text);
                        }
                        drawable.setBounds(0, 0, size, size);
                        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                                start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Searching resumes after each match, so "[e01][e01]" gets two spans and matches
                // of one key never overlap.
                start = content.indexOf(key, start + key.length());
            }
        }
        return spannable == null ? text : spannable;
    }
}
