/*
 * Keeps an in-memory list of tasks whose GPS track is to be uploaded, built from two server list
 * requests, and groups those tasks by their gpstime value. initPollingEntity empties the list and
 * sends both requests; each success callback turns the returned beans into entities tagged with a
 * source type and the current user name, then replaces only that type's entries and regroups the
 * whole list into groupedMap. The task list and map are static and shared by all callers. The
 * replace-and-regroup path and the map getter are synchronized on the class, while the per-type
 * query and the clear in initPollingEntity are not. The class is also an xUtils table mapping.
 */
package com.seldetia.application.service;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OperationDispatch;
import com.seldetia.application.bean.SendBill;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PollingUploadGPSEntity")
public class PollingUploadGPSEntity {

    /**
     * Source type values stored in fromtype; an update replaces only the entries carrying the same
     * value, so the two sources never overwrite each other.
     */
    public static final int OPERATION = 1;
    public static final int SENDBILL = 2;

    //本地数据库id
    @Column(name = "z", isId = true, autoGen = true)
    public int z;
    //当前用户Username
    @Column(name = "username")
    public String username;
    /**
     * 任务来源
     * 1.操作单接车
     * 2.送货单
     */
    @Column(name = "fromtype")
    public int fromtype;
    //任务id
    @Column(name = "id", isId = false, autoGen = false)
    public int id;
    //轨迹上传时间
    @Column(name = "gpstime")
    public int gpstime;

    //按上传时间分组后的任务
    private static HashMap<Integer, List<PollingUploadGPSEntity>> groupedMap = new HashMap<>();

    /**
     * Returns the map object itself, which group clears and refills in place, so a held reference
     * shows later regroupings.
     */
    public static synchronized HashMap<Integer, List<PollingUploadGPSEntity>> getGroupedMap() {
        return groupedMap;
    }

    /**
     * Current tasks of both source types; group rebuilds groupedMap from this list alone.
     */
    private static List<PollingUploadGPSEntity> nowPollingUploadGPSEntityList = new ArrayList<>();

    //更新某个类型的任务列表
    public static synchronized void updateNewPollingUploadEntityList(List<PollingUploadGPSEntity> newArrayList, int type) {
        // The old entries are gathered before removal; removeAll matches with equals, which this
        // class does not override, so exactly those instances are removed. Example: 3 OPERATION
        // and 2 SENDBILL entries plus a new list of 4 SENDBILL leave 3 + 4 = 7 entries.
        List<PollingUploadGPSEntity> oldDatas = getNowPollingUploadGpsEntityListByType(type);
        //删除同类型的旧任务列表
        nowPollingUploadGPSEntityList.removeAll(oldDatas);
        nowPollingUploadGPSEntityList.addAll(newArrayList);
        //对任务进行分组
        group();
    }

    /**
     * Builds a fresh list on each call, empty when no entry has that type.
     */
    public static List<PollingUploadGPSEntity> getNowPollingUploadGpsEntityListByType(int type) {
        List<PollingUploadGPSEntity> datas = new ArrayList<>();
        for (PollingUploadGPSEntity pollingUploadGPSEntity : nowPollingUploadGPSEntityList) {
            if (pollingUploadGPSEntity.fromtype == type)
                datas.add(pollingUploadGPSEntity);
        }
        return datas;
    }

    //对当前所有正在运行的任务进行分组
    private static void group() {
        // Clearing first means a gpstime that no task still has leaves no empty group behind.
        groupedMap.clear();
        for (PollingUploadGPSEntity task : nowPollingUploadGPSEntityList) {
            int gpsTime = task.gpstime;
            //对gpstime分组
            if (!groupedMap.containsKey(gpsTime)) {
                ArrayList<PollingUploadGPSEntity> groupedPollingUploadGPSEntityList = new ArrayList<>();
                groupedMap.put(gpsTime, groupedPollingUploadGPSEntityList);
            }
            List<PollingUploadGPSEntity> entityList = groupedMap.get(gpsTime);
            if (entityList != null) {
                entityList.add(task);
            }
        }
    }

    /**
     * The clear runs before either request is sent, so a source whose request fails stays absent
     * from the list until a later successful load.
     */
    public static void initPollingEntity() {
        nowPollingUploadGPSEntityList.clear();
        getOperationTransferList();
        getSendBillList();
    }

    /**
     * Only the first page of MODULE_LIST_ROWS rows is requested, so tasks beyond it are not
     * tracked.
     */
    public static void getSendBillList() {
        Parameter parameter = new Parameter()
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS)
                .addParams("page", 1);
        Api.getDataList("api/v2/StoreOut/SendItemFilterForApp/List", parameter, new MVPApiListener<List<SendBill>>() {
            @Override
            public void onSuccess(List<SendBill> data) {
                updateSendBillPollingEntityList(data);
            }

            // Failure is ignored, leaving this source's current entries as they are.
            @Override
            public void onFail(ErrorResult result) {
            }
        }, SendBill.class);

    }

    public static void getOperationTransferList() {
        Parameter parameter = new Parameter()
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS)
                .addParams("page", 1);
        Api.getDataList("api/v2/Operation/OperationForApp/GetTransferList", parameter, new MVPApiListener<List<OperationDispatch>>() {
            @Override
            public void onSuccess(List<OperationDispatch> data) {
                updateOperationDispatchPollingEntity(data);
            }

            @Override
            public void onFail(ErrorResult result) {
            }
        }, OperationDispatch.class);
    }


    public static void updateSendBillPollingEntityList(List<SendBill> data) {
        // A null result returns early, so tasks of this type from the last successful
        // load are not removed.
        if (data == null)
            return;
        String uName = Preferences.getUserName();
        ArrayList<PollingUploadGPSEntity> gpsEntities = new ArrayList<>();
        for (SendBill sendBill : data) {
            PollingUploadGPSEntity pollingUploadGPSEntity = new PollingUploadGPSEntity();
            pollingUploadGPSEntity.id = sendBill.Id;
            pollingUploadGPSEntity.username = uName;
            pollingUploadGPSEntity.fromtype = SENDBILL;
            //json字符串转int
            try {
                // Integer.parseInt throws on null as well as on non-numeric text. Example: "30"
                // gives 30, while "abc" or null gives Integer.MAX_VALUE, so all such tasks share
                // one group under that key.
                pollingUploadGPSEntity.gpstime = Integer.parseInt(sendBill.GPSTime);
            } catch (Exception e) {
                //如果转换失败,进入此处,置极大值以避免在同一子分组中
                pollingUploadGPSEntity.gpstime = Integer.MAX_VALUE;
            }
            gpsEntities.add(pollingUploadGPSEntity);
        }
        // Replaces only SENDBILL entries; OPERATION entries are kept.
        updateNewPollingUploadEntityList(gpsEntities, SENDBILL);
    }

    public static void updateOperationDispatchPollingEntity(List<OperationDispatch> data) {
        // Same rule as the send bill path: a null result leaves this source's previous entries in
        // place.
        if (data == null)
            return;
        String uName = Preferences.getUserName();
        ArrayList<PollingUploadGPSEntity> gpsEntities = new ArrayList<>();
        for (OperationDispatch operationDispatch : data) {
            PollingUploadGPSEntity pollingUploadGPSEntity = new PollingUploadGPSEntity();
            pollingUploadGPSEntity.id = operationDispatch.Id;
            pollingUploadGPSEntity.username = uName;
            pollingUploadGPSEntity.fromtype = OPERATION;
            try {
                pollingUploadGPSEntity.gpstime = operationDispatch.GPSTime;
            } catch (Exception e) {
                pollingUploadGPSEntity.gpstime = Integer.MAX_VALUE;
            }
            gpsEntities.add(pollingUploadGPSEntity);
        }
        // Replaces only OPERATION entries; SENDBILL entries are kept.
        updateNewPollingUploadEntityList(gpsEntities, OPERATION);
    }

}
