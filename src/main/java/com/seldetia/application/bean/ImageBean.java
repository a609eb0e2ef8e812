/*
 * Row type for the xUtils database table ImageBean, linking one photo to a related record and
 * tracking its upload state and local file path.
 */
package com.seldetia.application.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**图片的bean类
 */
@Table(name = "ImageBean")
public class ImageBean {

/*
{
			   "RelateId":30268, 对应关联id，如手术单id
			   "Id":30269,
			   "Photo":"3_201611211203215394.jpg",
			   "WfStatus":"",
			   "RelateType："XXX"//关联业务表名，如OperationRegister（手术单），PaymentHistory（电子支付），MedicalAdviceRecord（表示医嘱回调上传的照片）
			}
 */

    //RelateId和RelateType的组合唯一索择图片，一个关联只有一张图片

    @Column(name = "RelateId")
    public int RelateId;

    @Column(name = "RelateType")
    public String RelateType;

    //表主键Id
    @Column(name = "Id",isId = true)
    public int Id;

    /**
     * The lower-case photo field is the one stored, in column ServerFileName. Photo and WfStatus
     * have no Column annotation and are not stored.
     */
    @Column(name = "ServerFileName")
    public String photo;

    public String WfStatus;

    //是否已经上传
    @Column(name = "haveUpload")
    public boolean haveUpload;

    //本地路径,上传下载完成后才有
    @Column(name = "localPath")
    public String localPath;


    public String Photo;

    //分类常量
    public static final String RELATETYPE_TEMPSTOREMARKUSED = "TempStoreRecord";
}
