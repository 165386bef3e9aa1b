/*
 * Builds a reflection-based adapter for a class. Starting at the requested type and climbing each
 * superclass to Object, it binds every field the excluder admits for writing or reading. Each
 * binding gets a name from the field's com.google.gson.a.c annotation or, failing that, from the
 * naming strategy. The bindings go into a LinkedHashMap, subclass levels first, and the factory
 * method wraps that map with a constructor from constructorConstructor.
 */
package com.google.gson.internal.a;

import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public final class q implements com.google.gson.t {
    private final com.google.gson.internal.o c;
    private final com.google.gson.c b;
    private final com.google.gson.internal.b a;

    public q(com.google.gson.internal.b constructorConstructor, com.google.gson.c fieldNamingStrategy, com.google.gson.internal.o excluder) {
        this.a = constructorConstructor;
        this.b = fieldNamingStrategy;
        this.c = excluder;
    }

    public boolean a(Field field, boolean serialize) {
        return a(field, serialize, this.c);
    }

    // true when neither the field's type nor the field itself is excluded
    static boolean a(Field field, boolean serialize, com.google.gson.internal.o excluder) {
        return !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);
    }

    private String a(Field field) {
        return a(this.b, field);
    }

    static String a(com.google.gson.c fieldNamingStrategy, Field field) {
        com.google.gson.a.c annotation = field.getAnnotation(com.google.gson.a.c.class);
        // When the annotation is present, its a() replaces the strategy's name outright.
        return annotation == null?fieldNamingStrategy.a(field):annotation.a();
    }

    @Override
    public <T> com.google.gson.s<T> a(com.google.gson.d gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        s<T> adapter = null;
        // Object.class.isAssignableFrom is false only for primitive raw types, so those get null
        // and every reference type gets an adapter.
        if(Object.class.isAssignableFrom(rawType)) {
            com.google.gson.internal.y constructor = this.a.a(type);
            adapter = new s<>(constructor, this.a(gson, type, rawType));
        }

        return adapter;
    }

    private t a(com.google.gson.d gson, Field field, String name, TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        // The result is passed on as isPrimitive; r checks it so that a null read is not stored
        // into the field.
        boolean isPrimitive = com.google.gson.internal.z.a((Type) fieldType.getRawType());
        return new r(this, name, serialize, deserialize, gson, field, fieldType, isPrimitive);
    }

    // Prefers the adapter named by the field's annotation, else asks gson for one
    com.google.gson.s<?> a(com.google.gson.d gson, Field field, TypeToken<?> fieldType) {
        com.google.gson.a.b annotation = field.getAnnotation(com.google.gson.a.b.class);
        com.google.gson.s adapter;
        if(annotation != null) {
            adapter = g.a(this.a, gson, fieldType, annotation);
            if(adapter != null) {
                return adapter;
            }
        }

        adapter = gson.a(fieldType);
        return adapter;
    }

    private Map<String, t> a(com.google.gson.d gson, TypeToken<?> type, Class<?> raw) {
        Map<String, t> result = new LinkedHashMap<>();
        if(raw.isInterface()) {
            return result;
        } else {
            // This is captured before the loop reassigns type, so the duplicate-name error names
            // the requested type, not the superclass where the clash appeared.
            Type declaredType = type.getType();

            while(raw != Object.class) {
                Field[] declaredFields = raw.getDeclaredFields();
                Field[] fields = declaredFields;
                int count = declaredFields.length;

                for(int i = 0; i < count; ++i) {
                    Field field = fields[i];
                    boolean serialize = this.a(field, true);
                    boolean deserialize = this.a(field, false);
                    if(serialize || deserialize) {
                        field.setAccessible(true);
                        // Resolving against the current type fills in type variables, e.g. a field
                        // T value in Box<T>, seen through StringBox extends Box<String>, resolves
                        // to String.
                        Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                        t boundField = this.a(gson, field, this.a(field), TypeToken.get(fieldType), serialize, deserialize);
                        // A key already present makes put return the earlier binding, and that
                        // clash throws.
                        t previous = result.put(boundField.g, boundField);
                        if(previous != null) {
                            throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.g);
                        }
                    }
                }

                // The superclass is resolved against the current type, so its type arguments carry
                // down to the next level's fields.
                type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
                raw = type.getRawType();
            }

            return result;
        }
    }
}
