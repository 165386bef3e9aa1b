/*
 * Declares an empty Serializable type with no fields or behaviour of its own.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class AttrEntity implements Serializable {
}
