/*
 * Immutable Naver Cafe request holding the role ID, the cafe mode, an image URI and a video file
 * path, all fixed by the constructor.
 */
package com.talnora.sdk.entrance.entity;

/**
 * Naver Cafe 参数
 */
public class EfunCafeEntity {
    private String roleId;
    private EfunCafeType efunCafeType;
    private String httpImageUri;
    private String fileVideoPath;

    public EfunCafeEntity(String roleId, EfunCafeType efunCafeType, String httpImageUri, String fileVideoPath) {
        this.roleId = roleId;
        this.efunCafeType = efunCafeType;
        this.httpImageUri = httpImageUri;
        this.fileVideoPath = fileVideoPath;
    }

    public String getRoleId() {
        return roleId;
    }

    public EfunCafeType getEfunCafeType() {
        return efunCafeType;
    }

    public String getHttpImageUri() {
        return httpImageUri;
    }

    public String getFileVideoPath() {
        return fileVideoPath;
    }

    /**
     * The three cafe modes: home, image and video.
     */
    public enum EfunCafeType {
        EFUN_CAFE_HOME,
        EFUN_CAFE_IMAGE,
        EFUN_CAFE_VIDEO
    }

}
