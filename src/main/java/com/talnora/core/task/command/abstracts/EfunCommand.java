package com.talnora.core.task.command.abstracts;

/**
 * 命令基类：交给 EfunCommandCallBack 的执行结果
 */
public abstract class EfunCommand {
}
