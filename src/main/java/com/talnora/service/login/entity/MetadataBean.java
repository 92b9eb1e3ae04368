/*
 * Serializable store of device, app and session metadata: locale, network operator, SDK version,
 * advertising id, device identity, CPU, memory, storage, battery, root flag, game version and
 * package details. It only keeps values through plain getters and setters; it reads nothing from
 * the device and checks nothing. Several field names match parameter keys in
 * LoginConstants.Params: eid, advertisingId, deviceType, gameVersion, versionCode, packageName and
 * pubSign.
 */
package com.talnora.service.login.entity;

import java.io.Serializable;

public class MetadataBean implements Serializable {

    /**
     * Named eid, the same text as LoginConstants.Params.EID; it is null until set and never
     * checked.
     */
    private String eid;

    /**
     * 与上一次请求的间隔时间
     */
    private long interval;

    /**
     * 当前语言_国家
     */
    private String local;

    /**
     * 网络运营商(mcc和mnc)
     */
    private String networkOperator;
    /**
     * SDK版本
     */
    private String sdkVersion;
    /**
     * 广告id
     */
    private String advertisingId;
    /**
     * 设备类型
     */
    private String deviceType;
    /**
     * 手机主板名称
     */
    private String deviceBoard;
    /**
     * 手机品牌
     */
    private String deviceBrand;
    /**
     * 手机制造商
     */
    private String deviceManufacturer;
    /**
     * 手机型号
     */
    private String deviceName;
    /**
     * 手机产品名
     */
    private String deviceProduct;
    /**
     * CPU核心数
     */
    private int cpuCount;
    /**
     * 总内存
     */
    private long totalMemory;
    /**
     * 已使用内存
     */
    private long usedMemory;
    /**
     * sdcard是否安装
     */
    private boolean sdCardMount;
    /**
     * 总存储空间
     */
    private long totalDiskSpace;
    /**
     * 存储空间已使用
     */
    private long usedDiskSpace;
    /**
     * 当前电池电量
     */
    private float batteryLevel;
    /**
     * 是否已root
     */
    private boolean root;
    /**
     * 当前版本名
     */
    private String gameVersion;
    /**
     * 当前版本号
     */
    private String versionCode;
    /**
     * 游戏包名
     */
    private String packageName;
    /**
     * 游戏签名信息
     */
    private String pubSign;

    public String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * Returned exactly as stored. The class sets no range, so the scale is whatever the caller
     * used.
     */
    public float getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * A primitive, so it reads zero when never set, which cannot be told apart from a real zero.
     */
    public int getCpuCount() {
        return cpuCount;
    }

    public String getDeviceBoard() {
        return deviceBoard;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceProduct() {
        return deviceProduct;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEid() {
        return eid;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    /**
     * The long is copied as given; this class does not compute it from timestamps.
     */
    public long getInterval() {
        return interval;
    }

    /**
     * The field is spelled local and is stored and returned as one string, never split into parts.
     */
    public String getLocal() {
        return local;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPubSign() {
        return pubSign;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Total and used values, for disk here and for memory below, are kept apart, and no free
     * figure is derived. A caller who wants one subtracts: total 4096 minus used 1024 gives 3072,
     * in whatever unit both share.
     */
    public long getTotalDiskSpace() {
        return totalDiskSpace;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public long getUsedDiskSpace() {
        return usedDiskSpace;
    }

    public long getUsedMemory() {
        return usedMemory;
    }

    /**
     * versionCode is a String here, not a number, so comparing two codes as text puts "10" before
     * "9".
     */
    public String getVersionCode() {
        return versionCode;
    }

    /**
     * root and sdCardMount are primitives, so an unset flag reads false.
     */
    public boolean isRoot() {
        return root;
    }

    public boolean isSdCardMount() {
        return sdCardMount;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setCpuCount(int cpuCount) {
        this.cpuCount = cpuCount;
    }

    public void setDeviceBoard(String deviceBoard) {
        this.deviceBoard = deviceBoard;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceProduct(String deviceProduct) {
        this.deviceProduct = deviceProduct;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * gameVersion is the same text used as the value of LoginConstants.Params.VERSION_NAME.
     */
    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPubSign(String pubSign) {
        this.pubSign = pubSign;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public void setSdCardMount(boolean sdCardMount) {
        this.sdCardMount = sdCardMount;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setTotalDiskSpace(long totalDiskSpace) {
        this.totalDiskSpace = totalDiskSpace;
    }

    public void setTotalMemory(long totalMemory) {
        this.totalMemory = totalMemory;
    }

    public void setUsedDiskSpace(long usedDiskSpace) {
        this.usedDiskSpace = usedDiskSpace;
    }

    public void setUsedMemory(long usedMemory) {
        this.usedMemory = usedMemory;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
