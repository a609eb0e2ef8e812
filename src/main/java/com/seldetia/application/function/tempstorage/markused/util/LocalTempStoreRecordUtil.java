/*
 * Static helpers over lists of local temp-store records and comparison results: two linear lookups
 * by barcode or id, a pass that copies the previous scan's quantity onto new records and flags
 * exceptions, and sorts and flags that move unresolved items to the front. Every method except the
 * lookups changes the passed list or its elements in place and returns that same list, so callers
 * may ignore the return value.
 */
package com.seldetia.application.function.tempstorage.markused.util;

import com.seldetia.application.bean.ComparisonResult;
import com.seldetia.application.bean.LocalTempStoreRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalTempStoreRecordUtil {

    /**
     * 通过条码 从所有数据里面找到item
     * @param barCode
     * @param localtemplist
     * @return
     */
    public static LocalTempStoreRecord getLocalTempStoreRecordByBarCode(String barCode,List<LocalTempStoreRecord> localtemplist) {
        LocalTempStoreRecord bean = null;
        // Returns the first record whose barcode equals the argument; returns null when the list
        // is empty or nothing matches.
        for (int i = 0; i < localtemplist.size(); i++) {
            bean = localtemplist.get(i);
            if (bean.getBarCode().equals(barCode)) {
                return bean;
            }
        }
        return null;
    }


    public static LocalTempStoreRecord getLocalTempStoreRecordById(int id, List<LocalTempStoreRecord> localtemplist) {
        LocalTempStoreRecord bean = null;
        // Same scan as the barcode lookup, but by int id: the first match wins, and null comes
        // back if there is none.
        for (int i = 0; i < localtemplist.size(); i++) {
            bean = localtemplist.get(i);
            if (bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }



    public static List<LocalTempStoreRecord> getLocalTempStoreRecordByOldRecordList(List<LocalTempStoreRecord> NewRecoreList, List<LocalTempStoreRecord> oldtemplist) {
        LocalTempStoreRecord newRecoreBean = null;
        LocalTempStoreRecord oldRecoreBean = null;
        for (int i = 0; i < NewRecoreList.size(); i++) {
            newRecoreBean = NewRecoreList.get(i);
            //填充 上次扫码记录的 qty
            for (int j = 0; j < oldtemplist.size(); j++) {
                oldRecoreBean = oldtemplist.get(j);
                // There is no break after a match, so if several old records share a barcode, the
                // last one's quality is the one kept as the temp quantity.
                if (newRecoreBean.getBarCode().equals(oldRecoreBean.getBarCode())) {
                    newRecoreBean.setTempQuantity(oldRecoreBean.getQuality());
                }
            }
            // A record is only ever flagged here, never unflagged. Example: old quality 5 and new
            // quality 7 give temp quantity 5 and 7 > 5, so the record is flagged; new quality 4
            // would not be.
            if (newRecoreBean.getTempQuantity() == -1 || newRecoreBean.getQuality() > newRecoreBean.getTempQuantity()) {
                //如果没有上次记录 或者本次数量超过了上次数量 就标记为异常
                newRecoreBean.setException(true);
            }
        }

        return NewRecoreList;
    }

    /**
     * 将数据 根据 ISexception 字段排序  true 在前面
     * @param recordList
     * @return
     */
    public static List<LocalTempStoreRecord> sortRecordListByIsException(List<LocalTempStoreRecord> recordList){
        // Sorts a copy, then clears and refills the caller's list, so the caller's list object
        // ends up reordered in place.
        List<LocalTempStoreRecord> tempdata = new ArrayList<LocalTempStoreRecord>(recordList);
        // Collections.sort is stable, so records with the same exception flag keep their relative
        // order.
        Collections.sort(tempdata, new Comparator<LocalTempStoreRecord>() {
            @Override
            public int compare(LocalTempStoreRecord o1, LocalTempStoreRecord o2) {
                if(o2.isException()==true&&o1.isException()==false){
                    return 1;
                }else if(o2.isException()==false&&o1.isException()==true){
                    return -1;
                }else {
                    return 0;
                }
            }
        });

        recordList.clear();
        recordList.addAll(tempdata);
        return recordList;
    }


    /**
     * 按 网络数量和本地数量 是否相同进行排序
     * 相同的反而 不用再处理 所以扔到后面去
     * @param data
     * @return
     */
    public static List<ComparisonResult> sortComparisionResultByTotalAndNousedNum(List<ComparisonResult> data){
        // Sorts the caller's list in place, with mismatched items first and matched items last;
        // the sort is stable, so order within each group is kept.
        Collections.sort(data, new Comparator<ComparisonResult>() {
            @Override
            public int compare(ComparisonResult o1, ComparisonResult o2) {
                if(o1.getQuantity()==o1.getTotalQuantity()&&o2.getQuantity()!=o2.getTotalQuantity()){
                    return 1;
                }else if(o1.getQuantity()!=o1.getTotalQuantity()&&o2.getQuantity()==o2.getTotalQuantity()){
                    return -1;
                }else {
                    return 0;
                }
            }
        });

        return data;
    }


    public static List<ComparisonResult> getComparisonReusltListWithCheckHaveAdjusted(List<ComparisonResult> data){
        for (ComparisonResult item : data) {
            // Only ever sets the flag to true; an item already flagged stays flagged even if its
            // quantities differ.
            if(item.getQuantity()==item.getTotalQuantity()){
                item.setHaveAdjusted(true);
            }
        }
        return data;
    }
}
