package com.quaralia.mobileoa.task;

/**
 * Holds no members.
 */
public class MOACheckUpdateTask {
}
