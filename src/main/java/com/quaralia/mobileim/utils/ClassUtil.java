/*
 * Reflection helpers that set or read a public field and call a public method of a class given by
 * its fully qualified name. Each one resolves the class with Class.forName, looks the member up by
 * name, and catches every exception, printing its stack trace and reporting failure as false or
 * null.
 */
package com.quaralia.mobileim.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassUtil {
    /**
     * The field's type needs a public constructor taking one String, so an Integer field given "5"
     * becomes Integer 5, while a primitive int field has no such constructor and yields false. The
     * Class object is passed as the target, which set ignores only for static fields.
     */
    public static boolean modifyClassVariable(String classPackageName, String classValue,
                                              String newVal) {
        boolean isAllow = true;
        try {
            Class<?> myclass = Class.forName(classPackageName);
            Field field = myclass.getField(classValue);
            Class<?> typeClass = field.getType();
            // the new value is built from its string form
            Constructor<?> con = typeClass.getConstructor(String.class);
            Object value = con.newInstance(newVal);
            field.set(myclass, value);
        } catch (Exception e) {
            e.printStackTrace();
            isAllow = false;
        }
        return isAllow;
    }

    /**
     * Returns null both when the field holds null and when lookup or access fails.
     */
    public static Object getClassVariable(String classPackageName, String classValue) {
        Object obj = null;
        try {
            Class<?> myclass = Class.forName(classPackageName);
            Field field = myclass.getField(classValue);
            obj = field.get(classValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
    /**
     * Prints the result and returns it, so a method that returns null looks the same to callers as
     * a failed lookup or call.
     */
    public static Object getClassMethodReturn(String classPackageName,String method) {
        try {
            Class reflectClass = Class.forName(classPackageName);
            Method tempMethod=reflectClass.getMethod(method);
            Object retObj=tempMethod.invoke(reflectClass);
            System.out.println(classPackageName+"==="+(retObj == null ? "null" : retObj.toString()));
            return retObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
    /**
     * getMethod matches the declared parameter type exactly, so an int parameter needs int.class,
     * not Integer.class.
     */
    public static Object getClassMethodReturn(String classPackageName,String method,Class methodParameterType,Object methodParameter) {
        try {
            Class reflectClass = Class.forName(classPackageName);
            Method tempMethod=reflectClass.getMethod(method,methodParameterType);
            Object retObj=tempMethod.invoke(reflectClass,methodParameter);
            System.out.println(classPackageName+"==="+(retObj == null ? "null" : retObj.toString()));
            return retObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
