package com.pelmevia.android.frame.view.annotations;

import android.os.Bundle;

import java.lang.reflect.Field;

public class RestoreUtil {

    /**
     * Fills each @Restore field of target, its superclasses' included, from the bundle under
     * value(), or under the field's name when value() is DEFAULT. A null bundle or a missing key
     * leaves the field alone.
     */
    public static void loadState(Bundle bundle, Object target) {
        if (null == bundle) return;
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                if (null == restore) continue;
                String key = Restore.DEFAULT.equals(restore.value()) ? field.getName() : restore.value();
                if (!bundle.containsKey(key)) continue;
                try {
                    field.setAccessible(true);
                    field.set(target, bundle.get(key));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
