/*
 * Holds the entries scanned during one count together with two running tallies, a total quantity
 * and a count of expired entries. Both tallies change together as entries are added, and
 * clearTempStorageList resets them along with the list.
 */
package com.seldetia.application.function.index.countstore;

import android.text.TextUtils;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.StorageEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CountStoreModel implements CountStoreContract.Model {
    /**
     * Returned directly by getTempStorageList, so the screen's list is this same instance.
     */
    private List<StorageEntity> storageEntityList = new ArrayList<>();

    @Override
    public List<StorageEntity> getTempStorageList() {
        return storageEntityList;
    }


    @Override
    public void getStorageByBarCode(String barCode, MVPApiListener<StorageEntity> listener) {
        Api.get("api/CommAPI/ListProductByBarCode?barcode="+barCode, listener, StorageEntity.class);
    }

    @Override
    public void clearTempStorageList() {
        storageEntityList.clear();
        invalidNum = 0;
        totalNum = 0;
    }

    @Override
    public void addTempStorage(StorageEntity storageEntity) {
        storageEntityList.add(storageEntity);
        checkStorageValide(storageEntity);
        addTotalStorageNum(storageEntity);
    }

    private int invalidNum;
    private int totalNum;

    @Override
    public int getInvalidStorageNum() {

        return invalidNum;
    }

    @Override
    public int getTotalStorageNum() {

        return totalNum;
    }

    /**
     * Counts an entry as expired when its validdate is before now; this counts entries, not their
     * quantities.
     */
    private void checkStorageValide(StorageEntity storageEntity) {
        Date currentDate = new Date();
        if (currentDate.compareTo(storageEntity.getValiddate()) > 0) {
            invalidNum++;
        }
    }


    /**
     * An empty or null qty counts as one unit, and otherwise qty must be a decimal integer. For
     * example, qty "3" followed by an empty qty gives totalNum 4.
     */
    private void addTotalStorageNum(StorageEntity storageEntity) {

        if (TextUtils.isEmpty(storageEntity.getQty())) {
            totalNum += 1;
        } else {
            totalNum += Integer.parseInt(storageEntity.getQty());

        }

    }

}
