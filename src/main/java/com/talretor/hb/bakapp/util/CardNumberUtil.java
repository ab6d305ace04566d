/*
 * Helpers for showing a bank card number in groups of four characters separated by single spaces;
 * setupFormatting attaches a digits-only key listener and a grouping text watcher to an EditText.
 */
package com.talretor.hb.bakapp.util;

import android.widget.EditText;

public final class CardNumberUtil {

    /**
     * 计算银行账号的总分组数
     *
     * @param length int 账号字符长度
     * @return int 输出的分组数
     */
    public static int groupCount(int length) {

        // Counts the separators needed: 16 characters gives 16/4-1 = 3, since a full last group
        // needs no trailing space, while 18 characters gives 18/4 = 4.
        return (length % 4) == 0 ? (length / 4 - 1) : (length / 4);
    }

    /**
     * 格式化银行账号
     *
     * @param cardNumber
     * @return
     */
    public static String formatCardNumber(String cardNumber) {
        //字符串格式化,存放格式化之后的银行卡号
        String formated = "";
        //为了防止NullPointerExecption
        if (cardNumber == null || cardNumber.trim().length() == 0) {

        } else {
            //1.去除所有空格,形成一个新的卡号
            cardNumber = cardNumber.trim().replace(" ", "");
            //2.计算需要多少格式标识符
            int groupNumber = cardNumber.length() / 4;
            //3.计算除以4的余数
            int modNumber = cardNumber.length() % 4;
            //4.给予新卡号按照格式生成代表标示符
            //尾数部分无标示符,除余数外卡号全部标示符
            //平均4分1组，且最后一组不用+分隔号
            for (int i = 0; i < groupNumber; i++) {
                // A mask is built first, e.g. 19 characters give four "#### " groups plus "###",
                // i.e. "#### #### #### #### ###".
                formated += "#### ";
            }
            //除以4余数为0
            if (modNumber == 0) {
                //去掉末尾多余的空格
                formated = formated.substring(0, formated.length() - 1);
            } else {
                //有余数存在
                for (int i = 0; i < modNumber; i++) {
                    formated += "#";
                }
            }
            //5.根据格式标识符对卡号进行添加格式
            char[] formatePart = new char[formated.length()];
            //计数器
            int number = 0;
            for (int i = 0; i < formated.length(); i++) {
                if ('#' == formated.charAt(i)) {
                    // Each # in the mask takes the next character of the cleaned number, so the
                    // mask holds exactly as many # as the number has characters.
                    formatePart[i] = cardNumber.charAt(number);
                    number++;
                }else {
                    formatePart[i] = ' ';
                }
            }
            return String.valueOf(formatePart);
        }
        return "";
    }

    /**
     * 为EditText设置卡号输入格式化
     *
     * @param editText
     */
    public static synchronized void setupFormatting(EditText editText) {
        editText.setKeyListener(new DigitKeyListener());
        editText.addTextChangedListener(new GroupingTextWatcher(editText));
    }
}
