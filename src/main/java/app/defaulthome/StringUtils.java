/*
 * Validates user IDs, URL-encodes text and reads strings from views and resources. validateId
 * applies three checks in order: empty input, the RegexUtils character pattern, then a weighted
 * length within minLength..maxLength. It shows a Toast naming the first failure before returning
 * false.
 */
package app.defaulthome;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

    /**
     * ID长度范围
     */
    private static int minLength = 4;
    /**
     * Inclusive upper bound on the weighted length, paired with minLength as the inclusive lower
     * bound.
     */
    private static int maxLength = 12;


    /**
     * 验证ID
     *
     * @param text 需检查的用户输入
     * @return true：检查通过。false 不通过。
     */
    public static boolean validateId(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(context, "ID长度过短", Toast.LENGTH_SHORT).show();
            return false;
        }
        //字符串由数字、小写英文字母、大写英文字母、下划线、汉字五种字符组成。
        if (!RegexUtils.isValidId(text)) {
            Toast.makeText(context, "ID只能包含数字、大小写字母、下划线以及汉字", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Characters accepted by RegexUtils.isHalfWidth weigh 1 and every other character weighs
        // 2. Example: "ab_12" sums to 5 and passes; six full-width characters sum to 12 and pass,
        // while seven sum to 14 and fail.
        char[] chs = text.toCharArray();
        int sum = 0;
        for (char ch : chs) {
            if (RegexUtils.isHalfWidth(ch + ""))
                sum += 1;
            else
                sum += 2;
        }

        if (sum < minLength) {
            Toast.makeText(context, "ID长度过短", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (sum > maxLength) {
            Toast.makeText(context, "ID长度过长", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public static String urlEncode(String text) {
        String encodeText = "";
        // StringBuffer.append turns a null text into the four letters "null", which are then
        // encoded.
        StringBuffer buffer = new StringBuffer();
        buffer.append(text);

        try {
            //先使用UTF-8编码一次传入的字符串text
            encodeText = new String(buffer.toString().getBytes("UTF-8"));
            //再次编码成UTF-8格式
            encodeText = URLEncoder.encode(encodeText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the method returns whatever encodeText held, which is an
            // empty string if the first step failed.
            e.printStackTrace();
        }

        return encodeText;
    }


    /**
     * 获取TextView去除首尾空格的字符串。
     *
     * @param textView 特指不会返回{@code null}~
     */
    public static String getTextTrimmed(TextView textView) {
        return textView.getText().toString().trim();
    }

    public static boolean isEmpty(String string) {
        // A string of only whitespace counts as non-empty here.
        return string == null || string.length() == 0;
    }

    public static String getStringById(Context context, @StringRes int stringId) {
        return context.getResources().getString(stringId);
    }
}
