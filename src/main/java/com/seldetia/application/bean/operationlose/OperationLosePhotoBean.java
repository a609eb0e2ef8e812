/*
 * Holds the file names of a loss registration's photos, read-only; Gson sets rows directly, so no
 * setter exists.
 */
package com.seldetia.application.bean.operationlose;

import java.util.List;

/**
 * 损耗登记的照片 {"rows":["文件名",..]}（以Gson解析，字段名即JSON键）
 */
public class OperationLosePhotoBean {

    private List<String> rows;

    public List<String> getRows() {
        return rows;
    }
}
