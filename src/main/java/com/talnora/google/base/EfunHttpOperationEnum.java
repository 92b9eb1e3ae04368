/*
 * Names the two device-token reporting operations: joining and removing a device.
 */
package com.talnora.google.base;

/**
 * 设备token的上报操作
 */
public enum EfunHttpOperationEnum {
    DEVICE_JION,
    DEVICE_REMOVE
}
