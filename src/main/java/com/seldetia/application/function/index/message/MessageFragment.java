/*
 * Shows the user's messages and keeps them in step with the server. messageEntityList is the
 * adapter's backing list, and onReload refills it in place from page one of the search endpoint,
 * then posts its size over RxBus for a badge. Tapping a message shows its content and marks it
 * read on the server, and the right toolbar item marks every listed message read. Each of these
 * paths ends by calling onReload, so the list is fetched again.
 */
package com.seldetia.application.function.index.message;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.ToolbarFragment;
import com.seldetia.application.bean.MessageEntity;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.UITask;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的消息
 */
@ContentView(R.layout.fragment_message)
public class MessageFragment extends ToolbarFragment {

    @ViewInject(R.id.rv)
    private RecyclerView rv;

    /**
     * Shared by the adapter and the reload, which replaces the list's contents rather than the
     * list itself so the adapter keeps seeing the same instance.
     */
    private List<MessageEntity> messageEntityList = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(messageEntityList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("我的消息");
        setRightItemText("全部已读");
        rv.setLayoutManager(new FixBugLinearLayoutManager(getActivity()));
        rv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        CommonAdapter adapter = new CommonAdapter<MessageEntity>(getActivity(), R.layout.item_mymessage, messageEntityList) {
            @Override
            protected void convert(ViewHolder holder, MessageEntity messageEntity, int position) {
                holder.setText(R.id.title, messageEntity.Title);
                holder.setText(R.id.Operator, messageEntity.Operator);
                holder.setText(R.id.CreatedTime, messageEntity.CreatedTime);
                // A Read value of 0 shows the unread label and icon; any other value shows the
                // read ones.
                holder.setText(R.id.type, messageEntity.Read == 0 ? "未读" : "已读");
                holder.setBackgroundRes(R.id.iv_read_status, messageEntity.Read == 0 ? R.drawable.message_noread : R.drawable.right);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                RxJavaUtil.doInUIThread(new UITask<String>() {
                    @Override
                    public void doInUIThread() {
                        // position indexes the shared list, which is the adapter's data, so it
                        // picks the tapped message.
                        MessageEntity messageEntity = messageEntityList.get(position);
                        ToastUtils.showShort(messageEntity.Content);
                        //标记成为已读状态
                        ReadMessage(messageEntity);
                    }
                });
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv.setAdapter(adapter);
        // The first load runs only after the adapter is attached, so the refilled list is shown by
        // notifyDataSetChanged.
        onReload(null);
    }

    /**
     * 根据消息id标记消息已读
     *
     * @param e
     */
    private void ReadMessage(MessageEntity e) {
        Parameter params = new Parameter();
        params.addParams("Id", e.Id);
        // Reloads after both success and failure, so the list is fetched again either way.
        Api.post("api/Information/Read", params, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult model) {
                onReload(null);

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                onReload(null);
            }
        }, BaseSuccessResult.class);

    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        Parameter params = new Parameter()
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS)
                .addParams("read", 2);
        Api.getDataList("api/Information/SearchResult", params, new MVPApiListener<List<MessageEntity>>() {
            @Override
            public void onSuccess(List<MessageEntity> list) {
                // Clears and refills in place rather than assigning a new list, which the adapter
                // would not see.
                messageEntityList.clear();
                messageEntityList.addAll(list);
                rv.getAdapter().notifyDataSetChanged();
                // The badge count is the number of entries on page 1 only; later pages are never
                // requested here.
                UpdateListAction updateListAction = new UpdateListAction(UpdateListAction.UPDATE_BADGE_MESSAGE);
                updateListAction.setInta(messageEntityList.size());
                RxBus.getInstance().post(updateListAction);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, MessageEntity.class);
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();

        showProgressDialog();
        // Collects the ids of the messages currently listed, so only messages on the loaded page
        // are marked. The ids are sent as a JSON array, for example [4,7] for two messages.
        List<Integer> idlist = new ArrayList<>();
        for (MessageEntity entity : messageEntityList) {
            idlist.add(entity.Id);
        }
        Api.postJsonStr("api/Information/ReadAll",
                JSON.toJSONString(idlist), new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult o) {
                        // Success reloads so the list and badge show the new read state; failure
                        // only shows the error.
                        onReload(null);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }
}
