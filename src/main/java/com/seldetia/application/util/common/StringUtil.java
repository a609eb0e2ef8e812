/*
 * Stateless static helpers for strings: null and empty checks, splicing, two-decimal and grouped
 * number formatting, counting substrings, switching the case of the first letter, spacing and
 * splitting text into pieces. getSPColumnStrKey is the only one that reads shared state, using the
 * user name from Preferences to build per-user keys.
 */
package com.seldetia.application.util.common;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StringUtil {

    public static boolean isEmpty(String sStr) {

        // Whitespace-only strings count as non-empty here.
        if (sStr == null) {

            return true;
        }

        return sStr.isEmpty();
    }


    /**
     * 替换字符串中的部分字符
     * @param source 原始字符串
     * @param pos   替换的位置
     * @param len   替换的字符串长度
     * @param except    替换的字符串
     * @return  替换后的字符串
     */
    public static String replace(String source, int pos, int len, String except) {

        // Only a negative pos is guarded; pos and pos+len must lie within source or substring
        // throws. For example, replace("abcdef", 2, 3, "X") joins "ab", "X" and "f" into "abXf".
        if (pos < 0) {
            return source;
        }

        String head = source.substring(0, pos);
        String tail = source.substring(pos + len);

        return head + except + tail;
    }

    /**
     * 保留两位小数
     * @return (#0.00)格式的字符串
     */
    public static String format2Point(final double mDouble){
        // Always gives two decimals, with at least one integer digit: 3.14159 becomes "3.14" and
        // 0.5 becomes "0.50".
        return new DecimalFormat("#0.00").format(mDouble);
    }


    /**
     * 将字符串转换为千分位 如：在原字符串每3个数字之间加逗号(,)
     *
     * @param s 原始字符串
     * @return  转换后的字符串
     */
    public static String num2thousand00(String s) {

        if (isEmpty(s)) {

            return "0.00";
        }

        String result="0.00";
        // The Locale.US parser reads "," as grouping and "." as the decimal point, and it stops at
        // the first character it cannot parse. So "1234567.891" becomes "1,234,567.89", and text
        // that does not start with a number falls back to "0.00".
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

        try {

            Number number = numberFormat.parse(s);
            result = new DecimalFormat("#,##0.00").format(number);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return result;
    }

    //保留两位小数，不含小数点时返回0.00
    public static String removeDot00(String str) {
        String result="0.00";
        // Only strings with a dot after index 0 are formatted. Anything else, such as "12" or
        // ".5", returns "0.00". For example, "12.00" loses its trailing zeros to become "12.",
        // then its trailing dot to become "12", and is formatted as "12.00".
        if(str.indexOf(".")>0){
            //正则表达
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
            Double s = Double.parseDouble(str);
            result = new DecimalFormat("######0.00").format(s);
        }
        return result;
    }


    /**
     * 统计sub在str中出现的次数
     *
     * @param str 字符串
     * @param sub 要统计的字符串
     * @return 出现的次数
     */
    public static int occurTimes(String str, String sub) {
        //标识出现的次数
        int count = 0;
        //设置从索引0开始查找
        int start = -2;
        // The -2 sentinel makes the first search begin at index 0. Each later search starts one
        // position after the previous hit, so overlapping matches are counted: "aaa" contains "aa"
        // twice.
        while (start != -1) {
            if (start == -2) {
                start = -1;
            }
            //记录某字符串出现位置的索引，开始查找索引为0，每循环一次就从上一次查到的索引下一位开始
            start = str.indexOf(sub, start + 1);
            if (start != -1) {
                //每当出现一次，次数加1
                count++;
            }
        }
        return count;
    }

    /**
     * 获取字符串相反形式（首字母大小写互换）
     */
    public static String getOppositeString(String str)
    {
        // Null or empty input is returned unchanged. If the first character is not lowercase, such
        // as a digit, it goes to toLowerCaseFirstOne, which leaves non-letters as they are.
        if (TextUtils.isEmpty(str))
            return str;
        if (Character.isLowerCase(str.charAt(0)))
            return StringUtil.toUpperCaseFirstOne(str);
        else
            return StringUtil.toLowerCaseFirstOne(str);
    }

    /**
     * 首字母转小写
     */
    public static String toLowerCaseFirstOne(String s){
        // The string must be non-empty, because charAt(0) throws otherwise; the same applies to
        // toUpperCaseFirstOne.
        if(Character.isLowerCase(s.charAt(0)))
            return s;
        else
            return Character.toLowerCase(s.charAt(0))+s.substring(1);
    }
    /**
     * 首字母转大写
     */
    public static String toUpperCaseFirstOne(String s){
        if(Character.isUpperCase(s.charAt(0)))
            return s;
        else
            return Character.toUpperCase(s.charAt(0))+s.substring(1);
    }

    public static String getSPColumnStrKey(Object obj){
        if (obj == null) {
            return "";
        }
        // This produces keys such as "Foo_ColumnStr_bob" from the runtime simple class name and
        // the current user.
        return obj.getClass().getSimpleName()+"_ColumnStr_" + Preferences.getUserName();
    }

    /**
     * 判断字符串是否等于null或空 返回相应处理
     */
    public static String empty2Nothing(String str){
        // The literal text "null" is also replaced with "无".
        if (TextUtils.isEmpty(str) || TextUtils.equals("null",str)) {
            str = "无";
        }
        return str;
    }

    /**
     * 在每个字符后加空格
     */
    public static String stringJoinSpace(String sString) {
        if (StringUtils.isTrimEmpty(sString)) {
            return "";
        }

        char[] chars = sString.toCharArray();
        StringBuilder sBuilder = new StringBuilder();
        // A space is appended after every character, including the last, so "ab" becomes "a b ".
        for (char c: chars) {
            sBuilder.append(c);
            sBuilder.append(' ');
        }
        return sBuilder.toString();
    }

    /**
     * 字符串转数组
     */
    public static List<String> stringToList(String str) {
        // A space closes the current piece without a newline. A piece that reaches 20 bytes in the
        // default charset, or that ends at the last character, is added with "\n". So "ab cd"
        // gives "ab" and "cd\n", "ab " gives only "ab", and consecutive spaces add empty strings.
        // Multi-byte characters reach the limit in fewer characters.
        String rfidResult;
        char[] chars = str.toCharArray();
        List<String> result = new ArrayList<>();
        String s="";
        int n=0;
        for(char c : chars){
            n++;
            if(c==' '){
                rfidResult =s;
                result.add(rfidResult);
                s="";
            }else {
                s=s+c;
                if(s.getBytes().length>=20){
                    rfidResult=s+"\n";
                    result.add(rfidResult);
                    s="";
                }else if(chars.length==n){
                    rfidResult=s+"\n";
                    result.add(rfidResult);
                }
            }
        }
        return result;
    }

    /**
     * 去除字符串头尾的空格
     * @param str 原始字符串
     * @return 处理后的字符串
     */
    public static String getTrimString(String str) {
        // Null or whitespace-only input returns an empty string, never null.
        if (StringUtils.isTrimEmpty(str)) {
            return "";
        }
        return str.trim();
    }

}
