/*
 * Mutable holder for one file to send, together with the two names the upload needs.
 */
package com.seldetia.application.util.okhttp;

import java.io.File;

/**
 * 上传的一个文件：表单名、文件名和文件
 */
public class Uploadable {
    private File file;
    private String formName;
    private String fileName;

    /**
     * Values are stored as given; nothing here checks that the file exists.
     */
    public Uploadable(File file, String formName, String fileName) {
        this.file = file;
        this.formName = formName;
        this.fileName = fileName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
