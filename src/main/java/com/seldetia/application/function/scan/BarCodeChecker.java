/*
 * Builds a complete product barcode from one to three scanned segments and reports the result to a
 * CheckedResultListener. ASCII and full-width parentheses are stripped from every scan. A code
 * starting with "ST" is reported as a storage location code. Other codes start a new entry through
 * putCode, and later segments are added with setSecondCode and then setThreeCode. Each call
 * rebuilds fullfilCode from the stored segments and runs checkCode. checkCode reads the static
 * CameraPreview.status and CameraPreview.pattern to either emit the full code or prompt with a
 * TIP_* text. The need flags and repeat flag are exposed so the caller can tell which segment is
 * expected next.
 */
package com.seldetia.application.function.scan;

import com.seldetia.application.util.common.StringUtil;
import com.yanzhenjie.zbar.camera.CameraPreview;

import org.xutils.common.util.LogUtil;

/**
 * 功能描述：条码校验类
 */

@SuppressWarnings({"LogConditional","StringConcatenationMissingWhitespace"})
public class BarCodeChecker {
    public static final String TIP_TYPE1 = "请扫副码!";//扫二维码，扫副码
    public static final String TIP_TYPE2 = "条码不正确，请重新扫码!";
    public static final String TIP_TYPE3 = "条码个数不足,如果确认条码完整,请再扫一次确认!";
    public static final String TIP_TYPE4 = "请扫包装内条码!";
    public static final String TIP_TYPE5 = "请扫第二段条码!";
    public static final String TIP_TYPE6 = "请扫第三段条码!";

    // The concatenated segments; only the update methods set it, and clearGoodsCode resets it.
    private String fullfilCode = "";

    private String firstCode = ""; //完整条码第一部分
    private String secondCode = ""; //完整条码第二部分
    private String threeCode = ""; //第三段条码
    private String storeLocationCode = "";
    private CheckedResultListener listener;

    // Set when checkCode prompts for a further segment, read back through isNeedSecondBarcode.
    private boolean needSecondBarcode = false;
    private boolean needThreeBarcode = false;

    // This class only ever sets it to true, when a segment repeats an earlier one.
    private boolean isRepeatBarCode = false;

    public BarCodeChecker(CheckedResultListener listener) {
        this.listener = listener;
    }

    public void putCode(String code) {
        //有些条码会带有括号，去掉括号
        //中文括号也过滤一下
        code = code.replace("(","").replace(")","")
                .replace("（","").replace("）","");
        LogUtil.e("输入的条码:" + code);
        //ST开头的是库位条码
        if (code.startsWith("ST")){
            // A location scan does not touch the product segments and does not run checkCode.
            storeLocationCode = code;
            listener.onGetStoreLocationCode(code);
            needSecondBarcode = false;
        }else {
            firstCode = code;
            // 恒为真
            if (code.equals(code)) {
                secondCode = ""; // 清空上一次的secondCode
            }
            // fullfilCode becomes just this first segment, because secondCode was cleared above.
            updateFullFilCode();
            //检查条码是否正确
            checkCode(fullfilCode);
        }
    }

    public void setSecondCode(String code) {
        //有些条码会带有括号，去掉括号
        //中文括号也过滤一下
        code = code.replace("(","").replace(")","")
                    .replace("（","").replace("）","");
        LogUtil.e("第二条条码:" + code);
        //每次获取条码，都优先判断是不是第一段条码
        if (code.startsWith("01") || code.startsWith("00") || code.startsWith("02") || code.startsWith("+H") || code.startsWith("+M")
                ||code.startsWith("69")) {
            //如果是第一段条码，则清空后重新输入
            clearGoodsCode();
            putCode(code);
        } else {
            //重复提交条码情况
            if (code.equals(firstCode)) {
                firstCode = code;
                secondCode = ""; // 清空上一次的secondCode
                setRepeatBarCode(true);
            } else {
                this.secondCode = code;
            }
            updateFullFilCode();
            //检查条码是否正确
            checkCode(fullfilCode);
        }
    }

    public void setThreeCode(String code){
        //有些条码会带有括号，去掉括号
        //中文括号也过滤一下
        code = code.replace("(","").replace(")","")
                .replace("（","").replace("）","");
        LogUtil.e("第二条条码:" + code);
        //每次获取条码，都优先判断是不是第一段条码
        if (code.startsWith("01") || code.startsWith("00") || code.startsWith("02") || code.startsWith("+H") || code.startsWith("+M")
                ||code.startsWith("69")) {
            //如果是第一段条码，则清空后重新输入
            clearGoodsCode();
            putCode(code);
        } else {
            //重复提交条码情况
            if (code.equals(firstCode)) {
                firstCode = code;
                threeCode = ""; // 清空第三段条码
                setRepeatBarCode(true);
            }
            //重复提交第二条码情况
            if (code.equals(secondCode)) {
                secondCode = code;
                threeCode = ""; // 清空第三段条码
                setRepeatBarCode(true);
            } else {
                this.threeCode = code;
            }
            updateThreeCodeFullFilCode();
            //检查条码是否正确
            checkCode(fullfilCode);
        }
    }
    /**
     * 拼接条码
     */
    public void updateFullFilCode() {
        // Leaves out threeCode, so calls through putCode and setSecondCode never include a third
        // segment.
        fullfilCode = firstCode + secondCode;
    }

    public void updateThreeCodeFullFilCode() {
        fullfilCode = firstCode + secondCode + threeCode;
    }

    /**
     * 清空完整条码及第一、二段条码
     */
    public void clearGoodsCode() {
        // threeCode is not reset here; only clearThreeBarCode or a later setThreeCode changes it.
        fullfilCode = "";
        firstCode = "";
        secondCode = "";
    }

    /**
     * 清空第二段条码
     */
    public void clearSecondBarCode() {
        secondCode = "";
    }

    public void clearThreeBarCode(){
        threeCode = "";
    }

    /**
     * 根据CameraPreview.pattern校验条码，完整时回调onGetFullfilCode，否则提示继续扫码或重新扫码
     */
    public void checkCode(String code) {
        //状态为1时清空条码并重置状态
        if (CameraPreview.status == 1) {
            clearGoodsCode();
            CameraPreview.status = 0;
            return;
        } else {
            // Pattern 0 decides by prefix and length: 20 or more characters counts as complete.
            if (CameraPreview.pattern == 0) {
                needThreeBarcode = false;
                if (code.startsWith("01") || code.startsWith("00") || code.startsWith("02")) {
                    int length = code.length();
                    //长度不足20位不是完整条码，需要扫副码
                    if(length >= 20){
                        needSecondBarcode = false;
                        listener.onGetFullfilCode(code);
                        clearGoodsCode();
                    }else {
                        needSecondBarcode = true;
                        clearSecondBarCode();
                        listener.onNeedCorrectCode(TIP_TYPE1, needSecondBarcode);
                    }
                    return;
                } else if (code.startsWith("+H") || code.startsWith("+M")) {
                    int length = code.length();
                    if (length < 20) {
                        needSecondBarcode = true;
                        listener.onNeedCorrectCode(TIP_TYPE1, needSecondBarcode);
                    } else {
                        //容错处理，+号少于2个时重新扫描
                        if (StringUtil.occurTimes(code,"+") >= 2){
                            needSecondBarcode = false;
                            listener.onGetFullfilCode(code);
                            clearGoodsCode();
                        } else {
                            needSecondBarcode = false;
                            listener.onNeedCorrectCode(TIP_TYPE2, false);
                            clearGoodsCode();
                        }
                    }
                    return;
                } else if (code.startsWith("69")) {
                    int length = code.length();
                    if (length >= 20) {//如果69开头的是完整条码，直接输出，否则作为第一段
                        needSecondBarcode = false;
                        listener.onGetFullfilCode(code);
                        clearGoodsCode();
                    } else {
                        needSecondBarcode = true;
                        needThreeBarcode = true;
                        // The short code is still sent as a result, but the segments are kept so
                        // that further scans add to it.
                        listener.onGetFullfilCode(code);
                    }
                    return;
                }
            } else {
                //是否以第一段条码的前缀开头
                boolean matchesFirstCode = code.startsWith("01") || code.startsWith("00") || code.startsWith("02")
                        || code.startsWith("+H") || code.startsWith("+M") || code.startsWith("69");
                //一段模式：直接输出
                if (CameraPreview.pattern == 1) {
                    // Pattern 1 emits any code with a known prefix exactly as scanned.
                    if (matchesFirstCode) {
                        needSecondBarcode = false;
                        listener.onGetFullfilCode(code);
                        clearGoodsCode();
                        return;
                    }
                } else if (CameraPreview.pattern == 2) {
                    //二段模式：没有第二段时提示扫第二段，否则输出
                    if (matchesFirstCode) {
                        // putCode always empties secondCode, so in this mode a first scan always
                        // prompts, and only setSecondCode can complete the code.
                        if (secondCode.equals("")) {
                            needSecondBarcode = true;
                            clearSecondBarCode();
                            listener.onNeedCorrectCode(TIP_TYPE5, needSecondBarcode);
                        } else {
                            needSecondBarcode = false;
                            listener.onGetFullfilCode(code);
                            clearGoodsCode();
                        }
                        return;
                    }
                }else if (CameraPreview.pattern == 3){
                    //三段模式
                    if (matchesFirstCode){
                        // Pattern 3 requires both later segments; each missing one is asked for in
                        // turn with TIP_TYPE5 and then TIP_TYPE6.
                        if (secondCode.equals("")){
                            LogUtil.e(firstCode+"当前完整条码1---:"+secondCode+needSecondBarcode+"第三段"+threeCode+needThreeBarcode);
                            needSecondBarcode = true;
                            clearSecondBarCode();
                            clearThreeBarCode();
                            listener.onNeedCorrectCode(TIP_TYPE5, needSecondBarcode);
                        }else {
                            //如果第二段存在，但第三段不存在
                            if (threeCode.equals("")){
                                LogUtil.e(firstCode+"当前完整条码2---:"+secondCode+needSecondBarcode+"第三段"+threeCode+needThreeBarcode);
                                needSecondBarcode = false;
                                needThreeBarcode = true;
                                clearThreeBarCode();
                                listener.onNeedCorrectCode(TIP_TYPE6, needThreeBarcode);
                            }else {//当前可以发送完整条码
                                LogUtil.e(firstCode+"当前完整条码3---:"+secondCode+needSecondBarcode+"第三段"+threeCode+needThreeBarcode);
                                needSecondBarcode = false;
                                needThreeBarcode = false;
                                listener.onGetFullfilCode(code);
                                clearGoodsCode();
                            }
                        }
                        return;
                    }
                }
            }
        }
        // Reached when the prefix is not recognised, or pattern is not 0 to 3; the entry is
        // rejected and cleared.
        needSecondBarcode = false;
        listener.onNeedCorrectCode(TIP_TYPE2, false);
        clearGoodsCode();
    }

    public boolean isNeedSecondBarcode() {
        return needSecondBarcode;
    }

    public boolean isNeedThreeBarcode() {
        return needThreeBarcode;
    }

    public boolean isRepeatBarCode() {
        return isRepeatBarCode;
    }

    public void setRepeatBarCode(boolean repeatBarCode) {
        isRepeatBarCode = repeatBarCode;
    }

    // For TIP_TYPE2 the flag is always false; for TIP_TYPE6 it holds needThreeBarcode rather than
    // needSecondBarcode.
    public interface CheckedResultListener {
        // 需要继续扫码或重新扫码时回调提示信息及是否需要继续扫码
        void onNeedCorrectCode(String correctCode, boolean needSecondBarcode);

        // 发送完整条码
        void onGetFullfilCode(String fullfilCode);

        //发送仓库条码
        void onGetStoreLocationCode(String storeLocationCode);
    }
}
