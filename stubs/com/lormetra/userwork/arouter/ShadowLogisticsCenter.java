// Stand-in for the arouter-register Gradle plugin (no Gradle here): under Robolectric, registers the generated route tables in LogisticsCenter.loadRouterMap().
package com.lormetra.userwork.arouter;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.alibaba.android.arouter.core.LogisticsCenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * In an APK build the arouter-register plugin makes LogisticsCenter.loadRouterMap() call
 * register(className) for every ARouter$$Root$$*, ARouter$$Providers$$* and
 * ARouter$$Interceptors$$* class in com.alibaba.android.arouter.routes. This shadow does the same
 * from the class path, so ARouter takes its "registered by plugin" path and never scans dex files
 * (ApplicationInfo.sourceDir is null under Robolectric). Enabled in robolectric.properties with
 * shadows=com.lormetra.userwork.arouter.ShadowLogisticsCenter and
 * instrumentedPackages=com.alibaba.android.arouter.core.
 */
@Implements(value = LogisticsCenter.class, isInAndroidSdk = false)
public class ShadowLogisticsCenter {
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";

    @Implementation
    protected static void loadRouterMap() {
        // drop what an earlier init in the same sandbox registered
        LogisticsCenter.suspend();
        for (String className : routeClassNames()) {
            reflector(LogisticsCenterReflector.class).register(className);
        }
    }

    private static Set<String> routeClassNames() {
        Set<String> names = new TreeSet<>();
        String dir = ROUTES_PACKAGE.replace('.', '/');
        try {
            Enumeration<URL> urls = ShadowLogisticsCenter.class.getClassLoader().getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(url.toURI()).list();
                    if (files != null) {
                        for (String file : files) {
                            addRouteClass(names, file);
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String entry = entries.nextElement().getName();
                        if (entry.startsWith(dir + "/") && entry.indexOf('/', dir.length() + 1) < 0) {
                            addRouteClass(names, entry.substring(dir.length() + 1));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list " + dir + " on the class path", e);
        }
        return names;
    }

    private static void addRouteClass(Set<String> names, String fileName) {
        if (fileName.endsWith(".class")
                && (fileName.startsWith("ARouter$$Root$$")
                        || fileName.startsWith("ARouter$$Providers$$")
                        || fileName.startsWith("ARouter$$Interceptors$$"))) {
            names.add(ROUTES_PACKAGE + "." + fileName.substring(0, fileName.length() - ".class".length()));
        }
    }

    @ForType(LogisticsCenter.class)
    interface LogisticsCenterReflector {
        @Static
        void register(String className);
    }
}
