// Stand-in for the afinal library's AjaxParams: form fields for FinalHttp.post.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    /**
     * Text fields only. afinal also takes files and sends them multipart.
     */
    public void put(String key, String value) {
        // 与 afinal 一样，忽略空值
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /** 表单编码（UTF-8）的请求体 */
    public String getParamString() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
