package com.talnora.interfaces.feature.induce;

/**
 * 诱导储值配置：CafeConfig 只用它的类名作日志 TAG
 */
public class InduceConfig {
}
