package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a class as the implementation of a service that a ModuleProvider lists. */
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
