package com.talnora.interfaces.common;

/**
 * 各区实现（product）的基类：生命周期默认不做事（ILifeCircle），子类按需覆盖。
 */
public class EfunBaseProduct implements ILifeCircle {
}
