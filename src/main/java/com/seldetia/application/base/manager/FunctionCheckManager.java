/*
 * Decides whether a server call, described by a JSON function record, may go ahead: a BlockUp flag
 * of true rejects it, otherwise its Controller must match one in a per-user function list.
 * saveServerGetFunction fills a static in-memory cache and writes the same list to Preferences as
 * JSON. getServerFunctionList reloads from Preferences while the cache is empty, and
 * clearServerFunctionList empties only the cache.
 */
package com.seldetia.application.base.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.util.common.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能权限管理
 */
public class FunctionCheckManager {

    //功能权限检查总开关
    private static boolean openFunctionCheck = true;
    //接口服务权限列表
    private static List<CommonApi.Function> serverFunctionList = new ArrayList<>();

    /**
     * @describe(功能描述) ： 服务权限校验 {"Controller":"HospitalTransferOrdersMobile","Action":"GetHospitalTransferOrdersList","Key":"GB00004","Memo":"","BlockUp":false}
     */
    public static boolean checkFunctionValid(JSONObject data) {

        //功能权限检查的功能总开关未打开
        if (!openFunctionCheck) return true;

        // Only Controller and BlockUp are read, so Action and Key play no part. BlockUp is tested
        // before the blank check, so a blocked record fails even without a Controller.
        String controller = data.getString("Controller");
        Boolean blockUp = data.getBoolean("BlockUp");
        //接口方法被禁用
        if (blockUp != null && blockUp) {
            return false;
        }

        if (StringUtils.isTrimEmpty(controller)) return true;

        // Both sides are trimmed and compared ignoring case, so " hospitaltransferordersmobile"
        // matches "HospitalTransferOrdersMobile". With an empty list the loop never runs and every
        // non-blank Controller fails.
        for (CommonApi.Function f : getServerFunctionList()) {
            if (controller.trim().equalsIgnoreCase(f.Controller.trim())) {
                return true;
            }
        }
        return false;

    }

    /**
     * @describe(功能描述) ： 是否需要进行功能权限校验 {"Controller":"HospitalTransferOrdersMobile","Action":"GetHospitalTransferOrdersList","Key":"GB00004","Memo":"","IgnoreCheckPermission":false}
     */
    public static boolean checkIgnoreCheckPermission(JSONObject data) {
        return data.getBooleanValue("IgnoreCheckPermission");
    }

    /**
     * @describe(功能描述) ： 持久化保存服务端的权限数据
     */
    public static void saveServerGetFunction(List<CommonApi.Function> serverGetFunctionList) {
        serverFunctionList.clear();
        serverFunctionList.addAll(serverGetFunctionList);
        Preferences.put(getServerFunctionPreferencesName(), JSON.toJSONString(serverGetFunctionList));
    }

    /**
     * @describe(功能描述) ： 获取服务端的权限数据
     */
    public static List<CommonApi.Function> getServerFunctionList() {
        // While the cache is empty, each call reloads from Preferences. The returned list is the
        // shared cache itself.
        if (serverFunctionList.isEmpty()) {
            List<CommonApi.Function> result = JSON.parseArray(Preferences.getStringValue(getServerFunctionPreferencesName()), CommonApi.Function.class);
            if (result != null) {
                serverFunctionList.addAll(result);
            }
        }
        return serverFunctionList;
    }

    /**
     * @describe(功能描述) ： 清除服务端的权限数据
     */
    public static void clearServerFunctionList() {
        // Stored data stays in Preferences, so the next read reloads it under whichever user name
        // is current at that time.
        serverFunctionList.clear();
    }

    private static String getServerFunctionPreferencesName() {
        return Preferences.getUserName() + "SERVERFUNCTION";
    }
}
