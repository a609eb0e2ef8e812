/*
 * Switches the static API base address at runtime and records it. The new address becomes BASEPATH
 * and is saved as the current one. Unless it is already known, it is also appended to a persisted
 * list of addresses.
 */
package com.seldetia.application.api;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.R;
import com.seldetia.application.base.App;
import com.seldetia.application.util.common.Preferences;

import java.util.List;

public final class Api extends BaseApi {
    public static String BASEPATH = "https://api-host.example/";
    public static String BASEPATH_STATISTICS = "https://stats-host.example/";

    public static void changeBasePath(String url) {
        // The address is trimmed before the slash is appended, so " host " becomes "host/".
        url = url.trim();
        if (!url.endsWith("/")) url += "/";
        BASEPATH = url.trim();
        Preferences.setNowIP(url);

        // The list grows only with addresses found neither in the built-in resource array nor
        // among the saved names. A match in either returns early, after BASEPATH and the current
        // address have already been updated.
        String[] default_ip_list = App.getAppContext().getResources().getStringArray(R.array.default_ip_list);
        List<BaseBean> ipList = JSON.parseArray(Preferences.getSavedIpListJsonStr(), BaseBean.class);
        for (String s : default_ip_list) {
            if (s.equals(url.trim())) return;
        }
        for (BaseBean baseBean : ipList) {
            if (baseBean.getName().equals(url.trim())) return;
        }
        // New entries get id 0, and the whole list is re-serialised to JSON and written back.
        ipList.add(new BaseBean(0, url.trim()));
        Preferences.setSavedIpListJsonStr(JSON.toJSONString(ipList));
    }
}
