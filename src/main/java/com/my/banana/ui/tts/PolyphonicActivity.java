package com.my.banana.ui.tts;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.hwangjr.rxbus.RxBus;
import com.my.banana.R;
import com.my.banana.base.ui.BaseActivity;
import com.my.banana.bl.rxbus.RxMessage;
import com.my.banana.core.listener.PayTipCallback;
import com.my.banana.core.util.AppExecutors;
import com.my.banana.dialog.PolyphonicDialog;

import java.util.HashMap;
import java.util.regex.Matcher;

import toolkit.common.util.PolyphonicPattern;
import toolkit.common.util.SpUtils;

/**
 * Shows the text to be spoken, marks words and characters that have more than one reading, and
 * lets the user pick a reading for each. The pick is written into the text as "[ch=pinyin]".
 */
public class PolyphonicActivity extends BaseActivity {
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_input_tv)
    TextView mInputTv;

    String inputText;
    /**
     * Keyed by the start offset of each marked word. The single-character pass skips any character
     * whose preceding offset is flagged TRUE, that is the second character of a marked word.
     */
    HashMap<Integer, Boolean> polyphonicFlags = new HashMap<>();

    SpannableStringBuilder highlightedText;

    @OnClick({R.id.m_back_iv, R.id.m_confirm_tv})
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.m_back_iv) {
            if (id == R.id.m_confirm_tv) {
                // Only confirm saves the corrected text under "cache" and notifies listeners. Back
                // leaves without saving.
                SpUtils.putString(this, "cache", inputText);
                RxBus.get().post("refresh", new RxMessage("muiltInput"));
                finish();
                return;
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_polyphonic);
        ButterKnife.bind(this);
        // The "input" extra is required, because recognize() calls length() on it.
        this.inputText = this.getIntent().getStringExtra("input");
        this.initViews();
    }

    private void initViews() {
        fitTitleBar(this.findViewById(R.id.title_layout));
        this.mTitleTv.setText("纠正发音");
        this.mInputTv.setText(this.inputText);
        this.recognize();
    }

    private void recognize() {
        // A loading dialog is shown only for texts over 1500 chars. hideLoading() still runs after
        // every scan.
        if (inputText.length() > 1500) {
            showLoading("多音字识别中...");
        }
        AppExecutors.get().execute(() -> findPolyphones());
    }

    private void findPolyphones() {
        Matcher matcher = PolyphonicPattern.matcher(this.inputText);
        this.highlightedText = new SpannableStringBuilder(this.inputText);
        this.highlightedText.clearSpans();
        while(matcher.find()) {
            String word = matcher.group();
            // The span starts where this match of the word starts.
            int start = matcher.start();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF3661"));
            PolyphonicSpan clickSpan = new PolyphonicSpan(word, start);
            this.polyphonicFlags.put(start, Boolean.TRUE);
            // The spans do not grow when text is inserted at their edges.
            this.highlightedText.setSpan(clickSpan, start, word.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.highlightedText.setSpan(colorSpan, start, word.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // single characters with several readings that do not follow an already marked position
        int index = 0;
        while(index < this.inputText.length()) {
            // Index 0 looks up key -1, which is never set, so the first character is always
            // eligible. If a word is marked at offset 3, offset 4 is not marked even when it has
            // several readings.
            if (PinyinHelper.hasMultiPinyin(this.inputText.charAt(index))
                    && (this.polyphonicFlags.get(index - 1) == null || Boolean.FALSE.equals(this.polyphonicFlags.get(index - 1)))) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF3661"));
                PolyphonicSpan clickSpan = new PolyphonicSpan(String.valueOf(this.inputText.charAt(index)), index);
                this.highlightedText.setSpan(clickSpan, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.highlightedText.setSpan(colorSpan, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ++index;
        }

        // Spans are built on a worker thread, but the TextView may only be touched on the main
        // thread.
        runOnMainThread(() -> applyHighlights());
    }

    private void applyHighlights() {
        // Without LinkMovementMethod, the ClickableSpans never receive taps.
        this.mInputTv.setMovementMethod(LinkMovementMethod.getInstance());
        this.mInputTv.setText(this.highlightedText);
        hideLoading();
    }

    /**
     * The offsets are captured at scan time and are only valid for the text as it was then.
     */
    public class PolyphonicSpan extends ClickableSpan {
        String text;
        int start;

        public PolyphonicSpan(String text, int start) {
            this.text = text;
            this.start = start;
        }

        @Override
        public void onClick(View widget) {
            // The readings offered are those of the word's first character with several readings,
            // and only that character is replaced.
            int at = 0;
            while (at < text.length() - 1 && !PinyinHelper.hasMultiPinyin(text.charAt(at))) {
                at++;
            }
            char ch = text.charAt(at);
            int offset = start + at;
            String[] pinyins = PinyinHelper.convertToPinyinArray(ch, PinyinFormat.WITH_TONE_NUMBER);
            // tone number 5 is written as 0
            for (int i=0;i<pinyins.length;i++){
                // WITH_TONE_NUMBER writes the neutral tone as 5. Here it becomes 0, e.g. "xx5"
                // becomes "xx0".
                if(pinyins[i].endsWith("5")){
                    pinyins[i] = pinyins[i].replace("5","0");
                }
            }

            PolyphonicDialog dialog = new PolyphonicDialog(PolyphonicActivity.this);
            dialog.setItems(pinyins);
            dialog.setOnItemSelectedListener(new PayTipCallback() {
                @Override
                public void onOptionSelected(int position) {
                    // The replacement changes the text length and shifts every later offset.
                    // That is why the spans and flags are cleared and the whole text is
                    // scanned again.
                    highlightedText.replace(offset,offset + 1,"[" + ch+"=" + pinyins[position] + "]");
                    // This keeps inputText in step, so confirm saves the corrected text.
                    inputText = highlightedText.toString();
                    highlightedText.clearSpans();
                    polyphonicFlags.clear();
                    recognize();
                }
            });
            dialog.show();
        }
    }
}
