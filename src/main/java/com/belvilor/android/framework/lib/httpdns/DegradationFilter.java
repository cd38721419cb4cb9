package com.belvilor.android.framework.lib.httpdns;

/**
 * 对于某些不满足HTTPDNS使用条件的URL，可以手工在应用层控制不使用HTTPDNS服务。
 */
public interface DegradationFilter {
    /**
     * @param hostName 请求服务的域名
     * @return true，表示该域名不使用httpdns。false，正常使用httpdns。
     */
    boolean shouldDegradeHttpDNS(String hostName);
}
