// Stands in for AndServer 1.x's com.yanzhenjie.andserver.annotation.RequestMapping (not served): the methods a RequestHandler.handle accepts; others get 405.
package com.yanzhenjie.andserver.annotation;

import com.yanzhenjie.andserver.RequestMethod;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestMapping {

	RequestMethod[] method();
}
