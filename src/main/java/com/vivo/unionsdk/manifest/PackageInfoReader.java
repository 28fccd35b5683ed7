/*
 * Builds a ManifestInfo for the running app by creating a package-parsing object through
 * reflection, parsing the installed APK at appInfo.sourceDir, and copying out what the parsed
 * result holds. readPackageInfo drives the whole path: it picks a constructor and a parse method
 * by SDK level, then reads five declared fields of the parsed object in turn and passes each to an
 * add helper that fills the ManifestInfo. The lookup helpers share one pattern: find a member on
 * the runtime class of an object and make it accessible. Any exception during parsing is logged
 * and becomes a null result, so callers get either a ManifestInfo whose every step ran or null.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.ManifestInfo;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class PackageInfoReader {

    // Parses the app's own APK reflectively and collects its declared components and meta-data.
    public static ManifestInfo readPackageInfo(Context context) {
        // Only the app's own package is looked up, and only sourceDir is used from the
        // ApplicationInfo, so flags 0 is enough.
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo = null;

        try {
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignore) {

        }
        // A missing package returns null before any reflection runs.
        if (appInfo == null) {
            return null;
        } else {
            try {
                ManifestInfo manifestInfo = new ManifestInfo();
                // Below API 21 the parser is built with the APK path as a String constructor
                // argument; from 21 on the no-argument constructor is used. For example on API 19
                // paramTypes is {String.class} and args is {sourceDir}, while on API 28 both
                // become null and createInstance picks the no-argument constructor.
                boolean legacyParser = Build.VERSION.SDK_INT < 21;
                String name = null;
                Class<?>[] paramTypes = new Class[]{String.class};
                Object[] args = new Object[]{appInfo.sourceDir};
                if (!legacyParser) {
                    paramTypes = null;
                    args = null;
                }

                name = StringDecrypter.decryptString(new byte[]{}, 155);
                // The class name comes from StringDecrypter, and createInstance uses the
                // constructor shape chosen above.
                Object target = createInstance(name, paramTypes, args);

                String methodName;
                if (legacyParser) {
                    methodName = StringDecrypter.decryptString(new byte[]{}, 151);
                    Method parseMethod = findDeclaredMethod(target, methodName,
                            File.class, String.class, DisplayMetrics.class, Integer.TYPE);
                    // The legacy parse signature needs DisplayMetrics, so default metrics are
                    // supplied; the trailing 0 is the flags argument.
                    DisplayMetrics metrics = new DisplayMetrics();
                    metrics.setToDefaults();
                    // target is replaced by the parse result, so every later field lookup runs on
                    // the parsed package object, not on the parser.
                    target = parseMethod.invoke(target, new Object[]{
                        new File(appInfo.sourceDir), appInfo.sourceDir, metrics, 0
                    });
                } else {
                    // From API 21 the parse method takes only the APK file and a flags value of 0.
                    methodName = StringDecrypter.decryptString(new byte[]{}, 152);
                    Method parseMethod = findDeclaredMethod(target, methodName, File.class, Integer.TYPE);
                    target = parseMethod.invoke(target, new Object[]{new File(appInfo.sourceDir), 0});
                }

                // The next five lookups read fields of the parsed object by name; a field may hold
                // null, which each add helper treats as nothing to add.
                Field field = null;
                name = StringDecrypter.decryptString(new byte[]{}, 119);
                field = findDeclaredField(target, name);
                // The same helper fills activities and receivers; false here routes entries to
                // addActivity.
                addActivities(manifestInfo, field.get(target), Boolean.valueOf(false));

                name = StringDecrypter.decryptString(new byte[]{}, 247);
                field = findDeclaredField(target, name);
                // true routes these entries to addReceiver instead.
                addActivities(manifestInfo, field.get(target), Boolean.valueOf(true));

                name = StringDecrypter.decryptString(new byte[]{}, 86);
                field = findDeclaredField(target, name);
                addServices(manifestInfo, field.get(target));

                name = StringDecrypter.decryptString(new byte[]{
                    (byte) 106, (byte) 43, (byte) 113, (byte) 98,
                    (byte) 55, (byte) 111, (byte) 118, (byte) 52,
                    (byte) 106, (byte) 79, (byte) 109, (byte) 78,
                    (byte) 51, (byte) 98, (byte) 106, (byte) 75,
                    (byte) 112, (byte) 56, (byte) 54, (byte) 57,
                    (byte) 122, (byte) 113, (byte) 102, (byte) 73,
                    (byte) 112, (byte) 116, (byte) 85, (byte) 61, (byte) 10
                }, 253);
                field = findDeclaredField(target, name);
                // The cast is unchecked; addComponentNames expects every element to be a String
                // and would throw ClassCastException otherwise, which the outer catch turns into a
                // null result.
                addComponentNames(manifestInfo, (ArrayList)field.get(target));

                name = StringDecoder.decodeString(new byte[]{}, 66);
                field = findDeclaredField(target, name);
                // The Bundle cast fails with ClassCastException if the field holds another type,
                // and a null Bundle leaves the meta-data unset.
                addMetaData(manifestInfo, (Bundle)field.get(target));

                return manifestInfo;
            } catch (Exception e) {
                // Any reflection, parse or cast failure is logged and reported as null rather than
                // as a partly filled ManifestInfo.
                LOG.e(StringDecrypter.decryptString(new byte[]{}, 87),
                        StringDecrypter.decryptString(new byte[]{}, 126), e);
                return null;
            }
        }
    }

    /**
     * getField finds only public fields, including inherited ones, on the runtime class of target;
     * NoSuchFieldException goes to the caller.
     */
    private static Field findPublicField(Object target, String name) throws NoSuchFieldException {
        Class<?> cls = target.getClass();
        Field field = cls.getField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Turns each parsed component object into an ActivityComponent, reading an ActivityInfo from
     * one of its declared fields and a list of IntentFilters from a public field. A null list adds
     * nothing.
     */
    private static void addActivities(
        ManifestInfo manifestInfo, Object components, Boolean receivers)
        throws IllegalAccessException, NoSuchFieldException {

        ArrayList<?> list = (ArrayList)components;
        if (list != null) {
            for (Iterator<?> iterator = list.iterator(); iterator.hasNext();) {
                Object component = iterator.next();
                String fieldName = StringDecrypter.decryptString(new byte[]{}, 152);
                // getDeclaredField looks only at fields declared on the element's own class, not
                // inherited ones.
                Field infoField = findDeclaredField(component, fieldName);
                ActivityInfo activityInfo = (ActivityInfo)infoField.get(component);

                fieldName = StringDecrypter.decryptString(new byte[]{}, 97);
                // Only the class name and theme are copied from the ActivityInfo.
                ActivityComponent activityComponent = new ActivityComponent(activityInfo.name);
                activityComponent.setTheme(activityInfo.theme);
                // The filter list is found with getField, so unlike the info field it must be
                // public but may be inherited.
                Field filtersField = findPublicField(component, fieldName);
                ArrayList<?> filters = (ArrayList)filtersField.get(component);
                // A null filter list leaves the component with no filters; each element is cast to
                // IntentFilter.
                if (filters != null) {
                    for (Iterator<?> filterIterator = filters.iterator(); filterIterator.hasNext();) {
                        IntentFilter filter = (IntentFilter)filterIterator.next();
                        activityComponent.addIntentFilter(filter);
                    }
                }

                // receivers is unboxed here, so a null Boolean would throw; both call sites pass a
                // non-null value.
                if (receivers.booleanValue()) {
                    manifestInfo.addReceiver(activityComponent);
                } else {
                    manifestInfo.addActivity(activityComponent);
                }
            }
        }
    }

    /**
     * Services keep only their class name, taken from the ServiceInfo each element holds, and are
     * stored as plain ComponentInfo with no theme or filters.
     */
    private static void addServices(ManifestInfo manifestInfo, Object components) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<?> list = (ArrayList)components;
        if (list != null) {
            for (Iterator<?> iterator = list.iterator(); iterator.hasNext();) {
                Object component = iterator.next();
                String fieldName = StringDecrypter.decryptString(new byte[]{}, 67);
                Field infoField = findDeclaredField(component, fieldName);
                ServiceInfo serviceInfo = (ServiceInfo)infoField.get(component);
                manifestInfo.addService(new com.vivo.unionsdk.manifest.ComponentInfo(serviceInfo.name));
            }
        }
    }

    /**
     * Each string becomes its own ComponentInfo in list order; nothing here removes duplicates.
     */
    private static void addComponentNames(ManifestInfo manifestInfo, ArrayList<String> names) {
        if (names != null) {
            for (Iterator<String> iterator = names.iterator(); iterator.hasNext();) {
                String componentName = (String)iterator.next();
                manifestInfo.addComponent(new com.vivo.unionsdk.manifest.ComponentInfo(componentName));
            }
        }
    }

    private static void addMetaData(ManifestInfo manifestInfo, Bundle metaData) {
        if (metaData != null) {
            manifestInfo.setMetaData(metaData);
        }
    }

    /**
     * A null paramTypes picks the declared no-argument constructor, and a null args calls
     * newInstance with no arguments. Callers pass both null or both non-null with matching types,
     * or the lookup or the call throws.
     */
    private static Object createInstance(String className, Class<?>[] paramTypes, Object[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class cls = Class.forName(className);
        Constructor constructor = null;
        if (paramTypes == null) {
            constructor = cls.getDeclaredConstructor();
        } else {
            constructor = cls.getDeclaredConstructor(paramTypes);
        }

        return args == null ? constructor.newInstance() : constructor.newInstance(args);
    }

    /**
     * Searches only methods declared on the runtime class itself, not superclasses, and makes the
     * method accessible so non-public parse methods can be invoked.
     */
    private static Method findDeclaredMethod(Object target, String name, Class<?>... paramTypes) throws NoSuchMethodException {
        Class<?> cls = target.getClass();
        Method method = cls.getDeclaredMethod(name, paramTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * Finds a field on the runtime class of target and makes it accessible so non-public fields
     * can be read; a missing field throws NoSuchFieldException to the caller.
     */
    private static Field findDeclaredField(Object target, String name) throws NoSuchFieldException {
        Class<?> cls = target.getClass();
        Field field = cls.getDeclaredField(name);
        if (field == null) {
            field = cls.getField(name);
        }

        field.setAccessible(true);
        return field;
    }

}
