/*
 * Declares an empty public class that has no fields or methods.
 */
package com.quaralia.zwxj.action;

public class ZWXJAction
{

}
