/*
 * Turns smiley texts in a message into image spans and supplies the list of available smileys. The
 * texts come from a string array resource and are paired by index with smileyIcons. The
 * constructor builds the text-to-icon map, then a regex matching any text, then the SmileyItem
 * list, all from that pairing. getInstance creates the single instance lazily and replaces the
 * shared context used for spans.
 */
package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.talretor.hb.bakapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmileyManager {

    private static SmileyManager instance;

    /**
     * Static, and replaced on each later non-null getInstance call, so spans are built with the
     * most recent context.
     */
    private static Context appContext;
    private String[] smileyTexts;

    private HashMap<String, Integer> textToIcon;

    private Pattern pattern;

    private List<SmileyItem> smileys;

    /**
     * The order must match R.array.smiley_text_array entry for entry; buildIconMap throws when the
     * counts differ.
     */
    public static final int[] smileyIcons = {R.drawable.s_ke_lian, R.drawable.s_zhua_kuang,
            R.drawable.s_wu_nai, R.drawable.s_qian_bian, R.drawable.s_zhuang_ku, R.drawable.s_ju_shou, R.drawable.s_shuai_zai,
            R.drawable.s_gu_zhuang, R.drawable.s_chi_fan, R.drawable.s_yi_huo, R.drawable.s_huai_xiao,
            R.drawable.s_yun, R.drawable.s_xian_wen, R.drawable.s_fan_kun, R.drawable.s_xin_sui,
            R.drawable.s_tiao_pi, R.drawable.s_bi_shi, R.drawable.s_ca_han, R.drawable.s_zha_dan, R.drawable.s_chuan_qi,
            R.drawable.s_zi_ya, R.drawable.s_liu_lei, R.drawable.s_hai_xiu, R.drawable.s_sheng_qi, R.drawable.s_jian_qiang,
            R.drawable.s_da_ku, R.drawable.s_pie_zui, R.drawable.s_zui_chan, R.drawable.s_shui_zhao, R.drawable.s_tou_xiao,
            R.drawable.s_dan_ding, R.drawable.s_gan_ga, R.drawable.s_wei_qu, R.drawable.s_ao_man,
            R.drawable.s_han_yan, R.drawable.s_jing_ya};

    private SmileyManager(Context appContext) {
        SmileyManager.appContext = appContext;
        this.smileyTexts = appContext.getResources().getStringArray(R.array.smiley_text_array);

        // buildIconMap runs first, so the length check happens before buildSmileys indexes both
        // arrays.
        this.textToIcon = buildIconMap();
        this.pattern = buildPattern();
        this.smileys = buildSmileys();
    }

    public static SmileyManager getInstance(Context context) {
        // A null context returns whatever instance exists, which is null before the first non-null
        // call.
        if (context != null) {
            if (instance == null) {
                instance = new SmileyManager(context);
            } else {
                appContext = context;
            }
        }
        return instance;
    }

    private List<SmileyItem> buildSmileys() {
        List<SmileyItem> smileys = new ArrayList<SmileyItem>();
        for (int i = 0; i < smileyTexts.length; i++) {
            SmileyItem item = new SmileyItem(this);
            item.setText(smileyTexts[i]);
            item.setIconRes(smileyIcons[i]);
            smileys.add(item);
        }
        return smileys;
    }

    private HashMap<String, Integer> buildIconMap() {
        if (smileyIcons.length != smileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text " + "mismatch");
        }
        HashMap<String, Integer> textToIcon = new HashMap<String, Integer>(smileyTexts.length);
        for (int i = 0; i < smileyTexts.length; i++) {
            // For duplicate texts, the icon of the last occurrence is kept.
            textToIcon.put(smileyTexts[i], smileyIcons[i]);
        }
        return textToIcon;
    }

    private Pattern buildPattern() {
        // Build a regex that looks like (:-)|:-(|...), but escaping the smilies
        // properly so they will be interpreted literally by the regex matcher.
        StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);
        patternString.append('(');
        for (String s : smileyTexts) {
            // Alternatives are tried in array order, so when one text is a prefix of another at
            // the same position, the earlier entry wins.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        // With an empty text array the builder holds only "(", which becomes ")" and fails to
        // compile.
        return Pattern.compile(patternString.toString());
    }

    public final CharSequence addSmileySpans(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // The match is always one of the map keys, because the pattern was built from the same
            // texts, so the unboxing never sees null.
            int resId = textToIcon.get(matcher.group());
            // Each span covers the matched text, so the text stays in the string but displays as
            // the icon.
            builder.setSpan(new ImageSpan(appContext, resId, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public final List<SmileyItem> getSmileys() {
        return smileys;
    }

}
