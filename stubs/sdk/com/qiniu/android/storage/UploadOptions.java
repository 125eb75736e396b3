/*
 * 替身：七牛 SDK 的上传选项（应用不设任何选项，传 null）。
 */
package com.qiniu.android.storage;

public class UploadOptions {
}
