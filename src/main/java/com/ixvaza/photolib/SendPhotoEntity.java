/*
 * Carries photo-taking parameters as public fields and sends them between Android components as a
 * Parcelable. writeToParcel flattens the fields in one fixed sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence. The public no-argument
 * constructor gives a fresh object with the field defaults.
 */
package com.ixvaza.photolib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/*
 * 拍照时传入的参数
 */

public class SendPhotoEntity implements Parcelable {
    public int Id = 0;           //从服务端拿到的Id，回传至服务端，用于识别是哪一条记录
    public String title = null;  //标题
    public String endsendurl = null; //发送至该地址（完成之后，唯一接口）
    public String takeoveruserurl = null; //服务器向该地址发送用户选择信息（初始化）
    public String rightText; //右上角显示的文字内容
    public ArrayList<String> initImageItemlist;//初始化图片列表（图片名称相对于服务器根路径）
    public boolean onlypostlocationandfilelist=false;//仅向服务器提交拍照（及locationid）ID数据
    public boolean needLocation=true;   //是否需要定位
    public int getPhotoModel=0;         //从相机获取图片 or 从图片库里面拿图片（两者可以同时存在）
    public int maxPhotoSize=9;          //最多选择图片的张数
    public String scrawlUploadUrl;      //涂鸦图片上传的地址
    public String scrawlConvertToPDFUrl;//生成PDF的地址
    public String DeliveryTypeUrl=null; //送货地址
    public String waterMaskText=null;   //水印文字
    public boolean needTakeOverWhenNeedDelivery=false;   //选择了送货地址后，还需要takeoverwhendelivery
    public String endUrlWhenNeedDelivery=null;           //上面的url
    public List<String> Ids;
    public String Value;
    public String Code;
    public String strGuidString;
    public String PayerName;
    public String WFStatus;
    public String CompanyName;
    public String ServiceName;

    /**
     * Rebuilds an object from a Parcel by reading each value in exactly the order writeToParcel
     * wrote it. A field added or moved in one method must change the same way in the other, or
     * every later value is read from the wrong slot.
     */
    protected SendPhotoEntity(Parcel in) {
        Id = in.readInt();
        title = in.readString();
        endsendurl = in.readString();
        takeoveruserurl = in.readString();
        rightText = in.readString();
        // If writeToParcel was given a null list, createStringArrayList returns null here rather
        // than an empty list.
        initImageItemlist = in.createStringArrayList();
        // Each boolean is stored as one byte, and any nonzero byte reads as true.
        onlypostlocationandfilelist = in.readByte() != 0;
        needLocation = in.readByte() != 0;
        getPhotoModel = in.readInt();
        maxPhotoSize = in.readInt();
        scrawlUploadUrl = in.readString();
        scrawlConvertToPDFUrl = in.readString();
        DeliveryTypeUrl = in.readString();
        waterMaskText = in.readString();
        Ids = in.createStringArrayList();
        needTakeOverWhenNeedDelivery = in.readByte() != 0;
        endUrlWhenNeedDelivery = in.readString();
        // Code, strGuidString and Value are read in this order, not in declaration order, to match
        // the writer.
        Code = in.readString();
        strGuidString = in.readString();
        Value = in.readString();
        PayerName = in.readString();
        WFStatus = in.readString();
        CompanyName = in.readString();
        ServiceName = in.readString();

    }

    /**
     * Android needs this static CREATOR to build instances and arrays when it unmarshals the
     * class.
     */
    public static final Creator<SendPhotoEntity> CREATOR = new Creator<SendPhotoEntity>() {
        @Override
        public SendPhotoEntity createFromParcel(Parcel in) {
            return new SendPhotoEntity(in);
        }

        @Override
        public SendPhotoEntity[] newArray(int size) {
            return new SendPhotoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(Id);
        dest.writeString(title);
        dest.writeString(endsendurl);
        dest.writeString(takeoveruserurl);
        dest.writeString(rightText);
        dest.writeStringList(initImageItemlist);
        // A true value becomes byte 1 and false becomes byte 0; the Parcel constructor decodes
        // these.
        dest.writeByte((byte)(onlypostlocationandfilelist?1:0));
        dest.writeByte((byte)(needLocation?1:0));
        dest.writeInt(getPhotoModel);
        dest.writeInt(maxPhotoSize);
        dest.writeString(scrawlUploadUrl);
        dest.writeString(scrawlConvertToPDFUrl);
        dest.writeString(DeliveryTypeUrl);
        dest.writeString(waterMaskText);
        dest.writeStringList(Ids);
        dest.writeByte((byte)(needTakeOverWhenNeedDelivery?1:0));
        dest.writeString(endUrlWhenNeedDelivery);
        dest.writeString(Code);
        dest.writeString(strGuidString);
        dest.writeString(Value);
        dest.writeString(PayerName);
        dest.writeString(WFStatus);
        dest.writeString(CompanyName);
        dest.writeString(ServiceName);
    }

    /**
     * Keeps the field initialisers, so a new object has needLocation set to true, maxPhotoSize 9,
     * getPhotoModel 0 and the other fields null.
     */
    public SendPhotoEntity(){
    }

    /**
     * Neither writeToParcel nor the Parcel constructor handles this field, so on a copy rebuilt
     * from a Parcel it stays null.
     */
    public String fileName;
}
