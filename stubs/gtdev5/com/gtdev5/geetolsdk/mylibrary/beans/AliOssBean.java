// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * Object-storage parameters for uploads. With the local stand-in, endPoint is a file: URL of a
 * folder under the app's files dir, and a bucket is a sub-folder of it.
 */
public class AliOssBean {
    public String bucketName;
    public String endPoint;

    public AliOssBean() {
    }

    public AliOssBean(String bucketName, String endPoint) {
        this.bucketName = bucketName;
        this.endPoint = endPoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getEndPoint() {
        return endPoint;
    }
}
