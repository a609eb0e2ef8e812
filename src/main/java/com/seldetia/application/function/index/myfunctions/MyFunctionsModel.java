/*
 * Builds the grouped function menu from a JSON raw resource. Each group's entries are filtered
 * through FunctionCheckManager and turned into MyFunction objects, with icon ids and target
 * classes resolved by name. The results are grouped under their titles in JSON order. Entries
 * whose names match the recently used list are also gathered into a leading "最常使用" group, and
 * their use counts are copied over. An entry with no Class becomes a container: clicking it builds
 * tab fragments from its permitted ChildFunction entries, registers them with TabFragmentManager
 * under FunctionCode, and opens BaseTabActivity.
 */
package com.seldetia.application.function.index.myfunctions;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.base.fragment.BaseFragment;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.base.manager.TabFragmentManager;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.function.scan.ShowCodeActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.common.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyFunctionsModel  implements MyFunctionsContract.Model{
    /**
     * Built maps keyed by raw resource id; each build replaces any earlier map stored for the same
     * id.
     */
    private static SparseArray<Map<String, List<MyFunction>>> moduleMap = new SparseArray<>();

    @Override
    public  Map<String, List<MyFunction>> getFunctionMap(List<MyFunction> recentlyUseFunctionList, int id){
        // Parses the resource again on every call; it does not read the moduleMap cache.
        return getLocalFunctionMap(recentlyUseFunctionList, id);
    }


    /**
     * 获取本地功能列表
     *
     * @return 一个Map, key为分组标题，值为该分组下可用的功能列表；
     * 第一项"最常使用"收集最近使用过的功能。
     */
    private static Map<String, List<MyFunction>> getLocalFunctionMap(List<MyFunction> recentlyUseFunctionList, int resId) {
        // LinkedHashMap keeps insertion order, so "最常使用" stays first and the other groups follow
        // in JSON order.
        Map<String, List<MyFunction>> functionMap = new LinkedHashMap<>();
        List<MyFunction> recentlyUseFunctions = new LinkedList<>();
        // The list is put into the map empty and filled as groups are read, because the map holds
        // this same list object; the group is present even when nothing matches.
        functionMap.put("最常使用", recentlyUseFunctions);
        JSONArray jsonArray = JSON.parseArray(
                FileUtil.convertStreamToString(
                        App.getAppContext().getResources().openRawResource(resId))
        );
        int jsonArraySize = jsonArray.size();
        for (int i = 0; i < jsonArraySize; i++) {
            final JSONObject jsonObject = jsonArray.getJSONObject(i);
            List<MyFunction> functionList = new ArrayList<>();
            // The trimmed group name is stored in every MyFunction of this group.
            String functionName = StringUtil.getTrimString(jsonObject.getString("FunctionGroupName"));
            int resStrIcon = getIconResId(jsonObject.getString("TitleIcon"));
            JSONArray function = jsonObject.getJSONArray("Function");
            int size = function.size();
            for (int j = 0; j < size; j++) {
                JSONObject functionJsonObject = function.getJSONObject(j);
                boolean isValid = FunctionCheckManager.checkFunctionValid(functionJsonObject);
                // An entry passes if it is valid or marked to skip the permission check;
                // RealHavePermission below records which of the two let it through.
                if (isValid || FunctionCheckManager.checkIgnoreCheckPermission(functionJsonObject)) {
                    String functionChildName = StringUtil.getTrimString(functionJsonObject.getString("Name"));
                    String resStr = StringUtil.getTrimString(functionJsonObject.getString("Icon"));
                    int resStrId = getIconResId(resStr);
                    String cls = StringUtil.getTrimString(functionJsonObject.getString("Class"));
                    // An empty or unresolvable Class gives ShowCodeActivity, so clsReflect is
                    // never null.
                    Class<?> clsReflect = getClassByName(cls);
                    String area = StringUtil.getTrimString(functionJsonObject.getString("Area"));
                    String controller = StringUtil.getTrimString(functionJsonObject.getString("Controller"));
                    MyFunction myFunction = new MyFunction(functionChildName, resStrId, resStr, clsReflect, functionName, resStrIcon);
                    myFunction.Area = area;
                    myFunction.Controller = controller;
                    myFunction.RealHavePermission = isValid;
                    String targetVc = StringUtil.getTrimString(functionJsonObject.getString("TargetVc"));
                    // TargetVcList is created lazily and stays null when neither this entry nor
                    // any permitted child supplies a target.
                    if (!StringUtils.isTrimEmpty(targetVc)) {
                        if (myFunction.TargetVcList == null) {
                            myFunction.TargetVcList = new ArrayList<>();
                        }
                        myFunction.TargetVcList.add(targetVc);
                    }

                    int id = functionJsonObject.getIntValue("FunctionId");
                    myFunction.setFunctionId(id);
                    // An entry without a Class is a container whose children open as tabs.
                    if (StringUtils.isTrimEmpty(cls)) {
                        // The tab list is built at click time, so the child permission checks are
                        // run again on each click.
                        myFunction.setOnClickListener(v -> setFunctionClickListener(functionJsonObject, functionChildName));
                        // Works as a flag: a container is listed only if at least one child passes
                        // the check; with three children and none passing, it is dropped.
                        int isShow = 0;
                        JSONArray childFunction = functionJsonObject.getJSONArray("ChildFunction");
                        int childFunctionSize = childFunction.size();
                        for (int k = 0; k < childFunctionSize; k++) {
                            JSONObject childFunctionJsonObject = childFunction.getJSONObject(k);
                             if (FunctionCheckManager.checkFunctionValid(childFunctionJsonObject) || FunctionCheckManager.checkIgnoreCheckPermission(childFunctionJsonObject)) {
                                 isShow = 1;
                                 if (myFunction.childAreaAndControllerList == null) {
                                     myFunction.childAreaAndControllerList = new ArrayList<>();

                                 }
                                 String areaName = StringUtil.getTrimString(childFunctionJsonObject.getString("Area"));
                                 String controllerName = StringUtil.getTrimString(childFunctionJsonObject.getString("Controller"));
                                 // Stored as "Area/Controller"; for example Area "A" and
                                 // Controller "B" give "A/B".
                                 myFunction.childAreaAndControllerList.add(areaName + "/" + controllerName);

                                 if (myFunction.TargetVcList == null) {
                                     myFunction.TargetVcList = new ArrayList<>();

                                 }
                                 String targetVcName = StringUtil.getTrimString(childFunctionJsonObject.getString("TargetVc"));
                                 // Unlike the parent's TargetVc, a child's value is added even
                                 // when it is empty.
                                 myFunction.TargetVcList.add(targetVcName);
                             }
                        }
                        if (isShow > 0) {
                            functionList.add(myFunction);
                        }
                        // Skips the add below, so a container is added only through the isShow
                        // check.
                        continue;
                    }
                    functionList.add(myFunction);
                }
            }
            // Matching is by function name. The break copies the first match's use count and adds
            // each function at most once, so recent entries follow group order, not use count.
            for (MyFunction f : functionList) {
                for (MyFunction mf : recentlyUseFunctionList) {
                    if (f.getFunctionName().equals(mf.getFunctionName())) {
                        f.setUseCount(mf.getUseCount());
                        recentlyUseFunctions.add(f);
                        break;
                    }
                }
            }
            String title = jsonObject.getString("Title");
            if (!functionList.isEmpty()) {
                // Falls back to the untrimmed FunctionGroupName when Title is missing. Empty
                // groups are left out, and a repeated title replaces the earlier group's list in
                // its original position.
                functionMap.put(title == null ? jsonObject.getString("FunctionGroupName") : title, functionList);
            }
        }
        if (!functionMap.isEmpty()) {
            moduleMap.put(resId, functionMap);
        }
        return functionMap;
    }

    /**
     * Builds one tab per permitted child, registers the list under FunctionCode, then opens the
     * tab activity.
     */
    private static void setFunctionClickListener(JSONObject functionJsonObject, String functionName) {
        int functionCode = functionJsonObject.getInteger("FunctionCode");
        JSONArray jsonArray = functionJsonObject.getJSONArray("ChildFunction");
        ArrayList<BaseTabActivity.FragmentFunction> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject f = jsonArray.getJSONObject(i);
            boolean ca = FunctionCheckManager.checkFunctionValid(f) || FunctionCheckManager.checkIgnoreCheckPermission(f);
            if (!ca) {
                continue;
            }
            String title = f.getString("Title");
            String rightText = f.getString("RightText");
            int rightIcon = getIconResId(f.getString("RightIcon"));
            String tartgetUrl = StringUtil.getTrimString(f.getString("Area")) + "/" + StringUtil.getTrimString(f.getString("Controller"));
            // If the resolved class is not a BaseFragment, the cast below throws
            // ClassCastException, which is caught, and that child is skipped.
            Class<?> fclass = getClassByName(f.getString("Class"));
            BaseFragment fragment;
            BaseTabActivity.FragmentFunction function;
            Boolean isShow = f.getBoolean("NeedShowChangeListModelTitle");
            try {
                fragment = (BaseFragment) fclass.newInstance();
                JSONArray bundleValue = f.getJSONArray("ExtBundle");
                // Each {key, value} pair is stored as a string argument; value 5 becomes "5", and
                // a missing value becomes "null".
                if ((bundleValue != null && bundleValue.size() > 0)) {
                    Bundle bundle = new Bundle();
                    for (int j = 0; j < bundleValue.size(); j++) {
                        JSONObject json = bundleValue.getJSONObject(j);

                        String key = json.getString("key");
                        String value = String.valueOf(json.get("value"));

                        bundle.putString(key, value);
                    }
                    fragment.setArguments(bundle);
                }

                // getIconResId returns -1 only for an empty name and a fallback icon otherwise, so
                // any named RightIcon takes this branch. The icon is preferred over RightText, and
                // a tab without either gets no right action.
                if (rightIcon > 0) {
                    Class<?> c = getClassByName(f.getString("ClickJumpClass"));
                    function = new BaseTabActivity.FragmentFunction(title, fragment, rightIcon, v -> {
                        // Opens ClickJumpClass from the tab's fragment.
                        JumpUtil.GotoActivity(fragment, c);
                    }, isShow);
                } else if (rightText == null || rightText.equals("")) {
                    function = new BaseTabActivity.FragmentFunction(title, fragment, isShow);
                } else {
                    Class<?> c = getClassByName(f.getString("ClickJumpClass"));
                    function = new BaseTabActivity.FragmentFunction(title, fragment, rightText, v -> {
                        JumpUtil.GotoActivity(fragment, c);
                    }, isShow);

                }
                // Same "Area/Controller" form as childAreaAndControllerList.
                function.TargetUrl = tartgetUrl;
                function.TargetVc = f.getString("TargetVc");
                JSONArray RightItemBean = f.getJSONArray("RightItemBean");
                if ((RightItemBean != null && RightItemBean.size() > 0)) {
                    List<BaseTabActivity.RightItemBean> list1 = new ArrayList<>();
                    for (int j = 0; j < RightItemBean.size(); j++) {
                        JSONObject json = RightItemBean.getJSONObject(j);
                        BaseTabActivity.RightItemBean item = new BaseTabActivity.RightItemBean();
                        item.Name = json.getString("Name");
                        // Each item copies two name/value pairs for the tab's list-mode switch.
                        item.value = json.getString("value");

                        item.Name2 = json.getString("Name2");
                        item.value2 = json.getString("value2");


                        list1.add(item);
                    }

                    function.changeModelTextList = list1;
                }
                list.add(function);
            } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
                e.printStackTrace();
            }
        }
        // Registered before launching so BaseTabActivity can look the tabs up by functionCode.
        TabFragmentManager.putFragmentFunction(functionCode, list);
        BaseTabActivity.gotoBaseTabActivity(App.getAppContext(), functionName, functionCode);

    }

    /**
     * Returns -1 for a null or empty name. Otherwise it looks up a drawable of that name in the
     * app package and falls back to R.mipmap.ic_temp1 when getIdentifier returns 0. It is
     * package-private because RecentlyUseAdapter calls it too.
     */
    static int getIconResId(String name) {
        if(name == null || name.equals("")) return -1;
        Context context = App.getAppContext();
        int resId = context.getResources().getIdentifier(
                name,
                "drawable",
                context.getPackageName());
        return resId == 0 ? R.mipmap.ic_temp1 : resId;
    }
    /**
     * Returns ShowCodeActivity for a null or empty name and for a class that cannot be loaded, so
     * callers always get a class.
     */
    private static Class<?> getClassByName(String cls){
        if(cls == null || cls.equals("")){
            return ShowCodeActivity.class;
        }
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return ShowCodeActivity.class;
        }
    }
}
