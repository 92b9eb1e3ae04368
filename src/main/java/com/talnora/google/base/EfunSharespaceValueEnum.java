/*
 * Enum with one constant that carries a fixed string, read back through getCurrentType.
 */
package com.talnora.google.base;

/**
 * 本地缓存的取值，TYPE_DEFAULT表示没有缓存（空串，与isEmpty判断一致）
 */
public enum EfunSharespaceValueEnum {
    TYPE_DEFAULT("");

    private final String currentType;

    EfunSharespaceValueEnum(String currentType) {
        this.currentType = currentType;
    }

    public String getCurrentType() {
        return currentType;
    }
}
