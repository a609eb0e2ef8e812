/*
 * Fetches pages of temporary-storage records and deletes a record through the server API, adapting
 * each response for the presenter's listener. The list call sends the page number it is given with
 * a fixed row count from CommonConstant and unwraps the container's rows before passing them on;
 * failures in both calls are forwarded unchanged.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;

public class ShowMarkUsedListModel implements ShowMarkUsedListContract.Model {

    @Override
    public void updateStoreRecordListFromServer(int page, MVPApiListener<List<TempStoreRecord>> mvpApiListener) {
        Parameter parameter = new Parameter();

        parameter.addParams("page", page);
        // The row count is the same for every page; the page number comes from the presenter,
        // whose first request is page 1.
        parameter.addParams("rows", CommonConstant.NEW_MODULE_LIST_ROWS);

        Api.get("api/v2/TempStore/TempStoreRecordApi/GetTempStoreRecordAsync", parameter, new MVPApiListener<TempStoreRecord.TempStoreRecordContainer>() {
            @Override
            public void onSuccess(TempStoreRecord.TempStoreRecordContainer result) {
                // Only the rows reach the presenter; anything else in the container is dropped
                // here.
                mvpApiListener.onSuccess(result.getRows());
            }

            @Override
            public void onFail(ErrorResult e) {
                mvpApiListener.onFail(e);
            }
        }, TempStoreRecord.TempStoreRecordContainer.class);
    }

    @Override
    public void deleteTempStoreRecord(int id,MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter();

        parameter.addParams("id", id);

        // Deletion is a POST carrying only the record id; the whole result is passed through so
        // the presenter can show its message.
        Api.post("api/v2/TempStore/TempStoreRecordApi/DeleteRecordAsync", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                mvpApiListener.onSuccess(result);
            }

            @Override
            public void onFail(ErrorResult e) {
                mvpApiListener.onFail(e);
            }
        }, BaseSuccessResult.class);
    }
}
