package com.google.gson.internal.a;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;

 class r extends t {
    final Field c;
    final q f;
    final boolean e;
    final com.google.gson.d b;
    final TypeToken d;
    final com.google.gson.s<?> a;

    r(q factory, String name, boolean serialize, boolean deserialize, com.google.gson.d gson, Field field, TypeToken fieldType, boolean isPrimitive) {
        super(name, serialize, deserialize);
        this.f = factory;
        this.b = gson;
        this.c = field;
        this.d = fieldType;
        this.e = isPrimitive;
        this.a = factory.a(gson, field, fieldType);
    }

    @Override
    void a(JsonWriter writer, Object target) throws IOException, IllegalAccessException {
        Object value = this.c.get(target);
        (new y(this.b, this.a, this.d.getType())).a(writer, value);
    }

    @Override
    void a(JsonReader reader, Object target) throws IllegalAccessException {
        Object value = this.a.b(reader);
        // a null read is not stored into a primitive field
        if(value != null || !this.e) {
            this.c.set(target, value);
        }

    }

    @Override
    public boolean a(Object target) throws IllegalAccessException {
        return this.h && this.c.get(target) != target;
    }
}
