/*
 * Declares a serializable type with no fields or methods.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class SkuEntity implements Serializable {

}
