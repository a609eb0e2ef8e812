/*
 * Screen built on the shared condition form: it shows a hospital picker and a doctor picker, adds
 * a logo header, and uses the finish button to launch a scan. onFinishButtonClick starts the
 * scanner with request code 200. onActivityResult parses the scanned text as JSON for OpenId and
 * AppId, reads the selected person value from the condition list, and posts all three to the bind
 * endpoint, toasting the server's message. getCreateUrl returns null and createSuccess is empty,
 * so the base form's own create path is not used here.
 */
package com.seldetia.application.function.assist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.itguy.zxingportrait.CaptureActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.util.Glider;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.sellavio.PicViewerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseCreateActivity {

  /**
   * Both ids are filled from the scanned JSON in onActivityResult and sent as OpenID and AppID.
   * They are reset to null before each parse, so a failed parse cannot carry over a previous
   * scan's values.
   */
  private String openId;
  private String appId;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getFinishButton().setText("开始绑定相关信息");
    setTitle("关注示例科技");
  }

  /**
   * Builds the two pickers in display order. The hospital item gets its own list endpoint and an
   * empty NeedTagIds array, and the doctor item is set to select its first entry automatically.
   */
  @Override protected List<CreateConditionItem> initCreateConditionList() {
    List<CreateConditionItem> list = new ArrayList<>();

    CreateConditionItem createConditionItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
    createConditionItem.URL = "api/v1/CommAPI/GetHospitalsByUserExtend";
    createConditionItem.TitleLeftIconRes = R.drawable.selector_hospital;
    createConditionItem.NeedTagIds = new int[] {};
    createConditionItem.ConditionTitle = "医院:";
    list.add(createConditionItem);

    CreateConditionItem createConditionItem2 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospitalPerson);
    createConditionItem2.TitleLeftIconRes = R.drawable.selector_doctor;
    createConditionItem2.ConditionTitle = "医生:";
    createConditionItem2.isAutoSelectedFirst = true;
    list.add(createConditionItem2);

    return list;
  }

  @Override protected String getCreateUrl() {
    return null;
  }

  @Override protected void onNeedGetDataFromLocal(CreateConditionItem createConditionItem) {

  }

  /**
   * Request code 200 here must match the case in onActivityResult, which is where the scanned text
   * is handled.
   */
  @Override protected void onFinishButtonClick() {
    //获取openId
    JumpUtil.GotoActivityForResult(AboutUsActivity.this, CaptureActivity.class, new Bundle(), 200);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled or failed scan returns here without changing openId or appId and without showing
    // anything.
    if (resultCode != RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case 200:
        String resultString = data.getStringExtra("RESUTL_BUNLDE_KEY");

        openId = null;
        appId = null;
        // optString returns an empty string for a missing key, so a JSON object lacking OpenId or
        // AppId falls into the error branch below. A parse failure only logs and leaves both ids
        // null.
        try {
          JSONObject jsonObject = new JSONObject(resultString);
          openId = jsonObject.optString("OpenId");
          appId = jsonObject.optString("AppId");
        } catch (JSONException e) {
          e.printStackTrace();
        }

        // Example: the scanned text {"OpenId":"x"} parses, but appId is empty, so the scan view is
        // dismissed and the invalid-code toast is shown.
        if (TextUtils.isEmpty(resultString) || TextUtils.isEmpty(openId) || TextUtils.isEmpty(
          appId)) {
          dismissScan();
          ToastUtils.showShort("不是正确的二维码");
        } else {
          showProgressDialog();

          // Takes ParameterValue from the first condition item whose TagId is -5. If no item
          // matches, PersonID is sent as null.
          String personId = null;
          for (int i = 0; i < getCreateConditionList().size(); i++) {
            CreateConditionItem createConditionItem = (CreateConditionItem) getCreateConditionList().get(i);
            if (createConditionItem.TagId == -5) {
              personId = createConditionItem.ParameterValue;
              break;
            }
          }

          Parameter parameter = new Parameter();
          parameter.addParams("PersonID", personId)
            .addParams("OpenID", openId)
            .addParams("AppID", appId);

          // Both callbacks only toast the text carried in the server's result; no fields of this
          // screen change after the request.
          Api.post(URL_BIND_HOSPITAL_PERSON_WITH_WECHAT_ID,
            parameter,
            new MVPApiListener<BaseSuccessResult>() {
              @Override public void onSuccess(BaseSuccessResult data) {
                msgToast(data.getOkMsg());
              }

              @Override public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
              }
            }, BaseSuccessResult.class);
        }
        break;
      default:
        break;
    }
  }

  private static final String URL_BIND_HOSPITAL_PERSON_WITH_WECHAT_ID =
    "api/WeChat/LotterySave/SaveOpenID";

  @Override protected boolean isNeedNoteView() {
    return false;
  }

  @Override protected void createSuccess(String s, int i) {

  }

  @Override
  protected void initHeadAndFootContainer(LinearLayoutCompat toolBarContainer,
    LinearLayoutCompat actionBarContainer,
    LinearLayoutCompat holderContainer) {
    // The header layout is inflated twice. This copy goes into the toolbar container before the
    // base class sets up its containers, and only its logo image is filled in.
    View v1 = LayoutInflater.from(this).inflate(R.layout.activity_aboutus, toolBarContainer, false);
    toolBarContainer.addView(v1);

    super.initHeadAndFootContainer(toolBarContainer, actionBarContainer, holderContainer);
    getConditionContainer().setBackgroundColor(Color.WHITE);

    // The second copy is inserted two positions before the end of the condition container, so it
    // sits ahead of the last two children already there. In this copy the logo title is shown and
    // the bind-info text is hidden.
    View view =
      LayoutInflater.from(this).inflate(R.layout.activity_aboutus, getConditionContainer(), false);
    getConditionContainer().addView(view, getConditionContainer().getChildCount() - 2);

    view.findViewById(R.id.tvLogoTitle).setVisibility(View.VISIBLE);
    view.findViewById(R.id.tvBindInfo).setVisibility(View.GONE);

    ImageView ivLogo = view.findViewById(R.id.ivLogo);
    TextView tvLogoTitle = view.findViewById(R.id.tvLogoTitle);
    Glider.showLocalResource(R.drawable.login_logo_new, ivLogo);

    ImageView ivLogo0 = v1.findViewById(R.id.ivLogo);
    Glider.showLocalResource(R.drawable.login_logo_new, ivLogo0);

    // Tapping the logo or its title opens the picture viewer with a single image. The image is
    // given as an android.resource URI built from the package name, and ivLogo is passed as the
    // source view in both cases.
    ivLogo.setOnClickListener(v -> {
      ArrayList<CommonImageBean> imageBeanArrayList = new ArrayList<>();
      CommonImageBean image = new CommonImageBean();
      image.urlNotFile = "android.resource://" + getPackageName() + "/2131755014";
      imageBeanArrayList.add(image);
      PicViewerActivity.gotoCommonGridShowImageActivity(AboutUsActivity.this,
        imageBeanArrayList, ivLogo, 1);
    });

    tvLogoTitle.setOnClickListener(v -> {
      ArrayList<CommonImageBean> imageBeanArrayList = new ArrayList<>();
      CommonImageBean image = new CommonImageBean();
      image.urlNotFile = "android.resource://" + getPackageName() + "/2131755014";
      imageBeanArrayList.add(image);
      PicViewerActivity.gotoCommonGridShowImageActivity(AboutUsActivity.this,
        imageBeanArrayList, ivLogo, 1);
    });

    getConditionContainer().setVisibility(View.VISIBLE);
  }
}
