/*
 * Holds the status code, message and image address returned by an upload; there are no setters,
 * and absent fields read null.
 */
package com.meldaro.twplatform.modules.cs.bean;

/**
 * image_uploadByChar.shtml 的返回：上传后的图片地址
 */
public class ImageUpLoad {

    private String code;
    private String message;
    private String imgUrl;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return "ImageUpLoad{code='" + code + "', imgUrl='" + imgUrl + "', message='" + message + "'}";
    }
}
