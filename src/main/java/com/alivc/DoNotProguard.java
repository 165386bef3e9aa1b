package com.alivc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks SDK classes and members that keep their names (a keep mark for shrinking; no behaviour). */
@Retention(RetentionPolicy.CLASS)
public @interface DoNotProguard {
}
