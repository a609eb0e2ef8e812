/*
 * Shows the temp-store replace bills fetched from the server in a two-pane list, with the bill
 * code on the left and detail columns on the right, both backed by one shared list. On bind it
 * listens for upload-finished events, prepares a local type table, and then loads the list either
 * plainly or with an automatic jump to a bill code passed in the arguments. Every load goes
 * through refreshAndAutoJump into updateStoreRecordListFromServer, which replaces the shared list,
 * prunes local records and re-marks the last uploaded item. A tap opens the scan screen or the
 * replace-product screen, depending on Status, and a long press offers delete.
 */
package com.seldetia.application.function.tempstorage.replace.apply;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.function.tempstorage.markused._dao.ItemListDao;
import com.seldetia.application.function.tempstorage.markused.create_update.head.ShowMarkUsedListModel;
import com.seldetia.application.function.tempstorage.markused.create_update.head.ShowMarkUsedListPresenter;
import com.seldetia.application.function.tempstorage.markused.stocktake.ScanByTypePandectActivity;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.IOTask;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 展示换货申请的替换单筛选列表
 */
public class ShowReplaceListFragment extends BaseListFragment<ShowMarkUsedListPresenter, ShowMarkUsedListModel, TempStoreRecord, TempStoreRecord> {

  /**
   * Shared by both panes and replaced wholesale on each fetch; a delete removes entries from it,
   * and the list is recycled in onDestroy.
   */
  private final List<TempStoreRecord> mTempStoreRecordList = new ArrayList<>();
  /**
   * 跳转到已有的任务
   */
  private String mTaskJumpBillCode;
  /**
   * 已上传条目的id，刷新后对应条目标记为已有任务状态
   */
  private int mHaveUploadItemId;
  /**
   * 单据类型
   */
  private int mBillType = TempStoreScanResult.BILLTYPE.TEMPSTOREREPLACE;

  @Override
  public void onDestroy() {
    super.onDestroy();
    RecycleUtils.recycleCollection(mTempStoreRecordList);
  }

  @Override
  public void initData() {

  }

  @Override
  protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
    // Nine columns, so the initial capacity matches; each entry pairs a header label with the
    // TempStoreRecord field name used for that column.
    ArrayList<NestedRecyclerView.ItemColumnView> viewArrayList = new ArrayList<>(9);
    viewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
    viewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
    viewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
    viewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
    viewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.unit), "HospitalName"));
    viewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.department), "HospitalDepartName"));
    viewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator), "Operator"));
    viewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.update_time), "UpdatedTime"));
    viewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
    return viewArrayList;
  }

  @Override
  public void afterBind() {
    // 监听上传任务完成
    RxBus.getInstance()
            .toObservable(this, UpdateListAction.class)
            .filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.TEMPSTOREREPLACE)
            .subscribe(updateListAction -> {
              // Only TEMPSTOREREPLACE events reach here. The id is kept so that the next fetch,
              // which replaces every object, can mark that item again, and it is also marked at
              // once in the current rows.
              mHaveUploadItemId = updateListAction.getInta();
              for (TempStoreRecord tempStoreRecord :
                      getRightRvList()) {
                if (tempStoreRecord.getId() == mHaveUploadItemId) {
                  tempStoreRecord.Status = 1;
                }
              }
              // With needJump the matching record opens the scan screen; without it the matching
              // record opens the replace-product screen.
              refreshAndAutoJump(updateListAction.needJump, updateListAction.Id);
            });
    // 创建条目类型表
    RxJavaUtil.doInIOThread(new IOTask<Integer>(1) {
      @Override
      public void doInIOThread() {
        DbManager dbManager = ZDB.getDbManager();
        try {
          //条目类型: 0待查 1已用 2未用
          dbManager.execNonQuery("CREATE TABLE if not exists  TempStoreScanType (id int PRIMARY KEY,Name string)");
          dbManager.execNonQuery("INSERT INTO TempStoreScanType values (0,'待查')");
          dbManager.execNonQuery("INSERT INTO TempStoreScanType values (1,'已用')");
          dbManager.execNonQuery("INSERT INTO TempStoreScanType values (2,'未用')");
        } catch (DbException e) {
          e.printStackTrace();
        }
      }
    });
    // A "bill_code" argument switches the first load into jump mode: refreshAndAutoJump(true, -1)
    // then searches by code instead of by id.
    final Bundle intentBundle = getArguments();
    if (intentBundle != null) {
      mTaskJumpBillCode = intentBundle.getString("bill_code");
    }
    if (TextUtils.isEmpty(mTaskJumpBillCode)) {
      onReload(null);
    } else {
      refreshAndAutoJump(true, -1);
    }
  }


  @Override
  public int getLeftRvItemLayoutId() {
    return R.layout.item_singlebox;
  }

  @Override
  public void convertLeftRvItem(ViewHolder holder, final TempStoreRecord tempStoreRecord, int position) {
    // The left pane shows only the bill code; its header label is set in initLeftRvHead.
    holder.setText(R.id.tv, tempStoreRecord.getCode());
  }

  @Override
  public void initRightRvHead(View headView) {

  }

  @Override
  public int getRightRvItemLayoutId() {
    return R.layout.item_layout_empty_container;
  }

  @Override
  public void convertRightRvItem(ViewHolder holder, final TempStoreRecord tempStoreRecord, int position) {
    final View containerView = holder.getView(R.id.container);
    // The right pane uses a generic container, and ViewUtil fills it from the record.
    ViewUtil.viewAutoBindData(containerView, R.id.container, tempStoreRecord);
  }

  @Override
  public void onContentItemClick(View c, RecyclerView.ViewHolder v, int p, TempStoreRecord data) {
    // Status 1 is set here only for the item reported by an upload event. Those records go to the
    // replace-product screen and the rest go to the scan screen first.
    if (data.Status != 1) {
      gotoStockTakeScanActivity(data);
    } else {
      gotoReplaceProductActivity(data);
    }
  }

  @Override
  public boolean onContentItemLongClick(View c, RecyclerView.ViewHolder v, int p, TempStoreRecord data) {
    showOptionPopWindow(c, data);
    // Returns true to report the long press as handled.
    return true;
  }

  @Override
  public void initLeftRvHead(View headView) {
    TextView tv = (TextView) headView.findViewById(R.id.tv);
    tv.setText(getStringByRes(R.string.bill_code));
    clickChangeColumnOrder(tv);
  }

  @Override
  public List<TempStoreRecord> getRightRvList() {
    // Both panes return the same instance, so row i on the left and row i on the right always
    // describe the same record.
    return mTempStoreRecordList;
  }

  @Override
  public List<TempStoreRecord> getLeftRvList() {
    return mTempStoreRecordList;
  }

  public void showOptionPopWindow(final View clickView, final TempStoreRecord data) {

    List<LongClickFunction> functions = new ArrayList<>();
    // The only pop-up option deletes after a confirm dialog. deleteTempStoreRecord has already
    // removed the record from the shared list before this success callback runs, so the refresh
    // shows it gone.
    functions.add(new LongClickFunction(1, getStringByRes(R.string.delete), clickView1 -> {
      showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, data.getCode()),
              (MaterialDialog.SingleButtonCallback) (dialog, which) -> deleteTempStoreRecord(data.getId(), new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult okResult) {
                  dismissProgressDialog();
                  msgToast(okResult.getOkMsg());
                  refreshRecyclerView();
                }

                @Override
                public void onFail(ErrorResult error) {
                  msgToast(error.getErrorMsg());
                }
              }));
    }));

    LongClickShowPop pop = new LongClickShowPop(clickView.getContext(), functions);
    LongClickShowPop.showPopWindows(pop, clickView);
  }

  @Override
  public void onReload(View view) {
    refreshAndAutoJump(false, -1);
  }

  /*=======================以下是直接跳转至任务的流程=======================*/

  /**
   * 刷新列表并根据需求跳转至对应的任务
   */
  @Override
  protected void refreshAndAutoJump(boolean needJump, int Id) {
    if (needJump) {
      // Jump mode picks a record to open in the scan screen after the list is reloaded.
      updateStoreRecordListFromServer(new MVPApiListener<List<TempStoreRecord>>() {
        @Override
        public void onSuccess(List<TempStoreRecord> fetchedStoreRecordList) {
          TempStoreRecord jumpTempStoreRecord = null;
          // 1.刷新列表
          refreshRecyclerView();
          // 2.筛选出需要跳转的任务，条件有两个，选中的id（即tempStoreRecord中的id） 和 任务与显示单据号相同
          for (TempStoreRecord tempStoreRecord1 : fetchedStoreRecordList) {
            // An Id other than -1 matches by record id. With -1 the search matches by the stored
            // bill code: for example, with code "A1" the record whose getCode() is "A1" is chosen,
            // and the code is cleared so that later refreshes do not jump again.
            if (Id != -1) {
              if (tempStoreRecord1.getId() == Id) {
                jumpTempStoreRecord = tempStoreRecord1;
                break;
              }
            } else {
              if (!TextUtils.isEmpty(mTaskJumpBillCode) &&
                      TextUtils.equals(mTaskJumpBillCode, tempStoreRecord1.getCode())) {
                jumpTempStoreRecord = tempStoreRecord1;
                // 单据号只用于一次跳转
                mTaskJumpBillCode = null;
                break;
              }
            }
          }

          // 3.只有单头状态未完成时才跳转
          if (jumpTempStoreRecord != null) {
            // Any WfStatus other than 99 proceeds to the scan screen; 99 only shows a toast.
            if (jumpTempStoreRecord.getWfStatus() != 99) {
              gotoStockTakeScanActivity(jumpTempStoreRecord);
            } else {
              msgToast("当前单头状态不正确");
            }
          }
        }

        @Override
        public void onFail(ErrorResult error) {
          // A failed fetch in jump mode also posts a FinishAction with CREATE_MARKUSED before
          // showing the error.
          RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_MARKUSED));
          msgToast(error.getErrorMsg());
        }
      });
    } else {
      // From onReload the Id is -1, so normally no record matches and this only refreshes. With a
      // real id from an upload event, the matching record opens the replace-product screen.
      updateStoreRecordListFromServer(new MVPApiListener<List<TempStoreRecord>>() {
        @Override
        public void onSuccess(List<TempStoreRecord> okResult) {
          // 1.刷新列表
          refreshRecyclerView();
          TempStoreRecord tempStoreRecord = null;
          for (TempStoreRecord tempStoreRecord1 : okResult) {
            if (tempStoreRecord1.getId() == Id) {
              tempStoreRecord = tempStoreRecord1;
              break;
            }
          }
          if (tempStoreRecord != null) {
            if (tempStoreRecord.getWfStatus() != 99) {
              gotoReplaceProductActivity(tempStoreRecord);
            } else {
              msgToast("当前单头状态不正确");
            }
          }
        }

        @Override
        public void onFail(ErrorResult error) {
          msgToast(error.getErrorMsg());
        }
      });
    }
  }

  /**
   * 跳转到扫码界面
   */
  private void gotoStockTakeScanActivity(Parcelable parcelable) {
    // A null argument is ignored, so a failed search never starts the screen.
    if (parcelable == null) {
      return;
    }
    final Bundle headBundle = new Bundle();
    final TempStoreRecord tempStoreRecord = ((TempStoreRecord) parcelable);
    headBundle.putParcelable("parcelable_bean", tempStoreRecord);

    // Set before wrapShowHeadObjBundle so that the "TypeName" entry in titles1 has a value to
    // show.
    tempStoreRecord.TypeName = "暂存更新申请单";

    // 表头显示的字段
    ArrayList<SingleStringMap> titles1 = new ArrayList<>();
    titles1.add(new SingleStringMap("Code", "单号:", 1, true));
    titles1.add(new SingleStringMap("BillDate", "单据日期:", 1, true));
    titles1.add(new SingleStringMap("TypeName", "单据类型:", 0));

    // 表头显示的字段
    ArrayList<SingleStringMap> titles2 = new ArrayList<>();
    titles2.add(new SingleStringMap("CompanyName", "公司:"));
    titles2.add(new SingleStringMap("ServiceName", "业务单元:"));

    // titles1 and titles2 list the record fields shown in the head area of the next screen.
    BaseDetailListToolbarActivity.wrapShowHeadObjBundle(headBundle,
            tempStoreRecord, titles1, titles2);

    // These extras configure ScanByTypePandectActivity for this bill type and record; the record
    // itself is put again under the same key.
    headBundle.putInt("bill_type", mBillType);
    headBundle.putInt("stock_take_id", tempStoreRecord.getId());
    headBundle.putParcelable("parcelable_bean", tempStoreRecord);
    headBundle.putInt("jump_from", 2);
    headBundle.putInt("scan_type", 5);
    headBundle.putBoolean("is_temp_store_replace_scan", true);
    ActivityUtils.startActivity(headBundle, ScanByTypePandectActivity.class);
  }

  private void gotoReplaceProductActivity(TempStoreRecord tempStoreRecord) {
    if (null == tempStoreRecord) {
      return;
    }
    // Records that are null are skipped before the activity helper is called.
    ReplaceProductActivity.jump(this, tempStoreRecord);
  }

 /*=======================以下是与获取数据和删除任务相关的api=======================*/

  /**
   * 删除某个任务
   *
   * @param id              任务对应的id
   * @param taskApiListener 任务对应的监听
   */
  public void deleteTempStoreRecord(final int id, final MVPApiListener<BaseSuccessResult> taskApiListener) {
    // The record id is sent as a string form parameter.
    final String uriDelete = "api/v2/TempStore/TempStoreInitApi/DeleteInitAsync";
    Parameter parameter = new Parameter();
    parameter.addParams("id", String.valueOf(id));
    Api.post(uriDelete, parameter, new MVPApiListener<BaseSuccessResult>() {
      @Override
      public void onSuccess(BaseSuccessResult okResult) {
        // The matching record is removed from the shared list before success is forwarded, so the
        // caller only needs to redraw. A failure leaves the list untouched.
        for (int i = 0; i < mTempStoreRecordList.size(); i++) {
          TempStoreRecord temp = mTempStoreRecordList.get(i);
          if (temp.getId() == id) {
            mTempStoreRecordList.remove(temp);
          }
        }
        taskApiListener.onSuccess(okResult);
      }

      @Override
      public void onFail(ErrorResult error) {
        taskApiListener.onFail(error);
      }
    }, BaseSuccessResult.class);
  }


  /**
   * 将暂存单头列表更新为服务器数据
   *
   * @param apiListener 外部拿到修改后的暂存单头列表后的回调
   */
  public void updateStoreRecordListFromServer(final MVPApiListener<List<TempStoreRecord>> apiListener) {
    final String uri = "api/v2/TempStore/TempStoreInitApi/GetTempStoreInitAsync";
    // Only page 1 is requested, with CommonConstant.MODULE_LIST_ROWS rows, so records past that
    // count are not loaded.
    Api.get(uri, new Parameter().addParams("page", 1)
                    .addParams("rows", CommonConstant.MODULE_LIST_ROWS),
            new MVPApiListener<TempStoreRecord.TempStoreRecordContainer>() {
              @Override
              public void onSuccess(TempStoreRecord.TempStoreRecordContainer tempStoreRecordContainer) {
                // The shared list is cleared and refilled with the server rows, so any earlier
                // Status marks are lost until the loop below runs.
                mTempStoreRecordList.clear();
                mTempStoreRecordList.addAll(tempStoreRecordContainer.getRows());
                // 删除本地的无效记录
                ItemListDao.deleteInValideRecord(ShowReplaceListFragment.this, getRightRvList(), mBillType);
                // The caller's callback, which redraws and may jump, runs before the mark loop
                // below. It receives the same row objects that were added to the shared list.
                apiListener.onSuccess(tempStoreRecordContainer.getRows());

                // 已上传的条目设置为已有任务的状态
                for (TempStoreRecord temp : mTempStoreRecordList) {
                  // Re-applies the upload mark to the fresh object that has the last uploaded id.
                  if (temp.getId() == mHaveUploadItemId) {
                    temp.Status = 1;
                  }
                }
              }

              @Override
              public void onFail(ErrorResult error) {
                // Failures are passed on unchanged and leave the current list as it was.
                apiListener.onFail(error);
              }
            }, TempStoreRecord.TempStoreRecordContainer.class);
  }
}
