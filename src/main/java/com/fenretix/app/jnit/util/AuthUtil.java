/*
 * Signs a request string: the JSON text, stripped of surrogate characters, supplies phoneType and
 * version, while its characters in descending order are MD5-hashed with a fixed suffix, and the
 * joined string is hashed again.
 */
package com.fenretix.app.jnit.util;

import android.text.TextUtils;

import com.sm.kid.common.util.Md5Util;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthUtil{
    static{
        // Runs at class initialization, so a missing library fails the first use of either method.
        System.loadLibrary("alfJniTools");
    }
    public static String getSignCode(String tag, String rqtObject) {
        String result = rqtObject;
        // Null or empty input is returned unchanged.
        if(!TextUtils.isEmpty(rqtObject) ){
            // Strip surrogate characters, then build the characters in descending order
            String coreObject = rqtObject.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "");
            char[] arginfoArray = coreObject.toCharArray();
            Arrays.sort(arginfoArray);
            StringBuilder builder = new StringBuilder();
            for (int i = arginfoArray.length - 1; i >= 0; i--) {
                builder.append(arginfoArray[i]);
            }
            String rqtSortObject = new String(builder.toString());
            result = null;
            try {
                // Parsing uses the stripped text, not the sorted one; malformed JSON yields "Sign
                // Error".
                JSONObject jsonObject = new JSONObject(coreObject);
                String phoneType = jsonObject.optString("phoneType");
                // A missing version becomes NaN, which prints as "NaN".
                double version = jsonObject.optDouble("version");
                // For phoneType "android", version 2 and tag "login", this starts
                // "android_2.0^login@".
                String signBefore = phoneType + "_" + version + "^" + tag + "@" + Md5Util.md5lower(rqtSortObject + "secret");
                result = Md5Util.md5lower(signBefore);
                if(result == null) {
                    result = "Sign Error";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = "Sign Error";
            }
        }
        return result;
    }

    public native static String getSignCodeByNative(String tag, String rqtObject, String rqtSortObject);

}
