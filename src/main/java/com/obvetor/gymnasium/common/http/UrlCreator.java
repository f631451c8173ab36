/*
 * Joins a host and a path into a request URL by plain concatenation and logs the result.
 */
package com.obvetor.gymnasium.common.http;

import com.obvetor.gymnasium.common.helper.util.LogHelper;

public class UrlCreator {
    private static final String TAG = UrlCreator.class.getSimpleName();

    /**
     * 拼接请求地址
     *
     * @param hostUrl 服务器地址
     * @param apiName 接口路径
     * @return 完整请求地址
     */
    public static String createRequestUrl(String hostUrl, String apiName) {
        // No slash is added or removed, so the path must bring its own leading "/".
        String RequestUrl = hostUrl + apiName;
        LogHelper.logD(TAG, RequestUrl);
        return RequestUrl;
    }
}
