/*
 * Gives a two-column list fragment its row layouts and data, for showing temp-storage transfer
 * apply items. Both columns read the same model list, so the left and right rows at one position
 * come from the same item.
 */
package com.seldetia.application.function.tempstorage.transfer.apply

import android.view.View
import com.seldetia.application.R
import com.seldetia.application.base.fragment.BaseListFragment
import com.seldetia.application.bean.TempStoreChangeApplyItem
import com.zhy.adapter.recyclerview.base.ViewHolder

//展示暂存转箱申请单list
class ShowTempStoreChangeApplyListFragmentKt: BaseListFragment<TempStoreTransferApplyPresenter, TempStoreTransferApplyModel, TempStoreChangeApplyItem, TempStoreChangeApplyItem>(), TempStoreTransferApplyContract.View{
    override fun afterBind() {

    }

    override fun initLeftRvHead(titleListHead: View?) {

    }

    override fun initRightRvHead(contentListHead: View?) {

    }

    override fun getLeftRvItemLayoutId(): Int {
        return R.layout.item_singlebox
    }

    override fun getRightRvItemLayoutId(): Int {
        return R.layout.fragment_show_tempstore_change_apply_list
    }

    /**
     * Rows come straight from mModel, so the model must fill tempStoreChangeApplyList before the
     * list is shown.
     */
    override fun getLeftRvList(): MutableList<TempStoreChangeApplyItem> {
        return mModel.tempStoreChangeApplyList
    }

    /**
     * This is the same list the left column uses, which keeps each right row paired with the left
     * row at its position.
     */
    override fun getRightRvList(): MutableList<TempStoreChangeApplyItem> {
        return mModel.tempStoreChangeApplyList
    }

    override fun convertLeftRvItem(
        titleViewHolder: ViewHolder?,
        item: TempStoreChangeApplyItem?,
        position: Int
    ) {
    }

    override fun convertRightRvItem(
        contentViewHolder: ViewHolder?,
        item: TempStoreChangeApplyItem?,
        position: Int
    ) {
    }

    override fun initData() {
    }

}
