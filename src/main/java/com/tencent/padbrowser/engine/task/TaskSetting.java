/*
 * Declares an empty class with no members.
 */
package com.tencent.padbrowser.engine.task;

public class TaskSetting {
}
